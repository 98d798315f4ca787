/*
 * Lists the staff member's completed orders with pull-down refresh and automatic load more, and
 * lets each row confirm a finish or set a price. onCreateView binds the views, registers for bus
 * events and wires the adapter, row clicks and refresh layout, so lazyLoad can start a refresh
 * only after onResume. Every list load goes through requestData with a page number, and its
 * callback replaces or appends the adapter's items and posts the pending count. The order actions
 * post to the server and then restart the refresh, and bus events for reconnects and order changes
 * reload page 1.
 */
package com.evlato.waimaistaff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.evlato.waimaistaff.utils.CustomeroadingIndicatorDialog;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;
import com.evlato.waimaistaff.widget.SetMoneyDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Extends CustomerBaseFragment, whose isVisible flag gates lazyLoad together with isPrepared.
 */
public class OrderCompleteFragment extends CustomerBaseFragment {

    @BindView(R.id.wait_receiving_list)
    ListView waitReceivingList;

    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    View view;

    /**
     * Page last asked for: reset to 1 by resetData, raised by load more, and lowered back when a
     * later page fails.
     */
    int pageNum = 1;
    RunOrderAdapter runOrderAdapter;

    /**
     * Set in onResume, after onCreateView has bound the views that lazyLoad touches.
     */
    private boolean isPrepared = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        // Binding must come before initView, which reads the list and the refresh layout; the
        // EventBus registration made next is undone in onDestroy.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    /**
     * Reloads from page 1 on the endpoint chosen by Api.FROM; a FROM other than house, weixiu or
     * paotui sends no request.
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

