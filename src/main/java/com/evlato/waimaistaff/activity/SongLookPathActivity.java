/*
 * Shows a courier's walking route on an AMap 2D map, from the device position to a shop and on to
 * the delivery point, and lets the courier advance or cancel the errand order. onCreate reads the
 * order data from the launching intent, init prepares the map and labels the main button by
 * status, and getLocation starts positioning. The first good fix drops three markers and fires two
 * asynchronous walk searches, each drawn as it arrives. Button taps post order actions through
 * HttpUtils; on success the activity posts EventBus events, returns RESULT_OK and finishes.
 */
package com.evlato.waimaistaff.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 功能：跑腿地图路线浏览
 */

public class SongLookPathActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener
        , AMapLocationListener {

    private AMap aMap;
    private Context mContext;
    private MapView mapView;
    private RouteSearch mRouteSearch;
    /**
     * Device position, set only by the first successful fix in onLocationChanged;
     * searchRouteResult shows a toast and returns while it is null.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    /**
     * Drawn with the shop icon, it is the end of the first walking leg and the start of the
     * second.
     */
    private LatLonPoint mOEndPoint;
    private double startLat, startLng, endLat, endLng, oEndLat, oEndLng;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.money_layout)
    LinearLayout moneyLayout;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.money_label)
    TextView moneyLabel;

    private ProgressDialog progDialog = null;
    private WalkRouteResult mWalkRouteResult;
    AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The launching intent must carry order_status, because init and onClick call equals on it;
     * "0", "1"/"2" and "3" each get their own action and any other value makes the screen
     * read-only.
     */
    String orderStatus = "-1";
    String orderId = "-1";
    boolean startFlag = true, endFlag = true;

    /**
     * mapView.onCreate receives the saved state before init asks it for the map, and getLocation
     * comes last so its callback finds aMap and both intent points already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_look_path);
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        orderId = getIntent().getStringExtra("order_id");
        moneyLabel.setText(R.string.配送费);
        init();
        getLocation();
    }

    private void init() {
        orderStatus = getIntent().getStringExtra("order_status");
        // Missing coordinate extras default to -1 and are used as they are in the points built
        // below.
        endLat = getIntent().getDoubleExtra("lat", -1);
        endLng = getIntent().getDoubleExtra("lng", -1);
        oEndLat = getIntent().getDoubleExtra("o_lat", -1);
        oEndLng = getIntent().getDoubleExtra("o_lng", -1);
        orderMoney.setText(getString(R.string.￥) + getIntent().getStringExtra("money"));
        // Both intent points pass through Utils.bd_lat_u and Utils.bd_lon_u, while the device
        // position in onLocationChanged is used directly.
        mOEndPoint = new LatLonPoint(Utils.bd_lat_u(oEndLat, oEndLng), Utils.bd_lon_u(oEndLat, oEndLng));
        mEndPoint = new LatLonPoint(Utils.bd_lat_u(endLat, endLng), Utils.bd_lon_u(endLat, endLng));
        titleName.setText(R.string.查看路线);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Starts from an empty map, so markers and route overlays are drawn fresh.
        aMap.clear();
        // Registering this activity as listener sends every walk search answer to
        // onWalkRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);//加载就显示路线
        // Status "0" hides the cancel button and a tap goes to the qiang endpoint; "1"/"2" and "3"
        // show cancel and a tap asks for confirmation before startwork or finshed.
        if (orderStatus.equals("0")) {
            titleRight.setVisibility(View.GONE);
            receiving.setText(R.string.接单);
        } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
            receiving.setText(R.string.已取件);
            showCancel();
        } else if (orderStatus.equals("3")) {
            receiving.setText(R.string.已送达);
            showCancel();
        } else {
            // Any other status hides cancel and the fee, shows the label passed in the intent and
            // disables the main button, so onClick has no branch for it.
            titleRight.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
            receiving.setText(getIntent().getStringExtra("label"));
            reverseText();
        }
    }

    /**
     * Runs only from onLocationChanged after mStartPoint is set; the route overlays hide their own
     * end icons, so these three markers are the only ones marking the stops.
     */
    private void setfromandtoMarker() {//加载三种标记
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.amap_paotui)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mOEndPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.amap_shop)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.amap_end)));
    }

    /**
     * Greys out and disables the main button for statuses that have no action.
     */
    private void reverseText() {
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Shows the title-right button, which onClick treats as cancel.
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * One client per activity, released in onDestroy; the listener is this activity, so every fix
     * arrives in onLocationChanged.
     */
    private void getLocation() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Only the first successful fix is used: the client is stopped at once, so markers and the two
     * searches run once per screen. An error result is only logged and the client keeps running,
     * so a later fix can still start the search; a null location is ignored.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                mlocationClient.stopLocation();
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                startLat = amapLocation.getLatitude();//获取纬度
                startLng = amapLocation.getLongitude();//获取经度
                mStartPoint = new LatLonPoint(startLat, startLng);
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                setfromandtoMarker();
                searchRouteResult(0);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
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

    /**
     * mlocationClient is always created in onCreate through getLocation, so it is set by the time
     * this runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mlocationClient.onDestroy();
    }

    /**
     * Splits the route into two legs, position to mOEndPoint and mOEndPoint to mEndPoint, and
     * starts both without waiting; each answer comes back on its own through onWalkRouteSearched.
     * mode is the walk-query mode, 0 when called from onLocationChanged.
     */
    public void searchRouteResult(int mode) {
        if (mStartPoint == null) {
            Toast.makeText(mContext, "定位中，稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndPoint == null) {
            Toast.makeText(mContext, "终点未设置", Toast.LENGTH_SHORT).show();
        }
        // One progress dialog covers both queries.
        showProgressDialog();

        // 起点到商家的步行路线
        final RouteSearch.FromAndTo fromAndTo1 = new RouteSearch.FromAndTo(
                mStartPoint, mOEndPoint);
        RouteSearch.WalkRouteQuery query1 = new RouteSearch.WalkRouteQuery(fromAndTo1, mode);
        mRouteSearch.calculateWalkRouteAsyn(query1);
        // 商家到终点的步行路线
        RouteSearch.FromAndTo fromAndTo2 = new
                RouteSearch.FromAndTo(mOEndPoint, mEndPoint);
        RouteSearch.WalkRouteQuery query2 = new RouteSearch.WalkRouteQuery(fromAndTo2, mode);
        mRouteSearch.calculateWalkRouteAsyn(query2);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(com.amap.api.services.route.RideRouteResult result, int errorCode) {
    }

    /**
     * Called once per leg; 1000 is the success code, and only the first path of a non-empty result
     * is drawn. Any other code is reported in a toast.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        Log.d("112233", "111");
        // Closed on the first answer that arrives, so the dialog does not wait for the second leg.
        dismissProgressDialog();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Holds only the latest leg; the earlier leg stays drawn because each call
                    // builds its own overlay.
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    // Start and end icons are swapped for a transparent image because
                    // setfromandtoMarker already marks the three stops.
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos()) {
                        @Override
                        protected BitmapDescriptor getStartBitmapDescriptor() {
                            return BitmapDescriptorFactory
                                    .fromResource(R.mipmap.transparent);
                        }
                        @Override
                        protected BitmapDescriptor getEndBitmapDescriptor() {
                            return BitmapDescriptorFactory
                                    .fromResource(R.mipmap.transparent);
                        }
                    };
                    // removeFromMap acts on this new overlay only, so the other leg's line
                    // remains; zoomToSpan then fits the camera to whichever leg answered last.
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                    walkRouteOverlay.setNodeIconVisibility(false);
                } else if (result != null && result.getPaths() == null) {
                }
            }
        } else {
            ToastUtil.show(this, getString(R.string.路线搜索失败, errorCode));
        }
    }

    /**
     * Reuses one dialog instance across searches; it is cancelable, so the user can close it
     * before results return.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Reached both through the generated binder for these three ids and through the
     * View.OnClickListener interface.
     */
    @OnClick({R.id.title_back, R.id.receiving, R.id.title_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving://不一样的确定
                // Status "0" posts at once, while "1"/"2" and "3" ask for confirmation first;
                // other statuses match no branch because the button is disabled.
                if (orderStatus.equals("0")) {
                    requestOrderWork("staff/paotui/order/qiang", orderId);
                } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
                    showDialog(getString(R.string.确定已经取件了吗));
                } else if (orderStatus.equals("3")) {
                    showDialog(getString(R.string.确定已经送达了吗));
                }
                break;
            case R.id.title_right:
                showCancelOrder();
                break;
        }
    }

    /**
     * Cancellation needs a chosen reason: an empty dialog.mainThing only shows a snackbar and
     * sends nothing.
     */
    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(dialog.mainThing)) {
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                } else {
                    // The note is appended after a comma even when empty, so reason X with no note
                    // is sent as "X,".
                    String reason = dialog.mainThing + "," + dialog.note.getText().toString();
                    requestCancelOrder("staff/paotui/order/cancel", orderId, reason);
                }
            }
        }).show();
    }

    /**
     * Sends order_id and reason as one JSON string through HttpUtils.requestData and handles the
     * reply in the Retrofit callback.
     */
    private void requestCancelOrder(final String api, final String order_id, final String reason) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new retrofit2.Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // error "0" means success; a null body throws here and lands in the catch,
                    // which shows a toast and writes the exception through
                    // Utils.saveCrashInfo2File.
                    if (sr.error.equals("0")) {
                        // Listeners on pending_changed get the cancel text, and complete_changed
                        // gets an empty string, before the result is returned.
                        EventBus.getDefault().post(getString(R.string.取消成功), "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        Intent resultI = new Intent();
                        resultI.putExtra("type", getString(R.string.取消成功));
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

    /**
     * Returns RESULT_OK with the given text as the type extra and finishes, so the caller learns
     * which action succeeded.
     */
    private void setResult(String type) {
        Intent resultI = new Intent();
        resultI.putExtra("type", type);
        setResult(RESULT_OK, resultI);
        finish();
    }

    /**
     * Shared by the qiang, startwork and finshed actions; the api string selects both the endpoint
     * and, on success, which events and result text follow.
     */
    private void requestOrderWork(final String api, String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new retrofit2.Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // Cases compare the exact literals the callers pass, so a new endpoint
                        // without its own case would finish with no result set.
                        switch (api) {
                            case "staff/paotui/order/qiang":
                                EventBus.getDefault().post(true, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                setResult(getString(R.string.接单成功));
                                break;
                            case "staff/paotui/order/startwork":
                                EventBus.getDefault().post(getString(R.string.已取件), "pending_changed");
                                setResult(getString(R.string.已取件));
                                break;
                            case "staff/paotui/order/finshed":
                                EventBus.getDefault().post(getString(R.string.已送达), "pending_changed");
                                setResult(getString(R.string.已送达));
                                EventBus.getDefault().post("", "complete_changed");
                                break;
                        }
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

    /**
     * The confirm button sends startwork or finshed depending on the title, so the title chosen in
     * onClick decides the request.
     */
    private void showDialog(final String title) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the title contains the text of R.string.取件 the request is startwork,
                // otherwise finshed; the status "1"/"2" title must contain that text and the
                // status "3" title must not.
                if (title.contains(getString(R.string.取件))) {
                    requestOrderWork("staff/paotui/order/startwork", orderId);
                } else {
                    requestOrderWork("staff/paotui/order/finshed", orderId);
                }
            }
        }).show();
    }
}
