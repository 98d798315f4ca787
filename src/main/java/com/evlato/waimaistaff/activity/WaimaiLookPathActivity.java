/*
 * Shows a courier's walking route for one delivery order on an AMap map and lets the courier act
 * on that order. onCreate reads the order, staff and coordinate extras. init then sets the shop
 * and customer points and picks the bottom button's label from staffId and orderStatus, and
 * getLocation starts a high-accuracy location request. The first good fix sets the start point,
 * adds three markers and fires two asynchronous walk searches, current position to shop and shop
 * to customer, each drawn in onWalkRouteSearched. The bottom and top-right buttons lead to POST
 * requests whose success notifies other screens over EventBus, returns a result and closes the
 * activity.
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own route-search, click and location listener, so every callback below reads and
 * writes the fields of this one screen.
 */
public class WaimaiLookPathActivity extends BaseActivity implements
        RouteSearch.OnRouteSearchListener, View.OnClickListener, AMapLocationListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.receiving)
    TextView receiving;

    private AMap aMap;
    private MapView mapView;
    private WalkRouteResult mWalkRouteResult;
    private LatLonPoint mStartPoint;//起点
    private LatLonPoint mEndPoint;//终点
    /**
     * Shop point; it is the end of the first walk leg and the start of the second.
     */
    private LatLonPoint mOEndPoint;//商家
    private Context mContext;
    private RouteSearch mRouteSearch;
    private double startLat, startLng;
    /**
     * Customer and shop coordinates from the intent, -1 when an extra is missing; they pass
     * through Utils.bd_lat_u and bd_lon_u before becoming points.
     */
    private double endLat, endLng;
    private double oEndLat, oEndLng;
    @BindView(R.id.title_right)
    TextView titleRight;
    /**
     * Created lazily by showProgressDialog and shared by both route searches.
     */
    private ProgressDialog progDialog = null;// 搜索时进度条
    @BindView(R.id.money_layout)
    LinearLayout moneyLayout;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.money_label)
    TextView moneyLabel;
    /**
     * Overwritten from intent extras before first use.
     */
    String  orderStatus = "-1";
    String orderId ="-1";
    boolean startFlag = true;
    boolean endFlag = true;
    /**
     * The value "0" selects take-order mode in init and onClick; any other value selects the
     * status-driven mode.
     */
    String staffId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_look_path);
        ButterKnife.bind(this);
        mapView = findViewById(R.id.map);
        // MapView must receive onCreate with the saved state before init calls getMap; the
        // lifecycle overrides below forward to it in the same way.
        mapView.onCreate(savedInstanceState);
        // Read before init, which branches on staffId.
        orderId = getIntent().getStringExtra("order_id");
        staffId = getIntent().getStringExtra("staff_id");
        moneyLabel.setText(R.string.配送费);
        // init runs first so mEndPoint, mOEndPoint and mRouteSearch exist by the time the first
        // fix triggers the route search.
        init();
        getLocation();
    }

    private void init() {
        orderStatus = getIntent().getStringExtra("order_status");
        endLat = getIntent().getDoubleExtra("lat", -1);
        endLng = getIntent().getDoubleExtra("lng", -1);
        oEndLat = getIntent().getDoubleExtra("o_lat", -1);
        oEndLng = getIntent().getDoubleExtra("o_lng", -1);
        // Prefixes the money extra with the currency string resource.
        orderMoney.setText(getString(R.string.￥)+getIntent().getStringExtra("money"));
        // Each converted coordinate is computed from the raw latitude and longitude together.
        mOEndPoint = new LatLonPoint(Utils.bd_lat_u(oEndLat, oEndLng), Utils.bd_lon_u(oEndLat, oEndLng));
        mEndPoint = new LatLonPoint(Utils.bd_lat_u(endLat, endLng), Utils.bd_lon_u(endLat, endLng));
        titleName.setText(R.string.查看路线);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Starts from an empty map, so only the markers and overlays added later are shown.
        aMap.clear();
        // This listener receives both walk searches issued by searchRouteResult.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        Log.d("112233",staffId);
        Log.d("112233",orderStatus);
        // Mode choice: staffId "0" hides cancel and shows the take-order label. Otherwise status
        // "1" or "2" shows start-delivery with cancel, and "3" shows delivered with cancel. Any
        // other status hides cancel and money, shows the label extra and disables the button.
        // Example: staffId "7" and orderStatus "3" give the delivered label with the cancel button
        // visible.
        if (staffId.equals("0")){
            titleRight.setVisibility(View.GONE);
            receiving.setText(R.string.接单);
        } else {
            //已接的单子
            if (orderStatus.equals("1")||orderStatus.equals("2")  ){
                receiving.setText(R.string.开始配送);
                showCancel();
            } else  if (orderStatus.equals("3")  ){
                receiving.setText(R.string.已送达);
                showCancel();
            } else {
                titleRight.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.GONE);
                receiving.setText(getIntent().getStringExtra("label"));
                reverseText();
            }

        }

    }

    //设置标记
    private void setfromandtoMarker() {
        // Courier marker at the location fix; mStartPoint must already be set, which
        // onLocationChanged does just before calling this.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_paotui)));

        // Shop marker, then customer marker, matching the endpoints of the two walk legs.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mOEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_shop)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end)));

    }

    /**
     * 按钮不可点击
     */
    private void reverseText() {
        // Disabling stops clicks from reaching onClick; the gray color only signals it.
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 显示右上角取消按钮
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }


    //声明AMapLocationClient类对象
    AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 定位
     */
    private void getLocation() {
        // The listener is this activity, so results arrive in onLocationChanged.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 marks a usable fix; anything else is only logged and location
            // keeps running, so a later good fix still draws the route.
            if (amapLocation.getErrorCode() == 0) {
                // Stopping after the first good fix means markers and routes are drawn once; later
                // movement does not redraw them.
                mlocationClient.stopLocation();
                amapLocation.getLocationType();//获取当前定位结果来源
                startLat = amapLocation.getLatitude();//获取纬度
                startLng = amapLocation.getLongitude();//获取经度
                // Used as given, unlike the shop and customer points, which init converts.
                mStartPoint = new LatLonPoint(startLat, startLng);
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                //定位时间
                Date date = new Date(amapLocation.getTime());
                df.format(date);
                setfromandtoMarker();
                // Route type 0 is passed straight into both walk queries as their mode.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the location client created in getLocation.
        mlocationClient.onDestroy();
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType) {
        // Returning here leaves the map without routes until a search is triggered again.
        if (mStartPoint == null) {
            Toast.makeText(mContext, "定位中，稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndPoint == null) {
            Toast.makeText(mContext, "终点未设置", Toast.LENGTH_SHORT).show();
        }
        // One dialog covers both searches; the first result to arrive dismisses it.
        showProgressDialog();

        // First leg: courier position to shop.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mOEndPoint);
        // 步行路径规划
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, routeType);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行查询模式
        mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询

        // Second leg: shop to customer. The two queries run in parallel and may answer in either
        // order.
        RouteSearch.FromAndTo fromAndTo2 = new RouteSearch.FromAndTo(
                mOEndPoint, mEndPoint);
        // 步行路径规划
        RouteSearch.WalkRouteQuery query2 = new RouteSearch.WalkRouteQuery(fromAndTo2, routeType);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行查询模式
        mRouteSearch.calculateWalkRouteAsyn(query2);// 异步路径规划步行模式查询
    }

    /**
     * Only walk searches are issued, so the bus, drive and ride callbacks do nothing.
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

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        dismissProgressDialog();// 隐藏对话框
        // On a non-success code or an empty path list nothing is drawn and no message is shown.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    mWalkRouteResult = walkRouteResult;
                    // Only the first candidate path is drawn.
                    WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    // Transparent start and end icons keep the overlay from covering the markers
                    // placed by setfromandtoMarker.
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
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
                    // removeFromMap acts only on this new overlay object, so the overlay drawn for
                    // the other leg stays on the map.
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    // Each leg zooms to its own span, so the view ends on whichever leg answered
                    // last.
                    walkRouteOverlay.zoomToSpan();
                    walkRouteOverlay.setNodeIconVisibility(false);
                } else if (walkRouteResult != null
                        && walkRouteResult.getPaths() == null) {

                }

            }
        }
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One dialog is reused across calls; its setup runs each time with the same settings.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    @OnClick({R.id.title_back, R.id.receiving, R.id.title_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving:
                // Take-order mode posts at once with no confirmation, while the other modes
                // confirm first through showDialog. A status other than "1", "2" or "3" does
                // nothing here, matching the disabled button that init sets.
                if (staffId.equals("0")){
                    requestOrderWork("staff/waimai/order/qiang",orderId);
                }else {
                    if (orderStatus.equals("1")||orderStatus.equals("2")){
                        showDialog(getString(R.string.确定开始配送了吗));
                    } else  if (orderStatus.equals("3")){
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
     * 取消订单弹窗
     */
    private void showCancelOrder() {
        CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A main reason is required and the note may be empty. Example: mainThing "A" with
                // an empty note gives the reason "A,".
                if (TextUtils.isEmpty(dialog.mainThing)) {
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                } else {
                    String reason = dialog.mainThing + "," + dialog.note.getText().toString();
                    requestCancelOrder("staff/waimai/order/cancel", orderId, reason);
                }
            }
        }).show();
    }

    /**
     * 取消订单
     */
    private void requestCancelOrder(String api, String order_id, String reason) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text; enqueue runs the call asynchronously and delivers the result
        // to the callbacks below.
        HttpUtils.requestData(api, o.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {
                            // A null body or a null error field throws inside the try, which ends
                            // in the generic error toast and the crash log.
                            StaffResponse sr = response.body();
                            // Error "0" counts as success; any other value shows the server
                            // message and keeps the screen open.
                            if (sr.error.equals("0")) {
                                //通知待接单列表更新
                                EventBus.getDefault().post(getString(R.string.取消成功), "pending_changed");
                                //通知已完成列表更新
                                EventBus.getDefault().post("", "complete_changed");
                                // The type extra tells the calling screen what happened before
                                // this one closes.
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
                        // A network failure only shows a message; the screen stays open and the
                        // order is unchanged here.
                        SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
                    }
                });
    }

    /**
     * 返回结果到上级页面并关闭
     */
    private void setResult(String type) {
        // Used by requestOrderWork to pass an action label back to the caller and close.
        Intent resultI = new Intent();
        resultI.putExtra("type", type);
        setResult(RESULT_OK, resultI);
        finish();
    }


    /**
     * 订单操作（接单、开始配送、送达）
     */
    private void requestOrderWork(String api, String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {
                            StaffResponse sr = response.body();
                            if (sr.error.equals("0")) {
                                // Branches on the endpoint string passed in, so only these three
                                // exact paths send events and a result.
                                switch (api) {
                                    case "staff/waimai/order/qiang":
                                        // Taking an order posts a boolean receiving_success event
                                        // plus an empty pending_changed event.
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
                                        //改变已完成
                                        EventBus.getDefault().post("", "complete_changed");
                                        break;
                                }
                                // Runs after any successful response, whichever endpoint was
                                // called.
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
     * 确认开始配送 / 已送达弹窗
     */
    private void showDialog(final String title) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The endpoint depends on whether the title contains the R.string.配送 text; onClick
                // passes one of two confirm strings, and any title without that text sends the
                // finish request.
                if (title.contains(getString(R.string.配送))) {
                    requestOrderWork("staff/waimai/order/pei", orderId);
                } else {
                    requestOrderWork("staff/waimai/order/finshed", orderId);
                }

            }
        }).show();
    }
}
