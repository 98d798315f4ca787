/*
 * Shows a walking route on a map from the device's current position to an order's location, and
 * lets the user move that order on according to its status. onCreate binds the views, then init
 * reads the intent extras (status, destination, money, label) and sets the button text and which
 * controls show; getLocation then starts a high-accuracy location request. The first successful
 * fix sets the start point, places markers and starts an asynchronous walk search, which
 * onWalkRouteSearched draws. Button presses send accept, start, finish, set-price or cancel
 * requests to an endpoint chosen by Api.FROM; on success they post EventBus events and finish the
 * activity.
 */
package com.evlato.waimaistaff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.evlato.waimaistaff.model.Api;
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
 * The activity is its own listener for route searches, location updates and clicks, and all three
 * bound click targets arrive at the one onClick below.
 */
public class HouseLookPathActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener, AMapLocationListener {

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

    /**
     * The MapView must be told of each lifecycle event, which is why onResume, onPause,
     * onSaveInstanceState and onDestroy forward to it.
     */
    private MapView mapView;
    private AMap aMap;
    private Context mContext = this;
    /**
     * Stays null until the first successful fix; searchRouteResult refuses to run while it is
     * null.
     */
    private LatLonPoint mStartPoint = null; //起点
    private LatLonPoint mEndPoint = null;//终点
    /**
     * The only route type for which searchRouteResult sends a query.
     */
    private final int ROUTE_TYPE_WALK = 3;

    private RouteSearch mRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    private ProgressDialog progDialog = null;// 搜索时进度条


