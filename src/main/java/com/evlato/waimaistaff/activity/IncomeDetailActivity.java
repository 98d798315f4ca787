/*
 * Shows the staff member's income records as a paged list, with pull-to-refresh and load-more when
 * the scroll view reaches its bottom. onCreate binds the views and calls initData, which requests
 * page 1 through resetData and installs the listeners. Each page comes from "staff/money/log" and
 * is appended to the shared data list, and the whole list is passed to the adapter again. The
 * scroll listener and the request callbacks share page and canLoadMore: reaching the bottom
 * advances page and blocks further loads until a response or failure re-enables them, and an empty
 * later page rolls page back.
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
import com.evlato.waimaistaff.adapter.IncomeDetailItemAdapter;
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
import retrofit2.Response;

public class IncomeDetailActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.income_detail_list)
    ListViewForScrollView incomeDetailList;
    @BindView(R.id.scroll_view)
    ListenerScrollView scrollView;
    /**
     * Not bound by ButterKnife; it is created in initData.
     */
    IncomeDetailItemAdapter adapter;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_income)
    LinearLayout noIncome;


    /**
     * False while a load-more request is outstanding, so repeated bottom events do not issue
     * duplicate page requests.
     */
    boolean canLoadMore = true;
    /**
     * 1-based number of the page last requested.
     */
    int page = 1;
    /**
     * Items accumulated across all loaded pages, cleared on refresh.
     */
    List<Items> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The request is asynchronous and its callback runs on the main thread, so the adapter
        // created further down already exists when the response is handled.
        resetData();
        scrollView.setOnBottomListener(new ListenerScrollView.ScrollBottomListener() {
            @Override
            public void onBottom() {
                if(canLoadMore) {
                    // The pre-increment means that from page 1 the first bottom reach requests
                    // page 2.
                    requestIncomeDetail("staff/money/log", ++page);
                     canLoadMore = false;
                }
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1 with an emptied list.
                resetData();
            }
        });
        titleName.setText(R.string.收入明细);
        adapter = new IncomeDetailItemAdapter(IncomeDetailActivity.this);
        incomeDetailList.setAdapter(adapter);
    }

    private void resetData() {
        if(data != null && data.size() > 0) {
            data.clear();
        }
        page = 1;
        // Passes a literal 1 together with the field reset above, because the callback's
        // empty-state check reads the field.
        requestIncomeDetail("staff/money/log", 1);
    }

    /**
     * The parameter page shadows the field, so the callback refers to the field explicitly through
     * IncomeDetailActivity.this.
     */
    private void requestIncomeDetail(String api, final int page) {
        JsonObject o = new JsonObject();
        // The request body is a JSON object such as {"page":2}.
        o.addProperty("page",  page);
        HttpUtils.requestData(api, o.toString()).enqueue(new retrofit2.Callback<StaffResponse>() {

            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // Re-enables loading and stops the spinner before parsing, so both still
                    // happen if the parsing below throws.
                    canLoadMore = true;
                    refreshLayout.setRefreshing(false);
                    // With no body, for example on an error status, sr is null and the next line
                    // throws; the catch below handles it.
                    StaffResponse sr = response.body();
                    // An error code of "0" is treated as success.
                    if (sr.error.equals("0")) {
                        // An empty first page shows the empty-state view and hands the adapter the
                        // emptied list.
                        if(IncomeDetailActivity.this.page == 1 && sr.data.items.size() == 0) {
                            //请求到0条数据  则显示暂无收入
                            noIncome.setVisibility(View.VISIBLE);
                            adapter.setData(data);
                        } else {
                            // For example, if page was 3 and the server returns no items, page
                            // drops back to 2, so the next bottom reach asks for 3 again.
                            if(sr.data.items.size() == 0) {
                                //上拉无新数据 恢复page
                                IncomeDetailActivity.this.page--;
                            } else {
                                //有新数据 追加到列表
                                noIncome.setVisibility(View.GONE);
                                data.addAll(sr.data.items);
                                adapter.setData(data);
                            }
                        }
                    } else {
                        // The server's message is shown in a snackbar anchored on the refresh
                        // layout.
                        SnackUtils.show(refreshLayout, sr.message, null);
                    }
                } catch (Exception e) {
                    // Any exception during handling shows a generic toast and is written to a
                    // crash file.
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // On network failure, loading is re-enabled and the spinner is stopped, so the
                // user can retry by scrolling or pulling.
                canLoadMore = true;
                SnackUtils.show(refreshLayout, getString(R.string.网络出了点小问题), null);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The back arrow simply closes this screen.
     */
    @OnClick(R.id.title_back)
    public void onClick() {
        finish();
    }
}
