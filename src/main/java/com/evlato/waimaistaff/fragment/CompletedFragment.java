/*
 * Shows a paged list of orders requested with status 4, with pull-to-refresh, automatic load-more,
 * and panels for an empty list and for no network. Every refresh (from the user, from setDate, or
 * from lazyLoad on resume) goes through resetData, which asks for page 1. Every load-more asks for
 * the next page. requestData then fills the shared RunOrderAdapter, replacing the list for page 1
 * or appending for later pages. Api.FROM chooses the endpoint, and if it matches none of the three
 * checked values no request is sent.
 */
package com.evlato.waimaistaff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.orhanobut.logger.Logger;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.activity.RunOrderDetailActivity;
import com.evlato.waimaistaff.activity.TakeOutFoodOrderDetailActivity;
import com.evlato.waimaistaff.adapter.RunOrderAdapter;
import com.evlato.waimaistaff.listener.HttpRequestCallback;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedFragment extends CustomerBaseFragment {
    @BindView(R.id.completed_list)
    ListView completedList;
    @BindView(R.id.completed_refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    private RunOrderAdapter runOrderAdapter;


    /**
     * Sent as the "time" field of every request body. While it is null, Android's JSONObject.put
     * drops that key, so the body carries only page and status.
     */
    private String date;
    /**
     * Page 1 replaces the list and any higher page appends; a refresh resets this to 1, a failed
     * load more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Set true in onResume. Together with the inherited isVisible it gates lazyLoad, so no refresh
     * starts before the fragment has resumed.
     */
    private boolean isPrepared = false;

    public String getDate() {
        return date;
    }

    /**
     * Must be called only after onCreateView has bound the views, because it starts a refresh
     * immediately, which reloads page 1 for the new date.
     */
    public void setDate(String date) {
        this.date = date;
        Logger.e(date);
        refreshLayout.startRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. ButterKnife then fills the four bound fields,
        // which initView relies on when onActivityCreated runs later.
        View view = inflater.inflate(R.layout.fragment_completed, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();


    }

    private void initView() {
        // Only the item click handler is limited to "paotui".
        runOrderAdapter = new RunOrderAdapter(getActivity());
        completedList.setAdapter(runOrderAdapter);
        // The adapter gets the same status 4 that every request sends and that the detail screen
        // receives.
        runOrderAdapter.setStatus(4);
        if (Api.FROM.equals("paotui")) {
            completedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked item's type picks the screen: "waimai" opens
                    // TakeOutFoodOrderDetailActivity, and any other value opens
                    // RunOrderDetailActivity. Both receive the item's order_id and status 4.
                    Items items = runOrderAdapter.getDatas().get(position);
                    // 跳转到跑腿订单详情
                    Intent intent = new Intent(getActivity(), "waimai".equals(items.type) ? TakeOutFoodOrderDetailActivity.class : RunOrderDetailActivity.class);
                    intent.putExtra("order_id", items.order_id);
                    intent.putExtra("status", 4);
                    startActivity(intent);
                }
            });
        }

        final SinaRefreshView headerView = new SinaRefreshView(getActivity());//新浪微博
        headerView.setArrowResource(R.mipmap.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        final LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);

        // Both callbacks end in requestData. onRefresh goes through resetData so that pageNum is
        // back at 1 before the request is sent.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is raised before the request; a failed request lowers it again, one
                // that returns nothing does not.
                pageNum++;
                if (Api.FROM.equals("house")) {
                    requestData("staff/house/order", pageNum);
                } else if (Api.FROM.equals("weixiu")) {
                    requestData("staff/weixiu/order", pageNum);
                } else if (Api.FROM.equals("paotui")) {
                    requestData("staff/paotui/v3/order", pageNum);
                }
            }
        });
        //开始自动加载
        refreshLayout.setAutoLoadMore(true);
    }

    private void resetData() {
        pageNum = 1;
        if (Api.FROM.equals("house")) {
            requestData("staff/house/order", pageNum);
        } else if (Api.FROM.equals("weixiu")) {
            requestData("staff/weixiu/order", pageNum);
        } else if (Api.FROM.equals("paotui")) {
            requestData("staff/paotui/v3/order", pageNum);
        }
    }

    /**
     * Builds a JSON body from page, status 4 and date, then posts it to api. page is captured as a
     * final value, so the callback decides replace or append from the page actually requested,
     * even if pageNum changes meanwhile.
     */
    public void requestData(String api, final int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("status", 4);
            object.put("time", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        HttpUtils.httpRequest(api, body, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                try {
                    // Both indicators are stopped whichever one started the request, because the
                    // callback cannot tell a refresh from a load-more.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();

                    // Panels left by an earlier failure or empty result are hidden first, so only
                    // the outcome of this response is shown.
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    Data data = staffResponse.data;
                    List<Items> mItems = new ArrayList<>();
                    if (page == 1) {
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    }
                    // total_count is compared as a string, and only exactly "0" shows the empty
                    // panel. The adapter has already received whatever items came back.
                    if (data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String err_msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // -220 is the server's own answer, already shown as a toast.
                if (errorCode != -220) noNet.setVisibility(View.VISIBLE);
                // The failed page is asked for again by the next load more.
                if (page > 1) pageNum = page - 1;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from CustomerBaseFragment. A refresh starts only when both flags hold,
        // so the first load waits until the fragment has resumed.
        if (!isPrepared || !isVisible) {
            return;
        }
        refreshLayout.startRefresh();
    }

}
