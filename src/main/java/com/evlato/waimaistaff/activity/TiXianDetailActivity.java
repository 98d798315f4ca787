/*
 * Shows a paged list of items fetched from "staff/money/txlog", with pull-to-refresh and load-more
 * on scrolling to the bottom. onCreate binds the views and calls initData, which requests page 1
 * through resetData and registers the scroll and refresh listeners. The fields page, canLoadMore
 * and data are shared between those listeners and the network callbacks. A request for a next page
 * clears canLoadMore, and either callback sets it again. An empty first page shows the noTixian
 * placeholder, while an empty later page rolls page back by one.
 */
package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.TiXianDetailItemAdapter;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.ListViewForScrollView;
import com.evlato.waimaistaff.widget.ListenerScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TiXianDetailActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tixian_detail_list)
    ListViewForScrollView tixianDetailList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.scroll_view)
    ListenerScrollView scrollView;
    @BindView(R.id.no_tixian)
    LinearLayout noTixian;

    TiXianDetailItemAdapter adapter;
    /**
     * False while a load-more request is in flight, so reaching the bottom again does not send a
     * second request.
     */
    boolean canLoadMore = true;
    /**
     * The highest page number requested so far, counting from 1.
     */
    int page = 1;
    /**
     * Items from every page loaded since the last reset, handed in full to the adapter on each
     * update.
     */
    List<Items> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_detail);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Used both for the first load and for pull-to-refresh: it empties the list, returns to page 1
     * and requests it.
     */
    private void resetData() {
        if (data != null && data.size() > 0) {
            data.clear();
        }
        page = 1;
        requestTiXianDetail("staff/money/txlog", 1);
    }

    private void initData() {
        resetData();
        scrollView.setOnBottomListener(new ListenerScrollView.ScrollBottomListener() {
            @Override
            public void onBottom() {
                if (canLoadMore) {
                    // The pre-increment advances the field before the request, so with page at 2
                    // this asks for page 3 and page becomes 3.
                    requestTiXianDetail("staff/money/txlog", ++page);
                    canLoadMore = false;
                }
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetData();
            }
        });
        titleName.setText(R.string.提现明细);
        adapter = new TiXianDetailItemAdapter(this);
        tixianDetailList.setAdapter(adapter);
    }

    /**
     * The page parameter shadows the field; inside the callback the field is reached as
     * TiXianDetailActivity.this.page.
     */
    private void requestTiXianDetail(String api, final int page) {
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // A next-page answer that a pull-to-refresh overtook is dropped, so it is not
                    // appended to the reloaded page 1.
                    if (page > TiXianDetailActivity.this.page) {
                        return;
                    }
                    // Load-more is enabled again once any answer arrives, and the refresh spinner
                    // is stopped.
                    canLoadMore = true;
                    refreshLayout.setRefreshing(false);
                    StaffResponse sr = response.body();
                    // An error value of "0" means success; any other value shows the server's
                    // message.
                    if (sr.error.equals("0")) {
                        // Nothing on page 1: the placeholder is shown and the adapter gets the now
                        // empty list.
                        if (TiXianDetailActivity.this.page == 1 && sr.data.items.size() == 0) {
                            noTixian.setVisibility(View.VISIBLE);
                            adapter.setData(data);
                        } else if (sr.data.items.size() == 0) {
                            // An empty later page undoes the increment, so the next bottom reach
                            // asks for the same number again. For example, if page 3 is empty,
                            // page returns to 2 and the next request is for 3.
                            TiXianDetailActivity.this.page--;
                        } else {
                            noTixian.setVisibility(View.GONE);
                            // New items are appended after the earlier pages and the whole list is
                            // passed to the adapter.
                            data.addAll(sr.data.items);
                            adapter.setData(data);
                        }
                    } else {
                        SnackUtils.show(tixianDetailList, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // On a network failure load-more is enabled again and the spinner stops; the list
                // is left as it was.
                canLoadMore = true;
                SnackUtils.show(tixianDetailList, getString(R.string.网络出了点小问题), null);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The back arrow closes the screen.
     */
    @OnClick(R.id.title_back)
    public void onClick() {
        finish();
    }
}