    /**
     * Runs only when the base class reports the fragment visible and onResume has run; the refresh
     * it starts calls the onRefresh listener, which reloads page 1.
     */
    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared) {
            return;
        }
        refreshLayout.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initView() {

        // The adapter owns the item list; both listeners below read rows from getDatas by
        // position.
        runOrderAdapter = new RunOrderAdapter(getActivity());
        waitReceivingList.setAdapter(runOrderAdapter);

        runOrderAdapter.setChangeListener(new RunOrderAdapter.OnChangeListener() {
            @Override
            public void change(String type, int position) {

                // type is the action the row asked for and position indexes the adapter's items;
                // every action here only opens a dialog, and the request is sent from that dialog.
                final Items item = runOrderAdapter.getDatas().get(position);

                Log.e("run_done", "change: " + type);
                Log.e("run_done", "item: " + item.type);
                if ("send_complete".equals(type)) {
                    showDialog(getString(R.string.确定已经送达了吗), item.order_id, "send_complete");
                } else if ("run_done".equals(type)) {
                    // The confirm title depends on item.type: song and buy share one, paidui,
                    // chongwu and seat share another, and any other type gets a third; each sends
                    // run_done.
                    if ("song".equals(item.type)) {//送一送

                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");

                    } else if ("buy".equals(item.type)) {//买一买

                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");

                    } else if ("paidui".equals(item.type)) {//排队

                        showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");

                    } else if ("chongwu".equals(item.type)) {//宠物

                        showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");

                    } else if ("seat".equals(item.type)) {//占座

                        showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");

                    } else {//其它
                        showDialog(getString(R.string.确定已经完成服务了吗), item.order_id, "run_done");
                    }
                } else if ("run_set_money".equals(type)) {
                    showSetMoenyDialog(item.order_id, "run_set_money");
                }
            }
        });

        waitReceivingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // waimai orders open the take-out detail screen and every other type the run-order
                // detail screen, both given the order_id.
                Items item = runOrderAdapter.getDatas().get(position);
                Intent intent = new Intent();

                if ("waimai".equals(item.type)) {
                    intent.setClass(getActivity(), TakeOutFoodOrderDetailActivity.class);

                } else {
                    intent.setClass(getActivity(), RunOrderDetailActivity.class);
                }
                intent.putExtra("order_id", item.order_id);
                startActivity(intent);
            }
        });


        SinaRefreshView headerView1 = new SinaRefreshView(getActivity());
        headerView1.setArrowResource(R.mipmap.arrow);
        headerView1.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView1);
        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);

        // Pull-down refreshing reloads page 1, and loading more advances pageNum before the
        // request. A failed load-more sets pageNum back.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetData();
            }


            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before the request, so after two load mores from a fresh list page 3 is
                // asked for.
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

        // With auto load more on, reaching the list's end starts onLoadMore without a pull-up.
        refreshLayout.setAutoLoadMore(true);
    }


    /**
     * Sends {"page":page,"status":3}, e.g. {"page":2,"status":3} for the second page, to the given
     * endpoint; the callback works from the captured page, not the current pageNum, so a slow
     * answer is filed under the page it was asked for.
     */
    public void requestData(String api, final int page) {

        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("status", 3);//3已完成
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        HttpUtils.httpRequest(api, data, new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // Both are finished because either a pull-down or a load more may have started
                    // this request.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();

                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);

                    Data data = response.data;

                    // Page 1 replaces the items so a reload drops stale rows; later pages append
                    // to them.
                    if (page == 1) {
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();

                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();

                    }
                    // wait_count goes out on the pending_count bus tag for whatever subscribes to
                    // it.
                    EventBus.getDefault().post(data.wait_count, "pending_count");

                    // The empty view is shown only for a total_count of exactly "0"; a null data
                    // or total_count throws into the catch below.
                    if (data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response shows a toast and hands the
                    // exception to Utils.saveCrashInfo2File instead of propagating.
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            // On failure the refresh indicators are finished, and the pending count is reset to
            // "0".
            @Override
            public void onFailure(int errorCode, String msg) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // -220 is the server's own answer, already shown as a toast.
                if (errorCode != -220) noNet.setVisibility(View.VISIBLE);
                // The failed page is asked for again by the next load more.
                if (page > 1) pageNum = page - 1;
                EventBus.getDefault().post("0", "pending_count");
            }
        });
    }


    /**
     * Posts {"order_id":...} to api behind a progress dialog that either callback dismisses; on
     * success the list reloads and a toast is picked by type, with no toast for a type outside the
     * five listed.
     */
    public void setChange(String api, String order_id, final String type) {

        JSONObject json = new JSONObject();
        try {
            json.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, data, new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                refreshLayout.startRefresh();
                if ("receive".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.接单成功);
                } else if ("send".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.开始配送);
                } else if ("send_complete".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.完成配送);
                } else if ("run_to_do".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.开始服务);
                } else if ("run_done".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.完成服务);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }


    /**
     * The dialog's negative button is the submit action: it takes the trimmed input and sends it
     * with orderId to the fixed setprice endpoint.
     */
    public void showSetMoenyDialog(final String orderId, final String type) {
        final SetMoneyDialog dialog = new SetMoneyDialog(getActivity());
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = dialog.inputMoney.getText().toString().trim();
                setMoney("staff/paotui/order/setprice", orderId, money, type);
            }
        }).show();
    }

    /**
     * 设置订单结算金额
     */
    public void setMoney(String api, String order_id, String money, final String type) {

        // The price goes out as the entered string under jiesuan_price, beside order_id.
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", order_id);
            json.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();

        CustomeroadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, data, new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // On success a refresh reloads page 1 before the toast.
                refreshLayout.startRefresh();
                ToastUtil.show(getActivity(), getString(R.string.设定总额成功));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }


    /**
     * Only the negative button acts: run_to_do, run_done and send_complete each map to their own
     * endpoint and pass the same type on to setChange, while any other type sends nothing.
     */
    public void showDialog(String title, final String orderId, final String type) {

        Log.e("run_done", "type.type: " + type);

        final RejectReceivingDialog dialog = new RejectReceivingDialog(getActivity());
        dialog.setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("run_to_do".equals(type)) {               //开始服务
                            setChange("staff/paotui/order/startwork", orderId, "run_to_do");
                        } else if ("run_done".equals(type)) {         //完成服务
                            setChange("staff/paotui/order/finshed", orderId, "run_done");
                        } else if ("send_complete".equals(type)) {    //完成配送
                            setChange("staff/waimai/order/finshed", orderId, "send_complete");
                        }
                    }
                })
                .show();
    }

    /**
     * Only a true value reloads; losing the connection leaves the list as it is.
     */
    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean isConnected) {
        if (isConnected) {
            resetData();
        }
    }

    /**
     * A non-empty message is shown as a snackbar on the list, and page 1 reloads whether or not
     * there is one.
     */
    @org.simple.eventbus.Subscriber(tag = "complete_changed")
    private void orderChanged(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            SnackUtils.show(waitReceivingList, msg, null);
        }
        resetData();
    }
}
