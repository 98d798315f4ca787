/*
 * Shows the staff member's message list with pull-to-refresh, paging and read marking. resetData
 * empties the list and asks requestMessage for page 1. Scrolling to the last row while idle
 * fetches the next page, and each answer appends its items to data and hands the whole list to the
 * adapter. Tapping an unread row, or the right title view, posts message ids through
 * requestMsgRead, and a successful answer reloads from page 1. page, data and canLoadMore are
 * shared between the scroll listener and the network callbacks.
 */
package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.MessageItemAdapter;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.message_list)
    ListView messageList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_message)
    LinearLayout noMessage;
    /**
     * Last page requested. resetData sets it back to 1, and the scroll listener pre-increments it
     * before each next-page request.
     */
    int page = 1;
    /**
     * Every item loaded so far, in page order. Both setData calls below pass this same list.
     */
    List<Items> data = new ArrayList<>();
    MessageItemAdapter adapter;
    /**
     * Acts as the gate for loading the next page: set true when any request starts or answers,
     * cleared once a next-page request has been fired from the scroll listener.
     */
    boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // Starts the first page-1 load. Its answer is handled in requestMessage's callback, which
        // uses the adapter assigned a few lines below.
        resetData();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture discards the loaded items and reloads from page 1. The spinner is
                // stopped by the request callback.
                resetData();
            }
        });
        titleName.setText(R.string.消息提示);
        adapter = new MessageItemAdapter(this);
        messageList.setAdapter(adapter);
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Fires only when scrolling stops with the last row visible. For example,
                        // 20 rows give getCount() 20, so the last visible position must be 19.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            Log.d("112233", "ok");
                            if (canLoadMore) {
                                // ++page advances the shared counter before the call, so from page
                                // 1 this asks for page 2. canLoadMore is cleared after the call
                                // because requestMessage sets it true on entry.
                                requestMessage("staff/mesg/items", ++page);
                                canLoadMore = false;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose is_read equals "0" are unread. Tapping an already-read row sends no
                // request.
                if (data.get(position).is_read.equals("0")) {
                    requestMsgRead("staff/mesg/read", data.get(position).msg_id);
                }
            }
        });
    }

    /**
     * msg_ids holds one id or a comma-joined list built by onClick. It is sent as the msg_id
     * property of a JSON body.
     */
    private void requestMsgRead(String api, String msg_ids) {
        JsonObject json = new JsonObject();
        json.addProperty("msg_id", msg_ids);

        HttpUtils.requestData(api, json.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // On error "0" the list is reloaded from page 1, so changed read states are
                    // fetched again rather than patched locally.
                    if (sr.error.equals("0")) {
                        resetData();
                    } else {
                        SnackUtils.show(messageList, sr.message, null);
                    }
                } catch (Exception e) {
                    // Any exception while reading the answer, such as a null body or field, is
                    // shown as a toast and passed to saveCrashInfo2File.
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(messageList, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Clears data in place and restarts at page 1. The list stays empty until the page-1 answer
     * refills it.
     */
    private void resetData() {
        if (data.size() != 0) {
            data.clear();
        }
        page = 1;
        requestMessage("staff/mesg/items", 1);
    }

    private void requestMessage(String api, final int page) {
        canLoadMore = true;
        // The list view stays disabled until the callback re-enables it after a handled answer or
        // a failure.
        messageList.setEnabled(false);
        JsonObject json = new JsonObject();
        // The page number is the only property of the request body, for example {"page":2}.
        json.addProperty("page", page);
        HttpUtils.requestData(api, json.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    refreshLayout.setRefreshing(false);
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // An empty first page shows the empty-state layout and returns early. An
                        // empty later page just adds nothing to data.
                        if (sr.data.items.size() == 0 && page == 1) {
                            noMessage.setVisibility(View.VISIBLE);
                            adapter.setData(data);
                            return;
                        }
                        noMessage.setVisibility(View.GONE);
                        // Items are appended, so data holds pages 1 through page in order, and the
                        // adapter receives the whole list each time.
                        data.addAll(sr.data.items);
                        adapter.setData(data);
                    } else {
                        SnackUtils.show(messageList, sr.message, null);
                    }
                    messageList.setEnabled(true);
                    canLoadMore = true;
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // On transport failure the spinner stops and paging is re-enabled. page keeps any
                // value the scroll listener already advanced it to.
                refreshLayout.setRefreshing(false);
                SnackUtils.show(messageList, getString(R.string.网络出了点小问题), null);
                messageList.setEnabled(true);
                canLoadMore = true;
            }
        });
    }


    /**
     * Handles both title clicks, which the binder routes here.
     */
    @OnClick({R.id.title_back, R.id.title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                // Collects every unread id in data as "id," pieces and sends the joined string in
                // a single read request. For example, unread ids 5 and 9 give "5,9,".
                StringBuffer sb = new StringBuffer();
                for (Items item : data) {
                    if (item.is_read.equals("0")) {
                        sb.append(item.msg_id + ",");
                    }
                }
                requestMsgRead("staff/mesg/read", sb.toString());
                break;
        }
    }
}
