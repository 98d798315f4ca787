/*
 * Shows a paged, pull-to-refresh list of orders requested with status 2, and lets the staff member
 * move each order to its next step. onResume marks the fragment prepared and starts a refresh,
 * whose listener reloads page 1 through resetData, while reaching the list end loads the next
 * page; both go through requestData, which fills the adapter and posts the waiting count on the
 * event bus. Row buttons report an action type that opens a confirm or amount dialog, and a
 * confirmed action that succeeds starts a new refresh. Bus messages for pending changes or a
 * regained connection also reload page 1.
 */
package com.evlato.waimaistaff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.evlato.waimaistaff.utils.CustomeroadingIndicatorDialog;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;
import com.evlato.waimaistaff.widget.SetMoneyDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WaitPendingFragment extends CustomerBaseFragment {
	
	@BindView(R.id.wait_receiving_list)
	ListView waitReceivingList;

	@BindView(R.id.no_data)
	LinearLayout noData;

	@BindView(R.id.no_net)
	LinearLayout noNet;

	@BindView(R.id.refresh_layout)
	TwinklingRefreshLayout refreshLayout;

	/**
	 * Created in initView and holds the rows shown; positions from list clicks and row buttons
	 * index into its data.
	 */
	RunOrderAdapter runOrderAdapter;

	/**
	 * Page of the latest list request: resetData sets it back to 1, load-more raises it, and a
	 * failed later page lowers it again.
	 */
	int pageNum = 1;

	View view;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // The view is inflated without a parent and bound before initView uses the annotated
		 // fields. It is registered on the event bus so the two subscriber methods below get
		 // messages until onDestroy.
		 view = inflater.inflate(R.layout.fragment_order, null);
		ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		initView();

		return view;
	}

	/**
	 * Set only in onResume and never cleared, so lazyLoad does nothing before the first resume.
	 */
	private boolean isPrepared = false;

	protected void lazyLoad() {
		// isVisible is inherited; both flags must hold before the list is loaded.
		if (!isPrepared || !isVisible) {
			return;
		}
		// startRefresh shows the pull header and calls the onRefresh listener set in initView,
		// which reloads page 1.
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
		// Pairs with the registration in onCreateView.
		EventBus. getDefault().unregister(this);
	}

	/**
	 * Reloads from page 1 from the list endpoint of Api.FROM.
	 */
	private void resetData(){
		// Any other Api.FROM value requests nothing and leaves the list as it is.
		pageNum = 1;
		if (Api.FROM.equals("house")) {
			requestData("staff/house/order",pageNum);
		} else if (Api.FROM.equals("weixiu")) {
			requestData("staff/weixiu/order",pageNum);
		} else if (Api.FROM.equals("paotui")) {
			requestData("staff/paotui/v3/order",pageNum);
		}
	}

	private void initView() {

		runOrderAdapter = new RunOrderAdapter(getActivity());
		waitReceivingList.setAdapter(runOrderAdapter);
		// send and send_complete use a fixed question. run_to_do and run_done pick the question by
		// the order's item.type, and run_set_money opens the amount dialog instead. The action
		// type is passed on so the confirm dialog knows which endpoint to call.
		runOrderAdapter.setChangeListener(new RunOrderAdapter.OnChangeListener() {
			@Override
			public void change(String type, int position) {
				Items item = runOrderAdapter.getDatas().get(position);
				if ("send".equals(type)) {
					showDialog(getString(R.string.确定要开始配送吗), item.order_id, "send");
				} else if ("send_complete".equals(type)) {
					showDialog(getString(R.string.确定已经送达了吗), item.order_id, "send_complete");
				} else if ("run_to_do".equals(type)) {
					
					// Each listed item.type gets its own start question; any type not listed falls
					// to the general one.
					if ("song".equals(item.type)) {
						showDialog(getString(R.string.确定已经取件了吗), item.order_id, "run_to_do");
					} else if ("buy".equals(item.type)) {
						showDialog(getString(R.string.确定已经购买了吗), item.order_id, "run_to_do");
					} else if ("paidui".equals(item.type)) {
						showDialog(getString(R.string.确定已经开始排队了吗), item.order_id, "run_to_do");
					} else if ("chongwu".equals(item.type)) {
						showDialog(getString(R.string.确定已经开始照顾了吗), item.order_id, "run_to_do");
					} else if ("seat".equals(item.type)) {
						showDialog(getString(R.string.确定已经开始占座了吗), item.order_id, "run_to_do");
					} else  {
						showDialog(getString(R.string.确定要开始服务吗), item.order_id, "run_to_do");
					}
					
				} else if ("run_done".equals(type)) {
					// song and buy share one question, and paidui, chongwu and seat share another;
					// any other type gets the general one.
					if ("song".equals(item.type)) {
						showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
					} else if ("buy".equals(item.type)) {
						showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
					} else if ("paidui".equals(item.type)) {
						showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");
					} else if ("chongwu".equals(item.type)) {
						showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");
					} else if ("seat".equals(item.type)) {
						showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");
					} else  {
						showDialog(getString(R.string.确定已经完成服务了吗), item.order_id, "run_done");
					}
					
				} else if ("run_set_money".equals(type)) {
					showSetMoenyDialog(item.order_id, "run_set_money");
				}
			}
		});
		
		waitReceivingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {//点击跳转详情
				Items item = runOrderAdapter.getDatas().get(position);
				Intent intent = new Intent();
				// Only waimai items open the take-out detail screen; every other type opens the
				// run-order detail, and both get the order_id extra.
				if ("waimai".equals(item.type)) {
					intent.setClass(getActivity(), TakeOutFoodOrderDetailActivity.class);
				} else {
					intent.setClass(getActivity(), RunOrderDetailActivity.class);
				}
				intent.putExtra("order_id", item.order_id);
				startActivity(intent);
			}
		});
		//下拉刷新、加载更多
		SinaRefreshView headerView = new SinaRefreshView(getActivity());
		// The header shows the arrow image with a custom text color; the loading view is the
		// footer shown during load-more.
		headerView.setArrowResource(R.mipmap.arrow);
		headerView.setTextColor(0xff745D5C);
		refreshLayout.setHeaderView(headerView);
		LoadingView loadingView = new LoadingView(getActivity());
		refreshLayout.setBottomView(loadingView);
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				resetData();
			}

			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				super.onLoadMore(refreshLayout);
				// The page is raised before the request, and a failed load lowers it again, so
				// the next load-more asks for the same page.
				pageNum += 1;
				if (Api.FROM.equals("house")) {
					requestData("staff/house/order",pageNum);
				} else if (Api.FROM.equals("weixiu")) {
					requestData("staff/weixiu/order",pageNum);
				} else if (Api.FROM.equals("paotui")) {
					requestData("staff/paotui/v3/order",pageNum);
				}
			}

		});
		// With auto load-more on, reaching the end of the list triggers onLoadMore without a pull.
		refreshLayout.setAutoLoadMore(true);
	}
	
	/**
	 * Posts the page and a fixed status of 2 to the given endpoint. The page argument is kept in
	 * the callbacks so they can tell whether to replace or append rows, and which page to roll
	 * back from, even if pageNum has moved since. For example, with pageNum at 3 a load-more asks
	 * for page 4, and if that fails pageNum goes back to 3.
	 */
	public void requestData(String api,final int page) {
		JSONObject object = new JSONObject();
		try {
			object.put("page",page);
			object.put("status",2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body = object.toString();
		HttpUtils.httpRequest(api, body, new HttpRequestCallback() {

			@Override
			public void onSuccess(StaffResponse staffResponse) {
				try {
					// Both finish calls run whichever action started the request, so the header or
					// footer spinner stops either way.
					refreshLayout.finishRefreshing();
					refreshLayout.finishLoadmore();
					noNet.setVisibility(View.GONE);
					noData.setVisibility(View.GONE);
					Data data = staffResponse.data;
					ArrayList<Object> objects = new ArrayList<>();
					// Page 1 replaces the rows, as after a pull or a reset; later pages are added
					// to the end.
					if (page == 1) {
						runOrderAdapter.setDatas(data.items);
						runOrderAdapter.notifyDataSetChanged();
					} else {
						runOrderAdapter.appendDatas(data.items);
						runOrderAdapter.notifyDataSetChanged();
					}
					
					// Subscribers of pending_count get the server's waiting count here; on failure
					// "0" is posted instead.
					EventBus.getDefault().post(data.wait_count, "pending_count");
					
					// The empty view follows total_count, not the size of the returned page. Both
					// status views are hidden first, so a later non-empty load clears them.
					if (data.total_count.equals("0")) {
						noData.setVisibility(View.VISIBLE);
					}
					
				} catch (Exception e) {
					// Any exception while applying the response, such as a missing data object,
					// becomes a generic toast and an entry in the crash file instead of reaching
					// the caller.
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
				Logger.e("7");
				Logger.e(msg);
				EventBus.getDefault().post("0", "pending_count");

			}
		});
	}

	/**
	 * Sends one order action with the order id; the progress dialog stays up until either callback
	 * dismisses it.
	 */
	public void setChange(String api,String order_id, final String type) {
		JSONObject object = new JSONObject();
		try {
			object.put("order_id", order_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body = object.toString();
		CustomeroadingIndicatorDialog.showProgressDialog(getActivity());
		HttpUtils.httpRequest(api, body, new HttpRequestCallback() {
			@Override
			public void onSuccess(StaffResponse staffResponse) {
				CustomeroadingIndicatorDialog.dismiss();
				// Reloading page 1 shows the order's new state. The toast is chosen by the action
				// type, and a type with no branch shows none.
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
				// A failure only closes the progress dialog; nothing is toasted or reloaded.
				CustomeroadingIndicatorDialog.dismiss();
			}
		});
	}
	
	/**
	 * The entered text is trimmed and sent as it is to the setprice endpoint, together with the
	 * order id and the action type.
	 */
	public void showSetMoenyDialog(final String orderId,final String type) {
		final SetMoneyDialog dialog = new SetMoneyDialog(getActivity());
			dialog.setNegativeButton(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String money = dialog.inputMoney.getText().toString().trim();
						setMoney("staff/paotui/order/setprice",orderId, money, type);
					}
			}).show();
	}

	public void setMoney(String api,String order_id, String money, final String type) {
		JSONObject object = new JSONObject();
		try {
			object.put("order_id", order_id);
			// The amount goes to the server as a string under jiesuan_price.
			object.put("jiesuan_price", money);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body = object.toString();
		CustomeroadingIndicatorDialog.showProgressDialog(getActivity());
		HttpUtils.httpRequest(api, body, new HttpRequestCallback() {
			@Override
			public void onSuccess(StaffResponse staffResponse) {
				CustomeroadingIndicatorDialog.dismiss();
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
	 * The button set through setNegativeButton confirms the action. Each type maps to its own
	 * endpoint: waimai paths for the send steps and paotui paths for the run steps.
	 */
	public void showDialog(final String title, final String orderId, final String type) {
		final RejectReceivingDialog dialog = new RejectReceivingDialog(getActivity());
				dialog.setTitle(title)
						.setNegativeButton(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if ("send".equals(type)) {
							setChange("staff/waimai/order/pei",orderId, "send");
						} else if ("send_complete".equals(type)) {
							setChange("staff/waimai/order/finshed",orderId, "send_complete");
						} else if ("run_to_do".equals(type)) {
							setChange("staff/paotui/order/startwork",orderId, "run_to_do");
						} else if ("run_done".equals(type)) {
							setChange("staff/paotui/order/finshed",orderId, "run_done");
						}
					}
                
				}).show();
	}

	/**
	 * A non-empty text is shown as a snackbar on the list. The list then reloads from page 1 in
	 * every case, without the pull animation.
	 */
	@Subscriber(tag= "pending_changed")
	private void pendingChanged(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			SnackUtils.show(waitReceivingList, msg, null);
		}
		resetData();
	}

	/**
	 * Reloads only when the flag says the connection is up, and a successful load hides the no-net
	 * view.
	 */
	@Subscriber(tag= "network_connected")
	private void netWorkConnected(boolean isOK) {
		if (isOK) {
			resetData();
		}
	}
}
