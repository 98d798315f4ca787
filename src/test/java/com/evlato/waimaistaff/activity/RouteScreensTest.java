/*
 * Drives the four AMap route screens and the Google Maps take-out route screen end to end under
 * Robolectric. Each test opens an order's detail screen and taps its route button, then builds the
 * activity that tap started. It then checks that screen's labels, markers, bottom-button action
 * and cancel dialog against the test server's copy of the order. EventBus subscribers on this test
 * store the tagged events the screens post in events, so a test can wait for them. Setup registers
 * on the bus and logs in before each test. Teardown unregisters, puts BaseApplication.MAP back to
 * Api.GAODE and takes any screen still open through pause, stop and destroy.
 */
package com.evlato.waimaistaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.widget.BaseApplication;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteScreensTest extends AppTestCase {

    /**
     * Each entry is "tag:payload". An empty payload still gives an entry such as
     * "pending_changed:", which several tests wait for.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by route() and cleared by leave(), so close() only destroys a screen that is still open.
     */
    private ActivityController<? extends Activity> screen;

    /**
     * Receives posts with this tag for as long as the test is registered on the default bus.
     */
    @Subscriber(tag = "receiving_success")
    private void receiving(Boolean b) {
        events.add("receiving_success:" + b);
    }

    @Subscriber(tag = "pending_changed")
    private void pending(String s) {
        events.add("pending_changed:" + s);
    }

    @Subscriber(tag = "complete_changed")
    private void complete(String s) {
        events.add("complete_changed:" + s);
    }

    @Before
    public void listen() throws Exception {
        // Registered before any screen opens, so no event a test's screen posts can come before
        // the subscription.
        EventBus.getDefault().register(this);
        login(PAOTUI);
    }

    /** Leaves the screen through the rest of its lifecycle (the map view follows it). */
    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // A Google test switches the whole application to Api.GOOGLE, so resetting it here keeps
        // the next test on the AMap screens.
        BaseApplication.MAP = Api.GAODE;
        // Null when a test failed before route() or already called leave().
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** Leaves the screen now, as close() does at the end. */
    private void leave() {
        screen.pause().stop().destroy();
        screen = null;
    }

    /** Opens the order's detail screen and taps its route button, as a person does. */
    private <T extends Activity> T route(Class<? extends Activity> detail, String orderId, Class<T> type) {
        // setup() runs the detail screen through create, start and resume, so its views exist when
        // the button is looked up.
        Activity d = Robolectric.buildActivity(detail, new Intent(RuntimeEnvironment.getApplication(), detail)
                .putExtra("order_id", orderId)).setup().get();
        View one = d.findViewById(R.id.tv_one);
        // The route button may get its listener only after the screen has finished starting up,
        // and a click before that would start nothing.
        waitFor(() -> one.hasOnClickListeners());
        one.performClick();
        // getNextStartedActivity removes the intent it returns, so each route() call sees only the
        // intent from its own click.
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The route screen is built from the very intent the detail screen started, so it gets the
        // same extras the app would pass.
        screen = Robolectric.buildActivity(type, next).setup();
        return type.cast(screen.get());
    }

    /**
     * Hands the screen a courier fix as AMap's location client does (here it has no location
     * service); returns the number of markers around the fix (the camera is moved there to see them).
     */
    private static int locate(Activity a) {
        // A fix at the same point the camera is moved to below, so the markers placed around it
        // fall on screen.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.8206);
        fix.setLongitude(117.2272);
        fix.setErrorCode(0);
        ((AMapLocationListener) a).onLocationChanged(fix);
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // Only markers inside the visible area are counted by getMapScreenMarkers, so the camera
        // is centred on the fix at zoom 13 first.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps2d.model.LatLng(31.8206, 117.2272), 13));
        return map.getMapScreenMarkers().size();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the screen's bottom button and the confirm dialog it opens, if any, with the given title. */
    private static void tapButton(Activity a, String confirm) {
        a.findViewById(R.id.receiving).performClick();
        // Null means the button acts without a confirm dialog, as on the send map's 接单 button.
        if (confirm != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog's title is checked before confirming, so a tap that opened a different
            // dialog fails here.
            assertEquals(confirm, ((TextView) dialog.findViewById(R.id.reject_title)).getText().toString());
            dialog.findViewById(R.id.reject_ok).performClick();
        }
        // The screen finishes itself only once the server has answered, so the result is read
        // after this wait.
        waitFor(() -> a.isFinishing());
    }

    private static String resultType(Activity a) {
        // Fails when the screen finished without setting RESULT_OK, before the "type" extra is
        // read.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("type");
    }

    /** Taps 取消订单 and in its dialog the reason (0 = none) and the note, then 确定. */
    private static void cancel(Activity a, int reason, String note) {
        a.findViewById(R.id.title_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs posted main-looper work so the dialog's views are in place before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Resource ids are never 0, so 0 can mean that no reason is chosen.
        if (reason != 0) {
            dialog.findViewById(reason).performClick();
        }
        ((TextView) dialog.findViewById(R.id.note)).setText(note);
        dialog.findViewById(R.id.ok).performClick();
        // The dialog closes on 确定 even when no reason was chosen; the complaint then shows as a
        // snackbar, as the take-out cancel test shows.
        assertFalse(dialog.isShowing());
    }

    private static String snackbar(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no snackbar has been shown on this screen.
        TextView t = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** The walking-route searches answer from AMap's cloud (an error here, offline): the spinner goes. */
    @Test
    public void takeoutMapMarksTheWayAndStartsDelivery() {
        WaimaiLookPathActivity a = route(TakeOutFoodOrderDetailActivity.class, "1011", WaimaiLookPathActivity.class);
        assertEquals("开始配送", text(a, R.id.receiving));
        assertEquals("￥6.00", text(a, R.id.order_money));
        // The take-out, send and buy maps put three markers near the fix; the other errand map
        // puts two.
        assertEquals(3, locate(a));
        // The route-search spinner is the most recent dialog just after the fix arrives.
        Dialog searching = ShadowDialog.getLatestDialog();
        assertTrue(searching.isShowing());
        waitFor(() -> !searching.isShowing());

        tapButton(a, "确定开始配送了吗");
        assertEquals("开始配送", resultType(a));
        // Starting delivery moves the take-out order to status "3" on the server.
        assertEquals("3", server.order("1011").get("order_status"));
        waitFor(() -> events.contains("pending_changed:开始配送"));
    }

    @Test
    public void sendMapGrabsAnOpenOrder() {
        SongLookPathActivity a = route(RunOrderDetailActivity.class, "1003", SongLookPathActivity.class);
        assertEquals("接单", text(a, R.id.receiving));
        assertEquals(View.GONE, a.findViewById(R.id.title_right).getVisibility());
        assertEquals(3, locate(a));

        tapButton(a, null);
        assertEquals("接单成功", resultType(a));
        assertEquals("1", server.order("1003").get("staff_id"));
        assertEquals("1", server.order("1003").get("order_status"));
        // Grabbing posts both receiving_success with true and a pending_changed with an empty
        // payload.
        waitFor(() -> events.contains("receiving_success:true") && events.contains("pending_changed:"));
    }

    @Test
    public void buyMapSetsTheTotal() {
        MaiLookPathActivity a = route(RunOrderDetailActivity.class, "1018", MaiLookPathActivity.class);
        assertEquals("设定总额", text(a, R.id.receiving));
        assertEquals(3, locate(a));

        a.findViewById(R.id.receiving).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_money)).setText("36.5");
        dialog.findViewById(R.id.set_money_ok).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("5", server.order("1018").get("order_status"));
        // "36.5" typed in the dialog reaches the server as "36.50", with two decimals.
        assertEquals("36.50", server.order("1018").get("jiesuan_price"));
        waitFor(() -> events.contains("complete_changed:设定总额成功"));
    }

    @Test
    public void otherErrandMapFinishesTheService() {
        PaotuiLookPathActivity a = route(RunOrderDetailActivity.class, "1020", PaotuiLookPathActivity.class);
        assertEquals("完成服务", text(a, R.id.receiving));
        assertEquals(2, locate(a));

        tapButton(a, "确定已经完成服务了吗");
        assertEquals("完成服务", resultType(a));
        assertEquals("8", server.order("1020").get("order_status"));
        waitFor(() -> events.contains("pending_changed:完成服务") && events.contains("complete_changed:"));
    }

    @Test
    public void googleMapDrawsTheRouteFromTheDirectionsService() {
        BaseApplication.MAP = Api.GOOGLE;
        // MAP is set before the detail screen opens, so its route button starts the GMS screen
        // instead of the AMap one.
        WaimaiLookPathActivityGMS a = route(TakeOutFoodOrderDetailActivity.class, "1015", WaimaiLookPathActivityGMS.class);
        Dialog searching = ShadowDialog.getLatestDialog();
        GoogleMap[] maps = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> maps[0] = m);
        waitFor(() -> !searching.isShowing());
        GoogleMap map = maps[0];
        Map<String, String> o = server.order("1015");
        LatLng client = new LatLng(Double.parseDouble(o.get("lat")), Double.parseDouble(o.get("lng")));
        LatLng shop = new LatLng(Double.parseDouble(o.get("o_lat")), Double.parseDouble(o.get("o_lng")));
        // More than two points means the line follows a route from the client to the shop, not a
        // straight segment between them.
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertTrue(line.size() > 2);
        assertEquals(client.latitude, line.get(0).latitude, 1e-5);
        assertEquals(client.longitude, line.get(0).longitude, 1e-5);
        assertEquals(shop.latitude, line.get(line.size() - 1).latitude, 1e-5);
        assertEquals(shop.longitude, line.get(line.size() - 1).longitude, 1e-5);
        List<String> marks = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            marks.add(m.getTitle() + m.getPosition());
        }
        // The markers are listed shop first, then client, each as title plus LatLng.toString().
        assertEquals("[商家" + shop + ", 客户" + client + "]", marks.toString());
        // After drawing, the camera is left centred on the shop.
        assertEquals(shop, map.getCameraPosition().target);

        tapButton(a, "确定已经送达了吗");
        assertEquals("已送达", resultType(a));
        assertEquals("8", server.order("1015").get("order_status"));
    }

    @Test
    public void googleMapReportsAnHttpErrorAndStays() {
        BaseApplication.MAP = Api.GOOGLE;
        // The finish endpoint answers 500, so tapping 确定 in the confirm dialog must show 出现异常 and
        // leave the order at status "3".
        server.fail("staff/waimai/order/finshed", 500);
        WaimaiLookPathActivityGMS a = route(TakeOutFoodOrderDetailActivity.class, "1015", WaimaiLookPathActivityGMS.class);
        a.findViewById(R.id.receiving).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reject_ok).performClick();
        waitFor(() -> "出现异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("3", server.order("1015").get("order_status"));
    }

    /** Left before a location fix, each AMap route screen lets its location client go. */
    @Test
    public void leavingBeforeALocationFixStopsLocating() {
        WaimaiLookPathActivity w = route(TakeOutFoodOrderDetailActivity.class, "1011", WaimaiLookPathActivity.class);
        leave();
        // Each AMap screen's location client is read straight from the screen after it is
        // destroyed.
        waitFor(() -> !w.mlocationClient.isStarted());
        SongLookPathActivity s = route(RunOrderDetailActivity.class, "1003", SongLookPathActivity.class);
        leave();
        waitFor(() -> !s.mlocationClient.isStarted());
        MaiLookPathActivity m = route(RunOrderDetailActivity.class, "1018", MaiLookPathActivity.class);
        leave();
        waitFor(() -> !m.mlocationClient.isStarted());
    }

    @Test
    public void cancelFromTheTakeoutMapNeedsAReasonAndSendsTheNoteAfterIt() {
        WaimaiLookPathActivity a = route(TakeOutFoodOrderDetailActivity.class, "1012", WaimaiLookPathActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_right).getVisibility());
        // With no reason chosen, the server is not asked and staff_id stays "1".
        cancel(a, 0, "路上堵车");
        assertEquals("取消原因不能为空", snackbar(a));
        assertFalse(a.isFinishing());
        assertEquals("1", server.order("1012").get("staff_id"));

        cancel(a, R.id.laibuji, "路上堵车");
        waitFor(() -> a.isFinishing());
        assertEquals("取消成功", resultType(a));
        // The reason's label and the note are joined with a comma, in that order.
        assertEquals("时间来不及,路上堵车", server.order("1012").get("_reason"));
        assertEquals("0", server.order("1012").get("staff_id"));
        waitFor(() -> events.contains("pending_changed:取消成功") && events.contains("complete_changed:"));
    }

    @Test
    public void cancelFromAnErrandMapGoesToThePaotuiEndpoint() {
        PaotuiLookPathActivity a = route(RunOrderDetailActivity.class, "1020", PaotuiLookPathActivity.class);
        cancel(a, R.id.youshi, "");
        waitFor(() -> a.isFinishing());
        assertEquals("取消成功", resultType(a));
        // With an empty note the reason still ends with the comma.
        assertEquals("临时有事,", server.order("1020").get("_reason"));
        // An errand cancel sets order_status to "0"; the take-out cancel above is checked through
        // staff_id instead.
        assertEquals("0", server.order("1020").get("order_status"));
    }
}
