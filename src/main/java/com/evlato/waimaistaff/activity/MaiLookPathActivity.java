/*
 * Shows a walking route on a map for one delivery order and lets the staff member move the order
 * to its next state. onCreate binds the views and starts the map; init then reads the order and
 * coordinates from the Intent, and sets the action button by order status. After that, getLocation
 * requests a position fix. onLocationChanged turns the fix into a start point, places markers and
 * starts route searches, and the asynchronous results are drawn in onWalkRouteSearched. Taps on
 * the action button or the cancel button open dialogs or send server requests. On success, these
 * post EventBus events, set a result and finish the activity.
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
import com.evlato.waimaistaff.widget.SetMoneyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the route-search, click and location listener, so all three kinds of
 * callback land on this instance.
 */
public class MaiLookPathActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener,
        AMapLocationListener {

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
    private AMap aMap;
    private MapView mapView;
    private RouteSearch mRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    /**
     * Set only in onLocationChanged from the device fix; until then route searches are refused.
     */
    private LatLonPoint mStartPoint;//起点，
    private LatLonPoint mEndPoint;//终点，
    /**
     * Purchase point, used as the middle stop when isAppoint is true.
     */
    private LatLonPoint mOEndPoint;//购买点 o endpoint
    private Context mContext;
    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * These coordinates fall back to -1 when the matching Intent extra is absent.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    private double oEndLat;
    private double oEndLng;
    /**
     * 声明AMapLocationClient类对象
     */
    AMapLocationClient mlocationClient;
    /**
     * 声明mLocationOption对象
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * True means the route has two legs, start to purchase point and purchase point to end.
     */
    boolean isAppoint;
    /**
     * Replaced in init by the "order_status" extra; both init and onClick compare it against the
     * codes "0" to "8".
     */
    String orderStatus = "-1";
    String orderId = "-1";
    boolean startFlag = true;
    boolean endFlag = true;

    /**
     * The order here matters: views must be bound before init touches them, and mapView.onCreate
     * must run before init calls getMap. init must also finish before getLocation, because the
     * location callback uses aMap and the end points.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_look_path);
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_id");

        moneyLabel.setText(R.string.配送费);

        init();
        getLocation();
    }

    /**
     * Reads all order data from the Intent and sets the action button's text, its enabled state
     * and the cancel button for the current status.
     */
    private void init() {
        isAppoint = getIntent().getBooleanExtra("is_appoint", false);
        orderStatus = getIntent().getStringExtra("order_status");

        endLat = getIntent().getDoubleExtra("lat", -1);
        endLng = getIntent().getDoubleExtra("lng", -1);
        oEndLat = getIntent().getDoubleExtra("o_lat", -1);
        oEndLng = getIntent().getDoubleExtra("o_lng", -1);

        orderMoney.setText(getString(R.string.￥) + getIntent().getStringExtra("money"));

        // The Intent coordinates pass through Utils.bd_lat_u and bd_lon_u before becoming points.
        // The start point from the location fix does not get this treatment.
        mOEndPoint = new LatLonPoint(Utils.bd_lat_u(oEndLat, oEndLng), Utils.bd_lon_u(oEndLat, oEndLng));
        mEndPoint = new LatLonPoint(Utils.bd_lat_u(endLat, endLng), Utils.bd_lon_u(endLat, endLng));
        titleName.setText(R.string.查看路线);

        // getMap is called only when aMap is still null; clear then removes any markers or
        // overlays already on the map.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.clear();

        // Results of every route search come back to this activity's onWalkRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        // Status "0" offers taking the order, with no cancel button. Statuses "1" or "2" and "3"
        // offer marking the order as bought or delivered, and "4" offers setting the total; each
        // of these also shows cancel. "5" and "8" show a finished label and disable the button,
        // and "8" also hides the fee. Any other code shows the Intent's "label" text, disabled.
        if (orderStatus.equals("0")) {
            titleRight.setVisibility(View.GONE);
            receiving.setText(R.string.接单);
        } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
            receiving.setText(R.string.已购买);
            showCancel();
        } else if (orderStatus.equals("3")) {
            receiving.setText(R.string.已送达);
            showCancel();
        } else if (orderStatus.equals("4")) {
            receiving.setText(R.string.设定总额);
            showCancel();
        } else if (orderStatus.equals("5")) {
            receiving.setText(R.string.已设定总额);
            reverseText();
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
     * Adds three markers: the courier's position, the purchase point and the destination.
     * mStartPoint must already be set, which is why this runs only after a successful fix.
     */
    private void setfromandtoMarker() {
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
     * Disables the action button and greys it out, so statuses that call this accept no further
     * action from it.
     */
    private void reverseText() {
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Makes the cancel button visible; the statuses that use it allow cancelling the order.
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    //定位
    private void getLocation() {


//初始化定位
        mlocationClient = new AMapLocationClient(this);


//初始化定位参数

        mLocationOption = new AMapLocationClientOption();


//设置定位回调监听
        mlocationClient.setLocationListener(this);

//设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

//设置定位参数
        mlocationClient.setLocationOption(mLocationOption);


//启动定位
        mlocationClient.startLocation();
    }

    /**
     * Error code 0 means the fix succeeded. On failure this only logs, and stopLocation is not
     * called in that branch.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // Location is stopped first, so one successful fix leads to one set of markers and
                // one route search.
                mlocationClient.stopLocation();
//可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源
                startLat = amapLocation.getLatitude();//获取纬度
                startLng = amapLocation.getLongitude();//获取经度
                mStartPoint = new LatLonPoint(startLat, startLng);
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

                // Markers go on before the search; mode 0 is passed straight into each
                // WalkRouteQuery.
                setfromandtoMarker();
                searchRouteResult(0);
            } else {
                //定位失败:
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * The MapView needs each activity lifecycle call forwarded to it to keep drawing correctly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // The location client is released along with the map. It was created in getLocation, which
        // onCreate always calls.
        super.onDestroy();
        mapView.onDestroy();
        mlocationClient.onDestroy();
    }

    /**
     * 步行路径规划搜索
     */
    public void searchRouteResult(int mode) {
        // With no fix yet there is no start point, so the search is skipped after a toast.
        if (mStartPoint == null) {
            Toast.makeText(mContext, "定位中，稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndPoint == null) {
            Toast.makeText(mContext, "终点未设置", Toast.LENGTH_SHORT).show();
        }
        showProgressDialog();
        // Two asynchronous queries are sent one after the other. Each result arrives separately in
        // onWalkRouteSearched and draws its own leg. The single progress dialog is dismissed by
        // whichever result comes back first.
        if (isAppoint) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    mStartPoint, mOEndPoint);
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);

            RouteSearch.FromAndTo fromAndTo1 = new RouteSearch.FromAndTo(
                    mOEndPoint, mEndPoint);
            RouteSearch.WalkRouteQuery query1 = new RouteSearch.WalkRouteQuery(fromAndTo1, mode);
            mRouteSearch.calculateWalkRouteAsyn(query1);
        } else {
            // Without a purchase stop, one query runs straight from the fix to the destination.
            Log.d("112233", "startPoint " + mStartPoint);
            Log.d("112233", "endPoint " + mEndPoint);

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    mStartPoint, mEndPoint);
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);
        }
    }


    /**
     * These bus, drive and ride callbacks are required by the listener interface; only walk
     * queries are ever sent, so they stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(com.amap.api.services.route.RideRouteResult result, int errorCode) {
    }

    /**
     * Only the first path of a successful, non-empty result is drawn; a failed or empty result
     * just closes the progress dialog.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        Log.d("112233", "111");
        dismissProgressDialog();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    // The overlay's own start and end icons are swapped for a transparent image,
                    // so the markers from setfromandtoMarker stay the visible ones.
                    WalkRouteOverlay walkRouteOverlay =
                            new WalkRouteOverlay(this, aMap, walkPath,
                                    mWalkRouteResult.getStartPos(),
                                    mWalkRouteResult.getTargetPos()) {
                        @Override
                        protected BitmapDescriptor getStartBitmapDescriptor() {
                            return BitmapDescriptorFactory.fromResource(R.mipmap.transparent);
                        }

                        @Override
                        protected BitmapDescriptor getEndBitmapDescriptor() {
                            return BitmapDescriptorFactory.fromResource(R.mipmap.transparent);
                        }
                    };
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    // Each leg zooms to its own extent, so with two legs the result that arrives
                    // last sets the final view.
                    walkRouteOverlay.zoomToSpan();
                    walkRouteOverlay.setNodeIconVisibility(false);//是否隐藏转向点
                } else if (result != null && result.getPaths() == null) {
                }

            }
        }
    }

    /**
     * One dialog instance is created lazily and reused for every later search.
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


    /**
     * 隐藏进度条
     */
    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Only statuses "0" to "4" do anything on the action button. The others either disable it in
     * init or have no branch here.
     */
    @OnClick({R.id.title_back, R.id.receiving, R.id.title_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving:
                if (orderStatus.equals("0")) {
                    requestOrderWork("staff/paotui/order/qiang", orderId);
                } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
                    // The dialog title also selects the request: showDialog checks it for the 购买
                    // string.
                    showDialog(getString(R.string.确定已经购买了吗));
                } else if (orderStatus.equals("3")) {
                    showDialog(getString(R.string.确定已经送达了吗));
                } else if (orderStatus.equals("4")) {
                    showSetMoneyDialog();
                }
                break;
            case R.id.title_right:
                showCancelOrder();
                break;
        }
    }

    /**
     * The entered amount is trimmed and sent as text; this method does not check the format.
     */
    private void showSetMoneyDialog() {
        SetMoneyDialog dialog = new SetMoneyDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = dialog.inputMoney.getText().toString().trim();
                requestSetMoney("staff/paotui/order/setprice", money, orderId);
            }
        }).show();
    }

    /**
     * Sends order_id and jiesuan_price. When error is "0", it posts to the "complete_changed" tag
     * and closes the activity; any other error shows the server message.
     */
    private void requestSetMoney(String api, String money, String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The call is enqueued, so the response is handled in the callback and not in this method.
        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // A null body or a null error field throws inside this try, and the catch shows a
                // generic toast and writes the exception to a file.
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        EventBus.getDefault().post(getString(R.string.设定总额成功), "complete_changed");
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
     * The reason is mainThing, a comma, then the note. For example, mainThing "A" with an empty
     * note gives "A,". An empty mainThing stops the request and shows a message.
     */
    private void showCancelOrder() {
        CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog.mainThing)) {
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                } else {
                    String reason = dialog.mainThing + "," + dialog.note.getText().toString();
                    requestCancelOrder("staff/paotui/order/cancel", orderId, reason);
                }
            }
        }).show();
    }

    /**
     * On success it notifies both the pending and complete lists, then returns RESULT_OK with type
     * set to the cancel-success text before finishing.
     */
    private void requestCancelOrder(String api, String order_id, String reason) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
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
     * Returns RESULT_OK with the given "type" text to the caller and finishes.
     */
    private void setResult(String type) {
        Intent resultI = new Intent();
        resultI.putExtra("type", type);
        setResult(RESULT_OK, resultI);
        finish();
    }

    /**
     * The api path is both the endpoint and the switch key for what happens on success. So a path
     * not listed in the switch posts no events but still finishes the activity.
     */
    private void requestOrderWork(String api, final String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        switch (api) {
                            // Taking the order also posts true to "receiving_success" and then
                            // refreshes the pending list.
                            case "staff/paotui/order/qiang":
                                EventBus.getDefault().post(true, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                setResult(getString(R.string.接单成功));
                                break;
                            case "staff/paotui/order/startwork":
                                EventBus.getDefault().post(getString(R.string.已购买), "pending_changed");
                                setResult(getString(R.string.已购买));
                                break;
                            // Delivery updates the pending list and the complete list, since the
                            // order moves from one to the other.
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
     * The title chooses the endpoint. The "bought?" prompt contains the 购买 string and sends
     * startwork; the "delivered?" prompt does not and sends finshed.
     */
    private void showDialog(final String title) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (title.contains(getString(R.string.购买))) {
                            requestOrderWork("staff/paotui/order/startwork", orderId);
                        } else {
                            requestOrderWork("staff/paotui/order/finshed", orderId);
                        }
                    }
                }).show();
    }

}
