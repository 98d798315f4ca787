/*
 * Shows a walking route from the device's current position to an order's address and lets the
 * staff member move the order to its next step. onCreate wires the views, then init reads the
 * intent and sets up the map and route search before getLocation starts a fix. The first good fix
 * draws two markers and queries a walking route, and the route result replaces the markers with a
 * route overlay. A button click picks an endpoint from orderStatus, sometimes after a confirm or
 * cancel dialog. requestOrder then posts the change, broadcasts EventBus refreshes and hands the
 * step back to the caller.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.AMapUtil;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.CancelOrderDialog;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route screen of the single-destination errand types (queue, pet care, seat holding, other): a
 * walking route from the device's location to the order's address, and the order's next step
 * (take, start service, finish service, cancel) on the button labelled from order_status.
 */
public class PaotuiLookPathActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener, AMapLocationListener {

    /**
     * Found in onCreate; receiving is the main action button and titleRight the cancel action,
     * shown only by showCancel for statuses 1, 2 and 3.
     */
    TextView titleName;
    TextView receiving;
    TextView titleRight;
    LinearLayout moneyLayout;
    TextView orderMoney;

    private MapView mapView;
    private AMap aMap;
    private RouteSearch mRouteSearch;
    /**
     * Start comes from the first good location fix, end from the intent in init; both must be set
     * before the walk query in onLocationChanged.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    /**
     * Created in getLocation and released in onDestroy.
     */
    AMapLocationClient mlocationClient;
    /**
     * Placeholders until onCreate and init overwrite them from the order_id and order_status
     * extras; every status comparison below uses these strings.
     */
    String orderStatus = "-1", orderId = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_look_path);
        titleName = (TextView) findViewById(R.id.title_name);
        receiving = (TextView) findViewById(R.id.receiving);
        titleRight = (TextView) findViewById(R.id.title_right);
        moneyLayout = (LinearLayout) findViewById(R.id.money_layout);
        orderMoney = (TextView) findViewById(R.id.order_money);
        findViewById(R.id.title_back).setOnClickListener(this);
        receiving.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs this and the resume, pause, save and destroy calls below forwarded from
        // the activity's lifecycle.
        mapView.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_id");
        // init must run before getLocation, because the location callback uses aMap, mRouteSearch
        // and mEndPoint, which init creates.
        init();
        getLocation();
    }

    /**
     * Status "0" takes the order, "1"/"2" start the service, "3" finishes it; "8" and any other
     * status show a disabled button (other statuses with the caller's label).
     */
    private void init() {
        orderStatus = getIntent().getStringExtra("order_status");
        // Missing lat or lng extras default to -1; both values pass through Utils.bd_lat_u and
        // Utils.bd_lon_u, and those results form the route's end point.
        double endLat = getIntent().getDoubleExtra("lat", -1);
        double endLng = getIntent().getDoubleExtra("lng", -1);
        mEndPoint = new LatLonPoint(Utils.bd_lat_u(endLat, endLng), Utils.bd_lon_u(endLat, endLng));
        titleName.setText(R.string.查看路线);
        aMap = mapView.getMap();
        mRouteSearch = new RouteSearch(this);
        // With the listener registered here, the walk query sent after the location fix reports
        // back to onWalkRouteSearched.
        mRouteSearch.setRouteSearchListener(this);
        // The money extra is appended as text after the R.string.￥ string, e.g. "15" shows that
        // prefix followed by 15.
        orderMoney.setText(getString(R.string.￥) + getIntent().getStringExtra("money"));

        if (orderStatus.equals("0")) {
            titleRight.setVisibility(View.GONE);
            receiving.setText(R.string.接单);
        } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
            receiving.setText(R.string.开始服务);
            showCancel();
        } else if (orderStatus.equals("3")) {
            receiving.setText(R.string.完成服务);
            showCancel();
        } else if (orderStatus.equals("8")) {
            titleRight.setVisibility(View.GONE);
            receiving.setText(R.string.已完成);
            moneyLayout.setVisibility(View.GONE);
            reverseText();
        } else {
            titleRight.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
            receiving.setText(getIntent().getStringExtra("label"));
            reverseText();
        }
    }

    /**
     * Disables the action button and greys its text; used for statuses with no next step, so
     * clicks never reach onClick's receiving case.
     */
    private void reverseText() {
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Shows the cancel action with the title_right_bg background.
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * One fix only: the client is stopped in the first successful callback.
     */
    private void getLocation() {
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationListener(this);
        mlocationClient.setLocationOption(option);
        // Fixes arrive in onLocationChanged, which this activity implements.
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a good fix. Any other code is only logged and the client keeps
            // running, so a later callback can still deliver a fix.
            if (amapLocation.getErrorCode() == 0) {
                // Stopping first keeps this to one route query; a second fix would add markers and
                // search again.
                mlocationClient.stopLocation();
                mStartPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                // The markers show start and end at once. They stay on the map if the route search
                // fails; aMap.clear() removes them when a route arrives.
                aMap.addMarker(new MarkerOptions()
                        .position(AMapUtil.convertToLatLng(mStartPoint))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_paotui)));
                aMap.addMarker(new MarkerOptions()
                        .position(AMapUtil.convertToLatLng(mEndPoint))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end)));
                // Walk query from start to end with mode 0; the answer comes back asynchronously
                // to onWalkRouteSearched.
                mRouteSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(mStartPoint, mEndPoint), 0));
            } else {
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the location client created in getLocation.
        mlocationClient.onDestroy();
    }

    /**
     * The bus, drive and ride callbacks are required by OnRouteSearchListener; only walk routes
     * are queried here, so they stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }

    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    /**
     * 1000 is the success code; the first path replaces the two markers with the route and its own
     * start and end icons.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Any failure code, null result or empty path list leaves the two markers from
        // onLocationChanged in place.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            // Clearing removes those markers so the overlay's own start and end icons do not sit
            // on top of them.
            aMap.clear();
            WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, result.getPaths().get(0),
                    result.getStartPos(), result.getTargetPos()) {
                @Override
                protected BitmapDescriptor getStartBitmapDescriptor() {
                    return BitmapDescriptorFactory.fromResource(R.mipmap.amap_paotui);
                }

                @Override
                protected BitmapDescriptor getEndBitmapDescriptor() {
                    return BitmapDescriptorFactory.fromResource(R.mipmap.amap_end);
                }
            };
            walkRouteOverlay.addToMap();
            // Zooms the camera so the whole path fits, then hides the icons of the nodes along the
            // path.
            walkRouteOverlay.zoomToSpan();
            walkRouteOverlay.setNodeIconVisibility(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Only statuses 0 to 3 act here; status 0 takes the order with no confirm step, while
            // 1, 2 and 3 ask first.
            case R.id.receiving:
                if (orderStatus.equals("0")) {
                    requestOrder("staff/paotui/order/qiang", null);
                } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
                    showDialog(getString(R.string.确定要开始服务吗));
                } else if (orderStatus.equals("3")) {
                    showDialog(getString(R.string.确定已经完成服务了吗));
                }
                break;
            case R.id.title_right:
                showCancelOrder();
                break;
        }
    }

    /**
     * A title containing the "start" word starts the service; the other title finishes it.
     */
    private void showDialog(final String title) {
        // Only the negative button is wired, and it carries the confirm action. Because the title
        // picks the endpoint, callers must pass one of the two confirm strings from onClick.
        new RejectReceivingDialog(this).setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.contains(getString(R.string.开始))) {
                    requestOrder("staff/paotui/order/startwork", null);
                } else {
                    requestOrder("staff/paotui/order/finshed", null);
                }
            }
        }).show();
    }

    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mainThing holds the chosen cancel reason; when it is empty a snackbar asks for
                // one and no request is sent.
                if (TextUtils.isEmpty(dialog.mainThing)) {
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                } else {
                    // The reason is mainThing and the note text joined by a comma, e.g. mainThing
                    // "A" and note "B" give "A,B", and an empty note gives "A,".
                    requestOrder("staff/paotui/order/cancel", dialog.mainThing + "," + dialog.note.getText().toString());
                }
            }
        }).show();
    }

    /**
     * Sends order_id (and the cancel reason when given); on success posts the list refreshes,
     * returns RESULT_OK with "type" = the step's text, and closes.
     */
    private void requestOrder(final String api, String reason) {
        // A JSONException here is only printed; the request still goes out with whatever was put
        // before it.
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", orderId);
            if (reason != null)
                o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // api is both the endpoint path and, in onResponse, the key that picks which refresh
        // events to post.
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // A null body makes sr.error throw; the catch below turns that into a toast
                    // and a crash log entry.
                    StaffResponse sr = response.body();
                    // An error of "0" is success; any other value shows the server's message and
                    // keeps the screen open.
                    if (sr.error.equals("0")) {
                        String type;
                        switch (api) {
                            // Taking an order posts true under receiving_success and an empty
                            // string under pending_changed.
                            case "staff/paotui/order/qiang":
                                EventBus.getDefault().post(true, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                type = getString(R.string.接单成功);
                                break;
                            case "staff/paotui/order/startwork":
                                type = getString(R.string.开始服务);
                                EventBus.getDefault().post(type, "pending_changed");
                                break;
                            // Finishing and cancelling both refresh the pending and the complete
                            // lists.
                            case "staff/paotui/order/finshed":
                                type = getString(R.string.完成服务);
                                EventBus.getDefault().post(type, "pending_changed");
                                EventBus.getDefault().post("", "complete_changed");
                                break;
                            // Any endpoint not listed above, here only cancel, takes this branch.
                            default:
                                type = getString(R.string.取消成功);
                                EventBus.getDefault().post(type, "pending_changed");
                                EventBus.getDefault().post("", "complete_changed");
                                break;
                        }
                        // The caller reads the type extra from this result to learn which step
                        // succeeded.
                        Intent resultI = new Intent();
                        resultI.putExtra("type", type);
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
                // Network failures only show a snackbar; the screen stays open so the step can be
                // retried.
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
