/*
 * Shows a paged, pull-to-refresh list of orders fetched with status 5 and an optional time filter,
 * held in a RunOrderAdapter. onCreateView binds the views, and onActivityCreated sets up the
 * adapter, header, footer and listeners. Loading starts once onResume has marked the fragment
 * prepared and it is visible. A pull refresh asks for page 1 and replaces the list, while load
 * more asks for the next page and appends it. Api.FROM picks the endpoint, and each response
 * switches the no-data and no-network placeholders.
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

public class AbnormalFragment extends CustomerBaseFragment {

    @BindView(R.id.completed_list)
    ListView completedList;
    @BindView(R.id.completed_refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    /**
     * Last page asked for; it is reset to 1 on refresh, raised on load more, and lowered again
     * when a later page fails.
     */
    private int pageNum = 1;
    //服务器返回的订单数据
    private RunOrderAdapter runOrderAdapter;
    private String date;
    //标志fragment是否已经初始化
    private boolean isPrepared = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        runOrderAdapter = new RunOrderAdapter(getActivity());
        completedList.setAdapter(runOrderAdapter);
        runOrderAdapter.setStatus(5);
        //  只有跑腿才设置点击事件
        if (Api.FROM.equals("paotui")) {
            completedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions index the adapter's list directly. An item whose type is "waimai"
                    // opens the takeout detail screen and every other item opens the run order
                    // detail; both receive the order id and status 4.
                    Items items = runOrderAdapter.getDatas().get(position);
                    //进入订单详情
                    Intent intent = new Intent(getActivity(), "waimai".equals(items.type) ? TakeOutFoodOrderDetailActivity.class : RunOrderDetailActivity.class);
                    intent.putExtra("order_id", items.order_id);
                    intent.putExtra("status", 4);
                    startActivity(intent);
                }
            });
        }

        //进行布局设置
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is increased before the request; onFailure rolls it back.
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
        // With auto load more, reaching the bottom of the list fires onLoadMore, which runs the
        // paging branch above.
        refreshLayout.setAutoLoadMore(true);
    }

    //每次请求数据的时候，都先进行重置操作
    private void resetData() {
        pageNum = 1;
        // Api.FROM picks the same endpoint here as in onLoadMore, so both chains must list the
        // same sources.
        if (Api.FROM.equals("house")) {
            requestData("staff/house/order", pageNum);
        } else if (Api.FROM.equals("weixiu")) {
            requestData("staff/weixiu/order", pageNum);
        } else if (Api.FROM.equals("paotui")) {
            requestData("staff/paotui/v3/order", pageNum);
        }
    }


    //从服务器请求异常订单的数据
    //参数page：请求第几页的数据（分页加载）
    public void requestData(String api, final int page) {
        JSONObject object = new JSONObject();
        try {
            // The body always has page and status 5. A null date leaves out the time key, because
            // JSONObject.put with a null value removes it.
            object.put("page", page);
            object.put("status", 5);
            object.put("time",date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        // page is final, so each callback knows which page it answers even if pageNum has moved on
        // since.
        HttpUtils.httpRequest(api, body, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // Both spinners are stopped for either kind of request, and both placeholders
                    // are hidden before the new total decides whether noData returns.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    Data data = response.data;
                    List<Items> items = new ArrayList<>();
                    // Page 1 replaces the adapter's list, so a refresh drops earlier pages; later
                    // pages are appended in the order they arrive.
                    if (page == 1) {
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    }
                    //如果返回的数据条目数为0，那么显示暂时没有数据
                    String totalCount = data.total_count;
                    // total_count is compared as text, so only exactly "0" shows the empty
                    // placeholder; the list has already been set from data.items above.
                    if (totalCount.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                        return;
                    }
                } catch (Exception e) {
                    // Any error while applying the response, such as a null data or total_count,
                    // becomes a toast and is passed to Utils.saveCrashInfo2File.
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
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
        // isVisible comes from CustomerBaseFragment, and both flags must hold, so a hidden
        // fragment waits for a later lazyLoad call.
        if (!isPrepared || !isVisible) {
            return;
        }
        // startRefresh runs the onRefresh listener, so loading here always begins from page 1.
        refreshLayout.startRefresh();
    }

    public void setDate(String date) {
        // Call this only after the view is bound, because refreshLayout is used at once; the new
        // date goes out with the page-1 request this refresh starts.
        this.date = date;
        refreshLayout.startRefresh();
    }
}
