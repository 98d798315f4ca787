/*
 * Shows one delivery order to a staff member and moves it through its steps. initData sets up the
 * two adapters and fetches the detail for the intent's order_id. Each successful detail response
 * replaces data, fills every view and picks the text and enabled state of the single action button
 * from staff_id, order_status and the comment info. Tapping that button either claims the order,
 * confirms the start or the end of delivery through a dialog, or opens the reply screen. Every
 * successful action, a cancel and an OK result from the path or reply screen all post EventBus
 * events where the code sends them, then reload the detail. All requests send a JSON body through
 * HttpUtils.requestData and handle the reply in Retrofit callbacks.
 */
package com.evlato.waimaistaff.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.GoodsItemAdapter;
import com.evlato.waimaistaff.adapter.OrderDetailPicAdapter;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.BaseApplication;
import com.evlato.waimaistaff.widget.CancelOrderDialog;
import com.evlato.waimaistaff.widget.GlideCircleTransform;
import com.evlato.waimaistaff.widget.GridViewForScrollView;
import com.evlato.waimaistaff.widget.ListViewForScrollView;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 外卖订单详情
 */
public class WaimaiOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.buy_type)
    TextView buyType;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.order_id)
    TextView orderIdTv;
    @BindView(R.id.shou_time)
    TextView shouTime;
    @BindView(R.id.order_note)
    TextView orderNote;
    @BindView(R.id.client_name)
    TextView clientName;
    @BindView(R.id.client_phone)
    TextView clientPhone;
    @BindView(R.id.client_address)
    TextView clientAddress;
    @BindView(R.id.client_distance)
    TextView clientDistance;
    @BindView(R.id.call_phone_top)
    ImageView callPhoneTop;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_phone)
    TextView shopPhone;
    @BindView(R.id.shop_address)
    TextView shopAddress;
    @BindView(R.id.shop_distance)
    TextView shopDistance;
    @BindView(R.id.call_phone_bottom)
    ImageView callPhoneBottom;
    @BindView(R.id.goods_list)
    ListViewForScrollView goodsList;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.jiesuan_money)
    TextView jiesuanMoney;
    @BindView(R.id.jiesuan_status)
    TextView jiesuanStatus;
    @BindView(R.id.jiesuan_layout)
    LinearLayout jiesuanLayout;
    @BindView(R.id.evaluation_head)
    ImageView evaluationHead;
    @BindView(R.id.evaluation_name)
    TextView evaluationName;
    @BindView(R.id.evaluation_time)
    TextView evaluationTime;
    @BindView(R.id.evaluation_content)
    TextView evaluationContent;
    @BindView(R.id.comment_pics)
    GridViewForScrollView commentPics;
    @BindView(R.id.evaluation_star)
    RatingBar evaluationStar;
    @BindView(R.id.arrow_top)
    ImageView arrowTop;
    @BindView(R.id.reply_content)
    TextView replyContent;
    @BindView(R.id.reply_time)
    TextView replyTime;
    @BindView(R.id.reply_layout)
    LinearLayout replyLayout;
    @BindView(R.id.evaluation_layout)
    RelativeLayout evaluationLayout;
    @BindView(R.id.look_path)
    LinearLayout lookPath;
    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.pei_time)
    TextView peiTime;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Feeds goodsList with data.products after each successful detail load.
     */
    GoodsItemAdapter goodsAdapter;
    /**
     * Feeds the comment photo grid. The grid's item click reads the same photo list from data.
     */
    OrderDetailPicAdapter commentPicAdapter;
    /**
     * Set from the order_id intent extra in initData and sent with every request this screen
     * makes.
     */
    String orderId = "";
    /**
     * Replaced wholesale on each successful detail response. It stays null until then, so the
     * clicks that read it do nothing before the first load.
     */
    Data data;
    /**
     * ButterKnife.bind must run before initData, because initData sets adapters and listeners on
     * the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waimai_order_detail);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        goodsAdapter = new GoodsItemAdapter(this);
        goodsList.setAdapter(goodsAdapter);
        // Both lists sit inside scrolling content, and they are made non-focusable here along with
        // their adapter setup.
        goodsList.setFocusable(false);
        commentPicAdapter = new OrderDetailPicAdapter(this);
        commentPics.setAdapter(commentPicAdapter);
        commentPics.setFocusable(false);
        orderId = getIntent().getStringExtra("order_id");
        // First load. The same request serves pull-to-refresh and every reload after an action,
        // and progressWheel is hidden once any response arrives.
        requestOrderDetail("staff/waimai/order/detail", orderId);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner this starts is stopped in both onResponse and onFailure of the
                // detail request.
                requestOrderDetail("staff/waimai/order/detail", orderId);
            }
        });
        buyType.setText(R.string.外卖单);
        titleName.setText(R.string.订单详情);
        // Opens the image viewer with all comment photos and starts it at the tapped position. The
        // grid only has items after a detail load has set data.
        commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(WaimaiOrderDetailActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("pics", data.comment_info.photos);
                i.putExtras(b);
                i.putExtra("page", position);
                startActivity(i);
            }
        });
    }

    /**
     * One handler serves all six bound clickable views and switches on the view id.
     */
    @OnClick({R.id.title_back, R.id.title_right, R.id.call_phone_top, R.id.call_phone_bottom, R.id.look_path, R.id.receiving})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.receiving:
                // Until the first detail load succeeds, data is null, so the action button does
                // nothing.
                if (data == null) break;
                // When staff_id is "0" the button claims the order through the qiang endpoint.
                // Otherwise order_status picks the step: "1" or "2" asks to start delivery, "3"
                // asks to confirm arrival, and any other status opens the reply screen for the
                // comment.
                if (data.staff_id.equals("0")) {
                    requestOrderWork("staff/waimai/order/qiang", orderId);
                } else {
                    if (data.order_status.equals("1") || data.order_status.equals("2")) {
                        showDialog(getString(R.string.确定开始配送了吗));
                    } else if (data.order_status.equals("3")) {
                        showDialog(getString(R.string.确定已经送达了吗));
                    }else{
                        Intent commentI = new Intent(this, ReplyActivity.class);
                        commentI.putExtra("comment_id",data.comment_info.comment_id);
                        // Uses request code 1, the same as the path screen, so onActivityResult
                        // treats an OK result from either screen alike.
                        startActivityForResult(commentI,1);
                    }
                }
                break;
            case R.id.look_path:
                if (data == null) break;
                Intent i = new Intent();
                // The map provider set in BaseApplication.MAP decides which of the two path
                // screens opens.
                if (BaseApplication.MAP.equals(Api.GAODE)) {
                    i.setClass(this, WaimaiLookPathActivity.class);
                } else if (BaseApplication.MAP.equals(Api.GOOGLE)) {
                    i.setClass(this, WaimaiLookPathActivityGMS.class);
                }
                i.putExtra("staff_id", data.staff_id);
                i.putExtra("money", data.pei_amount);
                // The coordinates are sent to the path screen as doubles. parseDouble throws on a
                // null or non-numeric value, and nothing in this handler catches that.
                i.putExtra("o_lat", Double.parseDouble(data.o_lat));
                i.putExtra("o_lng", Double.parseDouble(data.o_lng));
                i.putExtra("lat", Double.parseDouble(data.lat));
                i.putExtra("lng", Double.parseDouble(data.lng));
                i.putExtra("order_status", data.order_status);
                i.putExtra("label", data.order_status_label);
                i.putExtra("order_id", data.order_id);
                startActivityForResult(i, 1);
                break;
            case R.id.call_phone_bottom:
                // The number comes from the displayed text, so it is whatever the last detail load
                // showed.
                showCallPhoneDialog(getString(R.string.拨打电话), shopPhone.getText().toString());
                break;
            case R.id.call_phone_top:
                showCallPhoneDialog(getString(R.string.拨打电话), clientPhone.getText().toString());
                break;
            case R.id.title_right:
                showCancelOrder();
                break;
        }
    }


    /**
     * 拨打电话提示框
     */
    public void showCallPhoneDialog(String title, final String mobile) {
        // The title joins the label and the number with a colon, for example a label, then ":",
        // then 13800000000.
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title + ":" + mobile)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's negative button places the call and the positive one
                        // cancels. Without CALL_PHONE granted the tap dials nothing; the dialog
                        // closes either way.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        if (ActivityCompat.checkSelfPermission(WaimaiOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends {"order_id": order_id} to api and, on success, rebuilds the whole screen from the
     * response.
     */
    private void requestOrderDetail(final String api, final String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // The refresh spinner is stopped before anything that might throw, so it also
                    // stops when parsing fails below.
                    refreshLayout.setRefreshing(false);
                    StaffResponse sr = response.body();
                    progressWheel.setVisibility(View.GONE);
                    // error "0" marks success; any other value only shows the server's message.
                    if (sr.error.equals("0")) {
                        data = sr.data;
                        orderIdTv.setText(data.order_id);
                        shouTime.setText(Utils.convertDate(data.dateline, "yyyy-MM-dd HH:mm"));
                        if (TextUtils.isEmpty(data.intro)) {
                            orderNote.setText(R.string.无);
                        } else {
                            orderNote.setText(data.intro);
                        }
                        clientName.setText(data.contact);
                        clientPhone.setText(data.mobile);
                        // The address and the house field are joined with no separator.
                        clientAddress.setText(data.addr + data.house);
                        clientDistance.setText(data.juli_zhongdian);

                        shopAddress.setText(data.shop.addr);
                        shopPhone.setText(data.shop.phone);
                        shopDistance.setText(data.juli_qidian);
                        shopName.setText(data.shop.title);

                        money.setText(getString(R.string.￥) + data.pei_amount);
                        orderStatus.setText(data.order_status_label);
                        String orderStatus = data.order_status;
                        // Button state before comments are considered: staff_id "0" gives the
                        // claim button with cancel hidden. Status "1" or "2" gives the delivery
                        // button with cancel shown. Status "3" gives the delivered button with
                        // cancel shown. Any other status shows its label, hides cancel and
                        // disables the button.
                        if (data.staff_id.equals("0")) {
                            titleRight.setVisibility(View.GONE);
                            receiving.setText(R.string.接单);
                        } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
                            receiving.setText(R.string.配送);
                            showCancel();
                        } else if (orderStatus.equals("3")) {
                            receiving.setText(R.string.已送达);
                            showCancel();
                        } else {
                            receiving.setText(data.order_status_label);
                            reverseText();
                        }
                        goodsAdapter.setData(data.products);

                        peiTime.setText("(" + data.pei_time_label + ")");

                        // A comment_id other than "0" means a comment exists. In that case the
                        // button becomes an enabled reply button, overriding the choice above. If
                        // a reply is already present, reverseText disables it again.
                        if (!data.comment_info.comment_id.equals("0")) {
                            evaluationLayout.setVisibility(View.VISIBLE);
                            evaluationName.setText(data.comment_info.member_name);
                            evaluationContent.setText(data.comment_info.content);
                            evaluationTime.setText("(" + Utils.convertDate(data.comment_info.dateline, "yyyy-MM-dd HH:mm") + ")");
                            // The score is parsed as an integer into the rating bar. A non-numeric
                            // score throws and is handled by the catch below.
                            evaluationStar.setProgress(Integer.parseInt(data.comment_info.score));
                            // Concatenating with "" always passes load a String; a null face
                            // becomes the text "null".
                            Glide.with(WaimaiOrderDetailActivity.this).load("" + data.comment_info.member_face).transform(new GlideCircleTransform(WaimaiOrderDetailActivity.this)).into(evaluationHead);
                            receiving.setText(R.string.立即回复);
                            receiving.setEnabled(true);
                            receiving.setTextColor(getResources().getColor(R.color.ashOrange));
                            if (!TextUtils.isEmpty(data.comment_info.reply)) {
                                replyLayout.setVisibility(View.VISIBLE);
                                reverseText();
                                replyContent.setText(data.comment_info.reply);
                                replyTime.setText(Utils.convertDate(data.comment_info.reply_time,"yyyy-MM-dd HH:mm"));
                            }
                        }

                    } else {
                        SnackUtils.show(orderNote, sr.message, null);
                    }
                    // An empty photo list hides the grid. Otherwise the adapter receives the list,
                    // but the grid is not made visible again here.
                    if (sr.data.comment_info.photos.size() == 0) {
                        commentPics.setVisibility(View.GONE);
                    } else {
                        commentPicAdapter.setData(sr.data.comment_info.photos);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // On network failure the previous data and views are kept, and only the spinner
                // and a snackbar change.
                refreshLayout.setRefreshing(false);
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });

    }

    /**
     * 取消订单
     */
    private void showCancelOrder() {
        // The dialog's negative button submits the cancel. An empty main reason blocks the request
        // and shows a message instead.
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog.mainThing)) {
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                } else {
                    // The reason is the chosen main reason, a comma, then the note. For example,
                    // main reason "A" and an empty note give "A,".
                    String reason = dialog.mainThing + "," + dialog.note.getText().toString();
                    requestCancelOrder("staff/waimai/order/cancel", orderId, reason);
                }
            }
        }).show();
    }

    private void requestCancelOrder(final String api, final String order_id, String reason) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {

                        // Both tags are posted because a cancelled order leaves the pending list
                        // and may appear in the completed one.
                        EventBus.getDefault().post("", "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");

                        SnackUtils.show(receiving, getString(R.string.取消成功), null);

                        // Reloads from the server so the status and buttons show the cancellation.
                        requestOrderDetail("staff/waimai/order/detail", order_id);


                    } else {
                        SnackUtils.show(receiving, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * 显示取消订单按钮
     */
    private void showCancel() {
        // Shows the cancel action in the title bar for orders that are assigned but not yet
        // delivered.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * 隐藏取消按钮并禁用操作按钮
     */
    private void reverseText() {
        // Hides cancel and greys out and disables the action button, used once no step is left to
        // take or a reply has been sent.
        titleRight.setVisibility(View.GONE);
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * api is both the endpoint and the key of the switch below, so a new endpoint string needs a
     * matching case or it gets no message or events.
     */
    private void requestOrderWork(final String api, final String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        switch (api) {
                            case "staff/waimai/order/qiang":
                                SnackUtils.show(receiving, getString(R.string.接单成功), null);
                                // Claiming posts false under receiving_success, and
                                // pending_changed as well.
                                EventBus.getDefault().post(false, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/waimai/order/pei":
                                SnackUtils.show(receiving, getString(R.string.开始服务), null);
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/waimai/order/finshed":
                                SnackUtils.show(receiving, getString(R.string.完成服务), null);
                                EventBus.getDefault().post("", "complete_changed");
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                        }
                        // After any successful step the detail is reloaded, and that reload resets
                        // the button text and state.
                        requestOrderDetail("staff/waimai/order/detail", orderId);
                    } else {
                        SnackUtils.show(receiving, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both the path screen and the reply screen. Either one returning
        // RESULT_OK reloads the detail.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestOrderDetail("staff/waimai/order/detail", orderId);
            // Here data is the returned Intent, which hides the order field. Its "type" extra is
            // shown as the message.
            SnackUtils.show(receiving, data.getStringExtra("type"), null);
        }
    }

    /**
     * Picks the request by checking whether the title contains the delivery string. Both titles
     * must therefore keep that word apart. The dialog closes itself after confirming.
     */
    private void showDialog(final String title) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title containing the delivery string starts delivery through pei; any
                        // other title finishes the order through finshed.
                        if (title.contains(getString(R.string.配送))) {
                            requestOrderWork("staff/waimai/order/pei", orderId);
                        } else {
                            requestOrderWork("staff/waimai/order/finshed", orderId);
                        }
                    }
                }).show();
    }

}
