/*
 * Shows one delivery order to a staff member and lets them move it to its next stage. onCreate
 * binds the views and reads the order id and a status from the intent. Each onResume requests the
 * order details, and the success callback fills every view, loads the goods list and picks the
 * bottom action from JudgeWaimaiOrderStatus.result. An action either posts at once or asks first
 * through showDialog. Both paths end in setChange, which posts the order id and, on success,
 * reloads the details and shows a toast. The data field from the last successful load is read by
 * the call icons and the route button.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.GoodsItemAdapter;
import com.evlato.waimaistaff.listener.HttpRequestCallback;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.Shop;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.CustomeroadingIndicatorDialog;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.JudgeWaimaiOrderStatus;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.BaseApplication;
import com.evlato.waimaistaff.widget.ListViewForScrollView;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeOutFoodOrderDetailActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_fright)
    TextView tvFright;
    @BindView(R.id.tv_distance_one)
    TextView tvDistanceOne;
    @BindView(R.id.iv_order_take)
    ImageView ivOrderTake;
    @BindView(R.id.tv_distance_two)
    TextView tvDistanceTwo;
    @BindView(R.id.tv_take_name)
    TextView tvTakeName;
    @BindView(R.id.tv_take_phone)
    TextView tvTakePhone;
    @BindView(R.id.tv_take_address)
    TextView tvTakeAddress;
    @BindView(R.id.iv_take_call)
    ImageView ivTakeCall;
    @BindView(R.id.tv_send_name)
    TextView tvSendName;
    @BindView(R.id.tv_send_phone)
    TextView tvSendPhone;
    @BindView(R.id.tv_send_address)
    TextView tvSendAddress;
    @BindView(R.id.iv_send_call)
    ImageView ivSendCall;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.goods_list)
    ListViewForScrollView goodsList;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * A new adapter replaces this one on every successful load.
     */
    GoodsItemAdapter goodsAdapter;
    /**
     * This id comes from the intent and is used for every reload. The actions instead send
     * data.order_id from the loaded response.
     */
    private String orderId;
    /**
     * This field is null until the first successful response and is replaced on each reload.
     * Listeners read it through the activity, so they always see the latest load.
     */
    private Data data;
    /**
     * The status defaults to -1 when the extra is absent, and it is read only in initData.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_food_detail);
        // Binding must follow setContentView, because the views are looked up in the content that
        // call installs.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        titleName.setText(R.string.订单详情);
        orderId = getIntent().getStringExtra("order_id");
        status = getIntent().getIntExtra("status", -1);
        // The intent status decides the bottom bar only until the first load. After that,
        // onSuccess shows the bar again for every result except 108.
        if (status == 4 || status == 5) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the order whenever the screen returns, for example from
        // the route screen. No progress dialog is opened here.
        requestData("staff/waimai/order/detail", orderId, false);
    }

    /**
     * Posts {"order_id": order_id} to api. show decides only whether a progress dialog opens; the
     * success path always fills the views.
     */
    public void requestData(String api, String order_id, boolean show) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = object.toString();
        if (show) {
            CustomeroadingIndicatorDialog.showProgressDialog(this);
        }
        HttpUtils.httpRequest(api, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse staffResponse) {
                // dismiss runs whether or not this request opened a dialog, so it also closes one
                // opened by setChange.
                CustomeroadingIndicatorDialog.dismiss();
                data = staffResponse.data;
                Shop shop = data.shop;
                progressWheel.setVisibility(View.GONE);
                tvOrderType.setText(R.string.外卖单);
                tvSendTime.setText(data.pei_time_label);
                // The fee is shown as the currency string resource followed directly by
                // pei_amount. For example, "5.00" becomes that symbol then "5.00".
                tvFright.setText(getString(R.string.￥) + data.pei_amount);
                tvDistanceOne.setText(data.juli_qidian);
                tvDistanceTwo.setText(data.juli_zhongdian);
                tvTakeAddress.setText(shop.addr);
                tvTakeName.setText(shop.title);
                // Both phone numbers are written into views that are hidden. The call icons read
                // the numbers from data, not from these views.
                tvTakePhone.setVisibility(View.GONE);
                tvTakePhone.setText(data.shop.phone);
                tvSendName.setText(data.contact);
                tvSendPhone.setVisibility(View.GONE);
                tvSendPhone.setText(data.mobile);
                // The address and house fields are joined with no separator between them.
                tvSendAddress.setText(data.addr + data.house);
                tvOrderNum.setText(data.order_id);
                String time = Utils.convertDate(data.dateline, "yyyy-MM-dd HH:mm");
                tvOrderTime.setText(time);
                // TextUtils.isEmpty covers both null and "", and either case shows the 无 resource.
                if (TextUtils.isEmpty(data.intro)) {
                    tvNote.setText(R.string.无);
                } else {
                    tvNote.setText(data.intro);
                }
                goodsAdapter = new GoodsItemAdapter(TakeOutFoodOrderDetailActivity.this);
                goodsList.setAdapter(goodsAdapter);
                goodsAdapter.setData(data.products);
                // Only results 105 to 108 change the action button. Any other value leaves tvTwo
                // with the text and listener from an earlier load, and with the bar shown.
                int result = JudgeWaimaiOrderStatus.result(data.staff_id, data.order_status);
                // The button is selected by default, and only result 108 clears that state.
                tvTwo.setSelected(true);
                llBottom.setVisibility(View.VISIBLE);
                switch (result) {
                    // Result 105 posts the receive call straight away, with no confirmation.
                    case 105:
                        tvTwo.setText(R.string.接单);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setChange("staff/waimai/order/qiang", data.order_id, "receive");
                            }
                        });
                        break;
                    // Results 106 and 107 first ask for confirmation, through showDialog, before
                    // posting.
                    case 106:
                        tvTwo.setText(R.string.配送);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(getString(R.string.确定要开始配送吗), data.order_id, "send");
                            }
                        });
                        break;
                    case 107:
                        tvTwo.setText(R.string.已送达);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(getString(R.string.确定已经送达了吗), data.order_id, "send_complete");
                            }
                        });
                        break;
                    // Result 108 hides the bar and shows the status label. No listener is set in
                    // this branch, so one attached by an earlier load stays on the hidden button.
                    case 108:
                        tvTwo.setSelected(false);
                        llBottom.setVisibility(View.GONE);
                        tvTwo.setText(data.order_status_label);
                        break;
                }
                // The route button's listener is reset on every load. It reads data when clicked,
                // not when the listener is set.
                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        // The map provider constant selects which route activity is started.
                        if (BaseApplication.MAP.equals(Api.GAODE)) {
                            i.setClass(TakeOutFoodOrderDetailActivity.this, WaimaiLookPathActivity.class);
                        } else if (BaseApplication.MAP.equals(Api.GOOGLE)) {
                            i.setClass(TakeOutFoodOrderDetailActivity.this, WaimaiLookPathActivityGMS.class);
                        }
                        i.putExtra("staff_id", data.staff_id);
                        i.putExtra("money", data.pei_amount);
                        // The pickup and delivery coordinates are sent as doubles parsed from
                        // data's string fields.
                        i.putExtra("o_lat", Double.parseDouble(data.o_lat));
                        i.putExtra("o_lng", Double.parseDouble(data.o_lng));
                        i.putExtra("lat", Double.parseDouble(data.lat));
                        i.putExtra("lng", Double.parseDouble(data.lng));
                        i.putExtra("order_status", data.order_status);
                        i.putExtra("label", data.order_status_label);
                        i.putExtra("order_id", data.order_id);
                        startActivity(i);
                    }
                });
            }

            @Override
            public void onFailure(int code, String error) {
                // On failure only the dialog is closed. On a first load the progress view stays
                // visible and the other views stay empty.
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * title_right is bound to this handler but has no case below, so its clicks do nothing.
     */
    @OnClick({R.id.title_back, R.id.title_right, R.id.iv_take_call,
            R.id.iv_send_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_take_call:
                // data is set only after the first successful load; until then the call icons do
                // nothing.
                if (data == null) break;
                Utils.showCallPhoneDialog(this, getString(R.string.拨打电话), data.shop.phone);
                break;
            case R.id.iv_send_call:
                if (data == null) break;
                Utils.showCallPhoneDialog(this, getString(R.string.拨打电话), data.mobile);
                break;
        }
    }

    /**
     * Asks for confirmation, then maps type to an endpoint: "send" goes to pei and "send_complete"
     * to finshed. Any other type does nothing. The action is attached to the dialog's negative
     * button.
     */
    public void showDialog(String info, final String order_id, final String type) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(info).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("send".equals(type)) {
                    setChange("staff/waimai/order/pei", order_id, "send");
                } else if ("send_complete".equals(type)) {
                    setChange("staff/waimai/order/finshed", order_id, "send_complete");
                }
            }
        }).show();
    }

    /**
     * Posts the order id to api with a progress dialog. On success it reloads the details and
     * shows the toast that matches type.
     */
    public void setChange(String api, String order_id, final String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = object.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(TakeOutFoodOrderDetailActivity.this);
        HttpUtils.httpRequest(api, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // The reload uses orderId from the intent, not the order_id parameter, and it
                // opens its own progress dialog.
                requestData("staff/waimai/order/detail", orderId, true);
                if ("receive".equals(type)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.接单成功);
                } else if ("send".equals(type)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.开始配送);
                } else if ("send_complete".equals(type)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.完成配送);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // On failure no toast is shown and no reload is made, so the screen keeps its
                // previous state.
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }
}
