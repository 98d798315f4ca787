/*
 * Shows a paged, pull-to-refresh list of orders waiting to be taken, lets the staff member grab or
 * drop an order from a row, and opens an order's detail screen on tap. Once onResume marks the
 * views ready and the fragment is visible, a refresh starts; its listener calls resetData for page
 * 1, while load-more raises pageNum and asks for the next page. requestData picks nothing itself:
 * callers choose the endpoint from Api.FROM, and the response replaces or extends the adapter's
 * rows. setChange posts an order action and refreshes on success, and "new_order" or
 * "network_connected" bus events also reload page 1.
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
import com.evlato.waimaistaff.activity.MainActivity;
import com.evlato.waimaistaff.activity.RunOrderDetailActivity;
import com.evlato.waimaistaff.activity.TakeOutFoodOrderDetailActivity;
import com.evlato.waimaistaff.adapter.RunOrderAdapter;
import com.evlato.waimaistaff.listener.HttpRequestCallback;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.CustomeroadingIndicatorDialog;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WaitReceivingFragment extends CustomerBaseFragment {


    /**
     * These four fields are assigned by ButterKnife.bind in onCreateView, before initView touches
     * them.
     */
    @BindView(R.id.wait_receiving_list)
    ListView waitReceivingList;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    View view;

    List<Items> items = new ArrayList<>();
    /**
     * Last page asked for: resetData sets it to 1, load-more raises it, and a failed later page
     * lowers it back.
     */
    int pageNum = 1;
    private RunOrderAdapter runOrderAdapter;
    private View inflate;
    /**
     * Kept false until onResume so lazyLoad never starts a refresh before the views are bound.
     */
    private boolean isPrepared = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, view);
        // Registered for the fragment's life until onDestroy; the @Subscriber methods below only
        // fire in between.
        EventBus.getDefault().register(this);
        initView();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        isPrepared = true;
        lazyLoad();

    }


    /**
     * With an Api.FROM value other than the three listed, no request is sent at all.
     */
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

    private void initView() {

        runOrderAdapter = new RunOrderAdapter(getActivity());

        waitReceivingList.setAdapter(runOrderAdapter);

        // The adapter reports a row button as an action type plus the row position; the type picks
        // the endpoint and is passed on so setChange can choose its toast.
        runOrderAdapter.setChangeListener(new RunOrderAdapter.OnChangeListener() {
            @Override
            public void change(String type, int position) {

                // The position indexes the adapter's current list, so it matches the row as shown.
                Items items = runOrderAdapter.getDatas().get(position);

                if ("receive".equals(type)) {//外卖接单
                    setChange("staff/waimai/order/qiang", items.order_id, "receive");
                } else if ("run_receive".equals(type)) {//跑腿接单
                    setChange("staff/paotui/order/qiang", items.order_id, "run_receive");
                } else if ("order_cancel".equals(type)) {//弃单
                    setChange("staff/waimai/order/cancel", items.order_id, "order_cancel");
                }


            }
        });

        waitReceivingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Items items = runOrderAdapter.getDatas().get(position);
                Intent intent = new Intent();

                // Only an order typed "waimai" opens the take-out detail; any other type, null
                // included, opens the run order detail.
                if ("waimai".equals(items.type)) {//外卖订单

                    intent.setClass(getActivity(), TakeOutFoodOrderDetailActivity.class);

                } else {//跑腿订单

                    intent.setClass(getActivity(), RunOrderDetailActivity.class);
                }

                intent.putExtra("order_id", items.order_id);

                startActivity(intent);

            }
        });


        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);
        // Pull-down reloads page 1 through resetData; load-more asks for the page after pageNum.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetData();

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is raised before the request and is lowered again if the request
                // fails, so a failed page is asked for again on the next load-more.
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

        refreshLayout.setAutoLoadMore(true);


    }

    @Override
    protected void lazyLoad() {
        // Both the ready flag from onResume and the base class's visibility flag must be set.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Starting the refresh runs the pull-down listener above, so this ends in resetData.
        refreshLayout.startRefresh();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * page is final so each callback knows which page it answered, even if pageNum moves
     * meanwhile.
     */
    public void requestData(String path, final int page) {

        JSONObject jo = new JSONObject();

        try {

            jo.put("page", page);
            jo.put("status", 1);

        } catch (JSONException e) {
            e.printStackTrace();

        }

        String params = jo.toString();

        HttpUtils.httpRequest(path, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // Both indicators are closed whichever one started the request.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();

                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);

                    Data data = response.data;

                    // Page 1 replaces the rows, so after pages 1 and 2 a pull-down shows page 1
                    // alone; any later page is appended.
                    if (page == 1) {
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    } else {

                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    }

                    //等待接单 数量
                    EventBus.getDefault().post(data.wait_count, "pending_count");

                    //显示暂无数据布局
                    if (data.total_count.equals("0")) {
                        // Shown only when total_count is the text "0"; the GONE calls above hide
                        // it again on the next success.
                        noData.setVisibility(View.VISIBLE);

                    }

                    // Relies on MainActivity.instance being set; a null there is caught below like
                    // any other failure.
                    MainActivity.instance.upData(MainActivity.instance, false);


                } catch (Exception e) {
                    // Any failure while handling the response, including missing fields, shows a
                    // toast and writes a crash file instead of crashing.
                    // A fragment left while its request was pending has no context for the toast.
                    if (isAdded()) ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }


            }

            // Failures close the refresh indicators and, short of a server answer, show the
            // no-network view.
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


    //状态修改
    public void setChange(String path, String order_id, final String type) {

        // Only the order id is sent; the path already names the action.
        JSONObject jo = new JSONObject();

        try {

            jo.put("order_id", order_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = jo.toString();

        // The dialog stays up until one of the two callbacks dismisses it.
        CustomeroadingIndicatorDialog.showProgressDialog(getActivity());


        HttpUtils.httpRequest(path, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {

                CustomeroadingIndicatorDialog.dismiss();
                // Reloading page 1 lets the list show the order's new state as the server reports
                // it.
                refreshLayout.startRefresh();
                if ("receive".equals(type)) {

                    ToastUtil.show(getActivity(), R.string.接单成功);
                } else if ("run_receive".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.接单成功);
                } else if ("order_cancel".equals(type)) {
                    ToastUtil.show(getActivity(), "弃单成功");
                }


            }

            @Override
            public void onFailure(int errorCode, String msg) {

                // On failure only the dialog closes; the list is not reloaded and no message is
                // shown here.
                CustomeroadingIndicatorDialog.dismiss();

            }
        });

    }


    /**
     * Any message posted under "new_order" reloads page 1; its text is not read.
     */
    @Subscriber(tag = "new_order")
    private void newOrder(String msg) {
        resetData();
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean isConnected) {
        // Only a true flag reloads; losing the connection changes nothing here.
        if (isConnected) {
            //有网络
            resetData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
