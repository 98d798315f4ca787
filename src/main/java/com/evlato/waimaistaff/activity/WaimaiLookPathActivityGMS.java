/*
 * Shows a delivery order on a Google map, drawing the route between customer and merchant, and
 * lets staff act on the order. onCreate reads intent extras, starts the async map load, shows a
 * progress dialog and calls init, which sets the action button's text and the cancel button's
 * visibility from staffId and orderStatus. onMapReady requests a directions URL, decodes the first
 * route's polyline onto the map and adds both markers. Clicking the action button grabs the order
 * (staffId "0") or asks for confirmation before starting or finishing delivery; the right title
 * button opens a cancel dialog. Each successful server reply posts tagged EventBus events, returns
 * RESULT_OK with a "type" extra and finishes.
 */
package com.evlato.waimaistaff.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.LoadResponse;
import com.evlato.waimaistaff.model.RouteInfos;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.CancelOrderDialog;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaimaiLookPathActivityGMS extends BaseActivity implements OnMapReadyCallback {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.money_label)
    TextView moneyLabel;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.money_layout)
    LinearLayout moneyLayout;
    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.title_right)
    TextView titleRight;

    /**
     * Assigned only in onMapReady; null until the map has loaded.
     */
    private GoogleMap mMap;

    /**
     * Built in init from the "lat"/"lng" extras (customer) and "o_lat"/"o_lng" extras (merchant).
     */
    private LatLng clientLatLng;
    private LatLng merchantLatLng;

    /**
     * Both defaults are overwritten from intent extras in onCreate and init.
     */
    String orderStatus = "-1";
    String orderId = "-1";

    private static final int ALPHA_ADJUSTMENT = 0x77 << 24;

    private ProgressDialog progDialog = null;
    private double endLat;
    private double endLng;
    private double oEndLat;
    private double oEndLng;
    /**
     * Holds the points of the route last drawn in onMapReady.
     */
    private List<LatLng> decodedPath;
    /**
     * The value "0" switches both init and onClick into order-grabbing mode, so the two methods
     * must branch the same way.
     */
    String staffId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waimai_look_path_gms);
        ButterKnife.bind(this);

        // The map loads asynchronously and calls onMapReady, which reads the LatLng fields that
        // init sets later in this method.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        mapFragment.getMapAsync(this);

        orderId = getIntent().getStringExtra("order_id");
        staffId = getIntent().getStringExtra("staff_id");

        moneyLabel.setText(R.string.配送费);

        // Dismissed from the directions request callbacks in onMapReady.
        showProgressDialog();

        init();

    }

    private void init() {

        orderStatus = getIntent().getStringExtra("order_status");
        // A missing coordinate extra falls back to -1, giving a point such as (-1, -1) rather than
        // failing.
        endLat = getIntent().getDoubleExtra("lat", -1);
        endLng = getIntent().getDoubleExtra("lng", -1);
        clientLatLng = new LatLng(endLat, endLng);
        oEndLat = getIntent().getDoubleExtra("o_lat", -1);
        oEndLng = getIntent().getDoubleExtra("o_lng", -1);
        merchantLatLng = new LatLng(oEndLat, oEndLng);
        // The currency resource text is prefixed to the "money" extra; by Java string
        // concatenation a missing extra shows as "null".
        orderMoney.setText(getString(R.string.￥) + getIntent().getStringExtra("money"));
        titleName.setText(R.string.查看路线);
        Log.d("112233", staffId);
        Log.d("112233", orderStatus);
        // Four modes: staffId "0" shows the grab text; status "1" or "2" shows start-delivery text
        // plus cancel; "3" shows delivered text plus cancel; any other status shows the "label"
        // extra on a disabled button.
        if (staffId.equals("0")) {
            titleRight.setVisibility(View.GONE);
            receiving.setText(R.string.接单);
        } else {
            if (orderStatus.equals("1") || orderStatus.equals("2")) {
                receiving.setText(R.string.开始配送);
                showCancel();
            } else if (orderStatus.equals("3")) {
                receiving.setText(R.string.已送达);
                showCancel();
            } else {
                titleRight.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.GONE);
                receiving.setText(getIntent().getStringExtra("label"));
                // Disabling the button means its click never reaches onClick, which has no case
                // for these statuses.
                reverseText();
            }
        }

    }

    private void reverseText() {
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }

    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * Reuses an existing dialog instead of creating a second one.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // Cancelable lets the user dismiss the spinner with the back key before the route arrives.
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    @OnClick({R.id.title_back, R.id.receiving, R.id.title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving:
                // Grabbing skips confirmation and posts straight to the server.
                if (staffId.equals("0")) {
                    requestOrderWork("staff/waimai/order/qiang", orderId);
                } else {
                    if (orderStatus.equals("1") || orderStatus.equals("2")) {
                        showDialog(getString(R.string.确定开始配送了吗));
                    } else if (orderStatus.equals("3")) {
                        showDialog(getString(R.string.确定已经送达了吗));
                    }
                }
                break;
            case R.id.title_right:
                showCancelOrder();
                break;
        }
    }

    /**
     * The dialog's negative button performs the action; the API is picked by whether the title
     * text contains the R.string.配送 resource text, otherwise the finish endpoint is used.
     */
    private void showDialog(final String title) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.contains(getString(R.string.配送))) {
                    requestOrderWork("staff/waimai/order/pei", orderId);
                } else
                    requestOrderWork("staff/waimai/order/finshed", orderId);

            }
        }).show();
    }

    /**
     * Sends {"order_id": id} to api; a JSONException is only printed, and the request is still
     * sent with whatever was put.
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
                // A null body (an HTTP error status or an empty answer) is reported, not read.
                StaffResponse sr = response.body();
                if (sr == null) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                } else if (sr.error.equals("0")) {
                    // These case labels must match the API strings passed in from onClick and
                    // showDialog exactly, or a success reply does nothing but finish.
                    switch (api) {
                        case "staff/waimai/order/qiang":
                            // The boolean and empty-string payloads are delivered to subscribers
                            // registered under these tags.
                            EventBus.getDefault().post(true, "receiving_success");
                            EventBus.getDefault().post("", "pending_changed");
                            setResult(getString(R.string.接单成功));
                            break;
                        case "staff/waimai/order/pei":
                            EventBus.getDefault().post(getString(R.string.开始配送), "pending_changed");
                            setResult(getString(R.string.开始配送));
                            break;
                        case "staff/waimai/order/finshed":
                            EventBus.getDefault().post(getString(R.string.已送达), "pending_changed");
                            setResult(getString(R.string.已送达));
                            EventBus.getDefault().post("", "complete_changed");
                            break;
                    }
                    // The setResult helper above already calls finish, so the activity is
                    // finishing by this point in every matched case.
                    finish();
                } else {
                    // A non-"0" error code shows the server's message in a snackbar anchored on
                    // the action button.
                    SnackUtils.show(receiving, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Returns RESULT_OK to the caller with the given text under "type", then closes the activity.
     */
    private void setResult(String type) {
        Intent resultI = new Intent();
        resultI.putExtra("type", type);
        setResult(RESULT_OK, resultI);
        finish();
    }

    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reason chosen the dialog stays open and no request is sent.
                if (TextUtils.isEmpty(dialog.mainThing)) {
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                } else {
                    // The reason joins the chosen reason and the note with a comma, so an empty
                    // note gives a value ending in ",".
                    String reason = dialog.mainThing + "," + dialog.note.getText().toString();
                    requestCancelOrder("staff/waimai/order/cancel", orderId, reason);
                }
            }
        }).show();
    }

    /**
     * 请求网络改变待处理订单的状态
     *
     * @param api      请求API
     * @param order_id 订单id
     * @param reason   取消原因
     */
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
                // A null body or null error field throws inside this try; the catch shows a toast
                // and writes the exception to a crash file instead of crashing.
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        EventBus.getDefault().post(getString(R.string.取消成功), "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        Intent resultI = new Intent();
                        resultI.putExtra("type", getString(R.string.取消成功));
                        // Builds the same "type" result as the setResult helper, inline.
                        setResult(RESULT_OK, resultI);
                        finish();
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
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Enables the on-screen zoom buttons.
        mMap.getUiSettings().setZoomControlsEnabled(true);
        String url = Utils.getDirectionsUrl(clientLatLng, merchantLatLng);
        HttpRequest.get(url, new BaseHttpRequestCallback<LoadResponse>() {
            @Override
            protected void onSuccess(LoadResponse loadResponse) {
                super.onSuccess(loadResponse);
                // Only an "OK" status draws; the first route's overview_polyline is decoded from
                // the encoded polyline format into a list of LatLng points.
                if (loadResponse.status.equals("OK")) {
                    RouteInfos.Polyline polyline = loadResponse.routes.get(0).overview_polyline;
                    decodedPath = PolyUtil.decode(polyline.points);
                    mMap.addPolyline(new PolylineOptions()
                            .addAll(decodedPath)
                            .color(0x880000FF));
                    // Centres the camera on the merchant at zoom level 17.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(merchantLatLng, 17));
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Log.e("encode", "msg: " + msg);
                dismissProgressDialog();
                Toast.makeText(WaimaiLookPathActivityGMS.this, msg, Toast.LENGTH_LONG).show();
            }
        });
        // The markers are added right after the request starts, so they show before the route line
        // arrives.
        mMap.addMarker(new MarkerOptions().position(merchantLatLng).title("商家").icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_shop)));
        mMap.addMarker(new MarkerOptions().position(clientLatLng).title("客户").icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end)));
    }

    /**
     * progDialog may still be null here, hence the check.
     */
    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

}