    /**
     * Both are read from the launching intent; orderStatus picks the button label in init and the
     * action in onClick, and orderId goes into every request body.
     */
    String orderStatus = "-1", orderId = "-1";
    /**
     * Raw destination from the "lat" and "lng" extras, -1 when an extra is absent; it is converted
     * through Utils before becoming mEndPoint.
     */
    private double endLat,endLng;
    private double startLat,startLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_look_path);
        // Binding must come before init, because init writes straight into the bound views.
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.map);
        // The map view gets the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
        init();
        // Location starts only after init, so aMap and mEndPoint already exist when the first fix
        // draws markers and searches.
        getLocation();

        // Read after init, which does not use it; only the click handlers and requests need it.
        orderId = getIntent().getStringExtra("order_id");
    }

    private void init() {
        orderStatus = getIntent().getStringExtra("order_status");
        endLat=getIntent().getDoubleExtra("lat",-1);
        endLng=getIntent().getDoubleExtra("lng",-1);
        // The destination goes through Utils.bd_lat_u and Utils.bd_lon_u, each given both
        // coordinates, while the start point from the location fix is used unchanged.
        mEndPoint=new LatLonPoint(Utils.bd_lat_u(endLat,endLng),Utils.bd_lon_u(endLat,endLng));
        titleName.setText(R.string.查看路线);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The listener set on it below is this activity, so search results come back to
        // onWalkRouteSearched.
        mRouteSearch = new RouteSearch(this);

        // The currency string resource is prefixed to the "money" extra, so an extra of "30" shows
        // as that prefix followed by 30.
        orderMoney.setText(getString(R.string.￥)+getIntent().getStringExtra("money"));

        mRouteSearch.setRouteSearchListener(this);

        // Status "0" offers accepting without a cancel button; "1" to "4" show the cancel button
        // with an action label; "5", "8" and any other status disable the action button through
        // reverseText, and "8" and the fallback also hide the money row, the fallback showing the
        // "label" extra.
        if (orderStatus.equals("0")) {
            titleRight.setVisibility(View.GONE);
            receiving.setText(R.string.接单);
        } else if (orderStatus.equals("1")||orderStatus.equals("2")) {
            receiving.setText(R.string.开始服务);
            showCancel();
        } else if (orderStatus.equals("3")) {
            receiving.setText(R.string.完成服务);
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
     * The start marker's icon is an inflated layout and the end marker's a bitmap resource; both
     * points must be set, which onLocationChanged ensures for the start before calling this.
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.amap_start_icon_view, null))));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end)));
    }

    /**
     * The client is released in onDestroy; its fields are declared lower in the class.
     */
    private void getLocation() {
        mlocationClient = new AMapLocationClient(this);
//初始化定位参数
        mLocationOption = new AMapLocationClientOption();
//设置定位监听
        mlocationClient.setLocationListener(this);
//设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
// 开始定位，定位成功后在回调中停止
        mlocationClient.startLocation();
    }

    /**
     * A disabled view receives no clicks, so for these statuses onClick never sees the action
     * button; the grey text shows that state.
     */
    private void reverseText() {
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Makes the cancel control in the title bar visible and gives it its background.
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // Stopping after the first good fix means the markers are placed and the route
                // searched only once.
                mlocationClient.stopLocation();
//定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                startLat = amapLocation.getLatitude();//获取纬度
                startLng = amapLocation.getLongitude();//获取经度

                mStartPoint = new LatLonPoint(startLat,startLng);

                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

                // Markers go down before the search; onWalkRouteSearched clears the map first, so
                // on success these markers are replaced by the overlay's own start and end icons.
                setfromandtoMarker();
                // Mode 0 is passed unchanged into the walk query.
                searchRouteResult(ROUTE_TYPE_WALK, 0);
            } else {
//显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());

            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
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
        super.onDestroy();
        mapView.onDestroy();
        // The location client is released together with the map so no further location callbacks
        // arrive.
        mlocationClient.onDestroy();
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Only reached if a search runs before a fix.
        if (mStartPoint == null) {
            Toast.makeText(mContext, "定位中，稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndPoint == null) {
            Toast.makeText(mContext, "终点未设置", Toast.LENGTH_SHORT).show();
        }
        // The dialog shown here is dismissed in onWalkRouteSearched when the result comes back.
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // For any other route type the progress dialog has already been shown but no query is
        // sent.
        if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * 公交路线查询回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    /**
     * 驾车规划
     *
     * @param result
     * @param errorCode
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(com.amap.api.services.route.RideRouteResult result, int errorCode) {
    }

    /**
     * 步行查询回调
     *  @param result
     * @param errorCode
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Dismissed first so the dialog closes whatever the error code.
        dismissProgressDialog();
        // Clearing removes every overlay on the map, including the markers from
        // setfromandtoMarker.
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    // Only the first path of the result is drawn.
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos()){
                        @Override
                        protected BitmapDescriptor getStartBitmapDescriptor() {
                            // The start icon depends on Api.FROM: "house" and "weixiu" each get
                            // their own icon, any other value a third one.
                            return  Api.FROM.equals("house")?BitmapDescriptorFactory.fromResource(R.mipmap.amap_ayi):Api.FROM.equals("weixiu")?BitmapDescriptorFactory.fromResource(R.mipmap.amap_weixiu):BitmapDescriptorFactory.fromResource(R.mipmap.amap_paotui);
                        }


                        @Override
                        protected BitmapDescriptor getEndBitmapDescriptor() {
                            return BitmapDescriptorFactory.fromResource(R.mipmap.amap_end);
                        }


                    };
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    // Moves the camera so the whole route fits in view.
                    walkRouteOverlay.zoomToSpan();
                    walkRouteOverlay.setNodeIconVisibility(false);//是否隐藏转弯的节点标识 true代表显示 false代表隐藏

                } else if (result != null && result.getPaths() == null) {

                }
            }
        }
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One dialog is reused per activity, and its settings are reapplied on each call.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    //声明AMapLocationClient类对象
    AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Behaviour of the action button depends on orderStatus from init; statuses outside "0" to "4"
     * do nothing here.
     */
    @OnClick({R.id.title_back, R.id.receiving, R.id.title_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving: {
                if (orderStatus.equals("0")) {
                    // Only "house" picks the house accept endpoint; any other Api.FROM value uses
                    // the weixiu one.
                    if (Api.FROM.equals("house"))
                        requestOrderWork("staff/house/order/qiang", orderId);
                    else requestOrderWork("staff/weixiu/order/qiang", orderId);
                } else if (orderStatus.equals("1")||orderStatus.equals("2")) {
                    // Start and finish share one confirm dialog; its title later decides which
                    // endpoint is called.
                    showDialog(getString(R.string.确定要开始服务吗));
                } else if (orderStatus.equals("3")) {
                    showDialog(getString(R.string.确定已经完成服务了吗));
                } else if (orderStatus.equals("4")) {
                    showSetMoneyDialog();
                }
            }
            break;
            case R.id.title_right: {
                showCancelOrder();
            }
            break;
            default:
                break;
        }
    }

    /**
     * A cancel reason must be picked (mainThing non-empty); the reason sent is mainThing, a comma,
     * then the note text, so "A" with an empty note becomes "A,".
     */
    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(HouseLookPathActivity.this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog.mainThing))
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                else {
                    String reason = dialog.mainThing + "," + dialog.note.getText().toString();
                    if (Api.FROM.equals("house"))
                        requestCancelOrder("staff/house/order/cancel", orderId, reason);
                    else requestCancelOrder("staff/weixiu/order/cancel", orderId, reason);

                }
            }
        }).show();
    }

    /**
     * 取消订单接口
     */
    private void requestCancelOrder(String api, String order_id, String reason) {
        // A JSONException here is only logged, and the body is still sent.
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Retrofit runs the call in the background and delivers the callback on the Android main
        // thread, so the UI can be changed in it.
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // A null body or error field throws inside the try and ends in the catch, which
                // shows a toast and records the exception with Utils.saveCrashInfo2File.
                try {
                    StaffResponse sr = response.body();
                    // An error value of "0" counts as success; any other value shows the server's
                    // message.
                    if (sr.error.equals("0")) {
                        // These tagged events let other screens holding pending and completed
                        // lists refresh.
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
     * Sets RESULT_OK with the given "type" extra for the caller, then finishes.
     */
    private void setResult(String type) {
        Intent resultI = new Intent();
        resultI.putExtra("type", type);
        setResult(RESULT_OK, resultI);
        finish();
    }

    /**
     * 用于请求操作订单的接口
     * <p>
     * 不同状态下的订单  不同的情况的不同的处理方式
     */
    private void requestOrderWork(final String api, String order_id) {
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
                        // The endpoint path picks the follow-up, and the house and weixiu paths
                        // share each case.
                        switch (api) {
                            case "staff/weixiu/order/qiang":
                            case "staff/house/order/qiang":
                                EventBus.getDefault().post(true, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                setResult(getString(R.string.接单成功));
                                break;
                            case "staff/weixiu/order/startwork":
                            case "staff/house/order/startwork":
                                EventBus.getDefault().post(getString(R.string.开始服务), "pending_changed");
                                setResult(getString(R.string.开始服务));
                                break;
                            case "staff/weixiu/order/finshed":
                            case "staff/house/order/finshed":
                                EventBus.getDefault().post(getString(R.string.完成服务), "pending_changed");
                                setResult(getString(R.string.完成服务));
                                EventBus.getDefault().post("", "complete_changed");
                                break;
                            default:
                                break;
                        }
                        // Also reached when the path matches no case, which then closes without
                        // setting a result.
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
     * 开始服务和完成服务
     *
     * @param title
     */
    private void showDialog(final String title) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Api.FROM.equals("house")) {
                    // The title is checked for the start string resource to choose startwork over
                    // finshed; for an Api.FROM other than "house" or "weixiu" nothing is sent.
                    if (title.contains(getString(R.string.开始))) {
                        requestOrderWork("staff/house/order/startwork", orderId);
                    } else {
                        requestOrderWork("staff/house/order/finshed", orderId);
                    }
                } else if (Api.FROM.equals("weixiu")) {
                    if (title.contains(getString(R.string.开始))) {
                        requestOrderWork("staff/weixiu/order/startwork", orderId);
                    } else {
                        requestOrderWork("staff/weixiu/order/finshed", orderId);
                    }
                }
            }
        })
                .show();
    }

    private void showSetMoneyDialog() {
        final SetMoneyDialog dialog = new SetMoneyDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered amount is trimmed and sent as a string in the jiesuan_price field.
                String money = dialog.inputMoney.getText().toString().trim();
                if (Api.FROM.equals("house")) {
                    requestSetMoney("staff/house/order/setprice", money, orderId);
                } else if (Api.FROM.equals("weixiu")) {
                    requestSetMoney("staff/weixiu/order/setprice", money, orderId);
                }
            }
        }).show();
    }


    /**
     * On success it only posts to "complete_changed" and finishes, without setting an activity
     * result as the other requests do.
     */
    private void requestSetMoney(String api, String money, String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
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
                // A failed call leaves the activity open and shows the network message on the
                // action button.
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

}
