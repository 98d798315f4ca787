/*
 * Exercises the waimai, paotui, song, mai and house order detail screens against the test backend;
 * the house screen also serves repair orders. Each test logs in as a courier and opens a screen
 * with an order_id extra. It then waits for a label to reach its loaded text, taps buttons and
 * confirmation dialogs, and checks both the new labels and the order fields the server now stores.
 * tap and tapDialog idle the main looper before each click so earlier posted work has run, and
 * tests wait for text instead of assuming a load is done. route and routeScreen tie the house
 * route screen to its detail, so results can be handed back and the route screen's lifecycle
 * driven later.
 */
package com.evlato.waimaistaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Map;

public class LegacyOrderScreensTest extends AppTestCase {

    /**
     * Builds the screen from an explicit intent carrying order_id and runs setup (create, start,
     * resume, visible); the order data arrives later, which is why callers wait with waitText.
     */
    static <T extends Activity> T open(Class<T> c, String orderId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("order_id", orderId);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Works for any TextView subclass; any other view type throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares the whole label, so "1001" matches only exactly, never as part of a longer text.
     */
    static void waitText(Activity a, int id, String want) {
        waitFor(() -> want.equals(text(a, id)));
    }

    /** Taps a view once the click debounce of an earlier tap has passed. */
    static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        // The dialog is taken before idling, so the click goes to the dialog that was latest when
        // the helper was called.
        Dialog d = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(id).performClick();
    }

    /** Types an amount into the set-total dialog shown last and submits it. */
    static void setTotal(String money) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_money)).setText(money);
        // Goes through tapDialog, so the main looper is idled before the OK tap, as for any dialog
        // button.
        tapDialog(R.id.set_money_ok);
    }

    /** Picks a reason in the cancel dialog shown last (none for id 0) and submits; returns the reason. */
    static String cancelWith(int reasonId) {
        // With id 0 the reason stays empty and only OK is tapped; otherwise the tapped reason's
        // label is read back, so a test can compare it with what the backend stored.
        String reason = "";
        if (reasonId != 0) {
            tapDialog(reasonId);
            reason = ((TextView) ShadowDialog.getLatestDialog().findViewById(reasonId)).getText().toString();
        }
        tapDialog(R.id.ok);
        return reason;
    }

    /** What a finished pull-down does: the spinner shows and the screen's refresh listener runs. */
    static void pull(SwipeRefreshLayout l) throws Exception {
        l.setRefreshing(true);
        // setRefreshing(true) only shows the spinner without notifying the listener, so the
        // private mListener field is read by reflection and called directly; a SwipeRefreshLayout
        // without that field makes this throw NoSuchFieldException.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(l)).onRefresh();
    }

    @Test
    public void waimaiDetailShowsTheOrderAndGrabsAndDeliversIt() throws Exception {
        login(PAOTUI);
        // The order id shows once the detail has loaded; after that the fields can be compared
        // with the server's copy, where the address is addr and house joined with no separator.
        WaimaiOrderDetailActivity a = open(WaimaiOrderDetailActivity.class, "1001");
        waitText(a, R.id.order_id, "1001");
        Map<String, String> o = server.order("1001");
        assertEquals(o.get("shop_name"), text(a, R.id.shop_name));
        assertEquals(o.get("addr") + o.get("house"), text(a, R.id.client_address));
        assertEquals(2, ((ListView) a.findViewById(R.id.goods_list)).getAdapter().getCount());
        assertEquals("接单", text(a, R.id.receiving));

        // Grabbing turns the button from 接单 to 配送, and the server records staff_id "1" for the
        // order.
        tap(a, R.id.receiving);
        waitText(a, R.id.receiving, "配送");
        waitForSnack(a, "接单成功");
        assertEquals("1", server.order("1001").get("staff_id"));

        // The second tap asks for confirmation; confirming closes the dialog, sets order_status
        // "3" and changes the button to 已送达.
        tap(a, R.id.receiving);
        tapDialog(R.id.reject_ok);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitText(a, R.id.receiving, "已送达");
        assertEquals("3", server.order("1001").get("order_status"));
    }

    @Test
    public void cancellingNeedsAReasonAndGivesTheOrderBack() throws Exception {
        login(PAOTUI);
        // Order 1011 opens already grabbed by this courier, with the button at 配送 and the title
        // bar's cancel action visible.
        WaimaiOrderDetailActivity a = open(WaimaiOrderDetailActivity.class, "1011");
        waitText(a, R.id.receiving, "配送");
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_right).getVisibility());

        tap(a, R.id.title_right);
        // Without a reason the order is kept, so staff_id stays "1".
        cancelWith(0);
        waitForSnack(a, "取消原因不能为空");
        assertEquals("1", server.order("1011").get("staff_id"));

        tap(a, R.id.title_right);
        // With a reason the order is given back: staff_id becomes "0", the button offers grabbing
        // again, and the server stores the reason followed by a comma.
        String reason = cancelWith(R.id.youshi);
        waitText(a, R.id.receiving, "接单");
        assertEquals("0", server.order("1011").get("staff_id"));
        assertEquals(reason + ",", server.order("1011").get("_reason"));
    }

    @Test
    public void paotuiDetailCallsRoutesAndFinishesTheService() throws Exception {
        login(PAOTUI);
        PaotuiOrderDetailActivity a = open(PaotuiOrderDetailActivity.class, "1020");
        waitText(a, R.id.receiving, "完成服务");
        Map<String, String> o = server.order("1020");
        assertEquals("代排队", text(a, R.id.buy_type));
        assertEquals(o.get("addr") + o.get("house"), text(a, R.id.order_address));

        // CALL_PHONE is granted before the tap, so confirming the dialog starts an ACTION_CALL
        // intent to the order's mobile number.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(a, R.id.call_phone);
        assertEquals("拨打电话:" + o.get("mobile"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reject_title)).getText().toString());
        tapDialog(R.id.reject_ok);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + o.get("mobile"), call.getDataString());

        // The route screen gets the order id and the order's lat as a double, which is compared
        // within 1e-9 of the server value.
        tap(a, R.id.look_path);
        Intent path = shadowOf(a).getNextStartedActivity();
        assertEquals(PaotuiLookPathActivity.class.getName(), path.getComponent().getClassName());
        assertEquals("1020", path.getStringExtra("order_id"));
        assertEquals(Double.parseDouble(o.get("lat")), path.getDoubleExtra("lat", 0), 1e-9);

        // Finishing the service needs confirmation; it then sets order_status "8" and leaves the
        // button disabled as 已完成.
        tap(a, R.id.receiving);
        tapDialog(R.id.reject_ok);
        waitText(a, R.id.receiving, "已完成");
        assertFalse(a.findViewById(R.id.receiving).isEnabled());
        assertEquals("8", server.order("1020").get("order_status"));
    }

    /** Taps the main and route buttons of a detail whose load failed: they do nothing. */
    static void tapUnloaded(Activity a) {
        // The progress wheel going GONE marks the end of the failed load, so the taps hit the
        // screen in its unloaded state; neither tap may start an activity.
        waitFor(() -> a.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
        tap(a, R.id.receiving);
        tap(a, R.id.look_path);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void detailsThatFailedToLoadIgnoreTheirButtons() throws Exception {
        // The loop runs while signed in as the other courier, so the qiang requests assign 1004
        // and 1006 to that account before the switch back.
        login("13800000004");
        for (String id : new String[] {"1004", "1006"}) {
            HttpUtils.requestData("staff/paotui/order/qiang", new JSONObject().put("order_id", id).toString()).execute();
        }
        login(PAOTUI); // another courier has these orders, so their details are refused
        tapUnloaded(open(WaimaiOrderDetailActivity.class, "1022"));
        tapUnloaded(open(SongOrderDetailActivity.class, "1021"));
        tapUnloaded(open(MaiOrderDetailActivity.class, "1004"));
        tapUnloaded(open(PaotuiOrderDetailActivity.class, "1006"));
        login(HOUSE);
        tapUnloaded(open(HouseOrderDetailActivity.class, "2099")); // no such order
    }

    @Test
    public void voiceThatCannotLoadStopsItsCountdown() throws Exception {
        login(PAOTUI);
        PaotuiOrderDetailActivity a = open(PaotuiOrderDetailActivity.class, "1006");
        waitText(a, R.id.receiving, "接单");
        // An IOException is registered for the exact voice URL from the loaded data, so preparing
        // the player fails and the screen drops its player, leaving mediaPlayer null.
        ShadowMediaPlayer.addException(DataSource.toDataSource(a.data.voice_info.voice), new IOException("not found"));
        tap(a, R.id.player_voice);
        assertNull(a.mediaPlayer);
        // After 700 ms of real time and a looper idle the label still reads 1", so no countdown is
        // left ticking after the failed load.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1\"", text(a, R.id.voice_time));
    }

    @Test
    public void songDetailShowsBothPartiesAndPhotosAndPicksUp() throws Exception {
        login(PAOTUI);
        SongOrderDetailActivity a = open(SongOrderDetailActivity.class, "1013");
        // Order 1013 opens at the 已取件 step; the sender's name comes from o_contact and the
        // receiver's from contact.
        waitText(a, R.id.receiving, "已取件");
        Map<String, String> o = server.order("1013");
        assertEquals(o.get("o_contact"), text(a, R.id.user_name));
        assertEquals(o.get("contact"), text(a, R.id.to_user_name));
        assertEquals(2, ((GridView) a.findViewById(R.id.pics)).getAdapter().getCount());

        // Confirming delivery sets order_status "3" and changes the button to 已送达.
        tap(a, R.id.receiving);
        tapDialog(R.id.reject_ok);
        waitText(a, R.id.receiving, "已送达");
        assertEquals("3", server.order("1013").get("order_status"));

        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // pull shows the spinner at once; the screen's reload must then clear it, which waitFor
        // checks.
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void songCommentPhotoOpensTheCommentsPhotos() throws Exception {
        login(PAOTUI);
        SongOrderDetailActivity a = open(SongOrderDetailActivity.class, "1024");
        // Order 1024 already has a reply shown, and its action button is disabled.
        waitText(a, R.id.reply_content, "谢谢支持！");
        assertFalse(a.findViewById(R.id.receiving).isEnabled());
        GridView grid = a.findViewById(R.id.comment_pics);
        assertEquals(1, grid.getAdapter().getCount());

        // Tapping the first photo opens LookImageActivity with a one-item list: the base from the
        // waimaistaff.api property followed by static/c2a.png.
        grid.performItemClick(null, 0, 0);
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(java.util.Collections.singletonList(System.getProperty("waimaistaff.api") + "static/c2a.png"),
                look.getStringArrayListExtra("pics"));
    }

    @Test
    public void maiDetailSetsTheTotal() throws Exception {
        login(PAOTUI);
        MaiOrderDetailActivity a = open(MaiOrderDetailActivity.class, "1018");
        // Before a total is set, the settlement block is hidden.
        waitText(a, R.id.receiving, "设定总额");
        assertEquals(View.GONE, a.findViewById(R.id.jiesuan_layout).getVisibility());

        tap(a, R.id.receiving);
        // "36.5" is shown as "36.50" with two decimals, the order moves to status "5" and the
        // payment state reads 未付款.
        setTotal("36.5");
        waitText(a, R.id.receiving, "待付款");
        waitForSnack(a, "设定总额成功");
        assertEquals("36.50", text(a, R.id.jiesuan_money));
        assertEquals("未付款", text(a, R.id.jiesuan_status));
        assertEquals("5", server.order("1018").get("order_status"));

        // For order 1005 the receiver's name is shown while to_layout stays GONE, and the amount
        // is formatted as ￥50.00.
        MaiOrderDetailActivity noPlace = open(MaiOrderDetailActivity.class, "1005");
        waitText(noPlace, R.id.to_user_name, server.order("1005").get("contact"));
        assertTrue(noPlace.findViewById(R.id.to_user_name).isShown());
        assertEquals(View.GONE, noPlace.findViewById(R.id.to_layout).getVisibility());
        assertEquals("￥50.00", text(noPlace, R.id.tv_dan_amount));
    }

    @Test
    public void commentBlockRepliesThroughTheReplyScreen() throws Exception {
        login(PAOTUI);
        MaiOrderDetailActivity a = open(MaiOrderDetailActivity.class, "1025");
        waitText(a, R.id.receiving, "立即回复");
        assertEquals("有点慢", text(a, R.id.evaluation_content));

        // The reply button starts ReplyActivity for a result; the test builds that screen from the
        // intent, types a reply and confirms it.
        tap(a, R.id.receiving);
        ShadowActivity.IntentForResult forReply = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ReplyActivity.class.getName(), forReply.intent.getComponent().getClassName());
        ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class, forReply.intent).setup().get();
        waitText(r, R.id.evaluation_content, "有点慢");
        ((TextView) r.findViewById(R.id.reply_content)).setText("抱歉，下次一定更快");
        tap(r, R.id.confirm_reply);
        waitFor(r::isFinishing);

        // The reply screen's result is not delivered to the detail automatically here, so it is
        // passed in by hand; the detail then shows the reply and disables its button.
        shadowOf(a).receiveResult(forReply.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        waitText(a, R.id.reply_content, "抱歉，下次一定更快");
        waitForSnack(a, "回复评论成功");
        assertFalse(a.findViewById(R.id.receiving).isEnabled());
    }

    @Test
    public void houseDetailFinishesTheServiceAndSetsTheTotal() throws Exception {
        login(HOUSE);
        // Order 2004 shows its item, the amount with ￥ and two decimals, and two photos.
        HouseOrderDetailActivity a = open(HouseOrderDetailActivity.class, "2004");
        waitText(a, R.id.receiving, "完成服务");
        assertEquals("日常保洁", text(a, R.id.order_items));
        assertEquals("￥60.00", text(a, R.id.money));
        assertEquals(2, ((GridView) a.findViewById(R.id.pics)).getAdapter().getCount());

        // Finishing the service sets status "4" and offers setting the total; 120 is then shown as
        // "120.00" and the status becomes "5".
        tap(a, R.id.receiving);
        tapDialog(R.id.reject_ok);
        waitText(a, R.id.receiving, "设定总额");
        assertEquals("4", server.order("2004").get("order_status"));

        tap(a, R.id.receiving);
        setTotal("120");
        waitText(a, R.id.receiving, "待付款");
        assertEquals("120.00", text(a, R.id.jiesuan_money));
        assertEquals("5", server.order("2004").get("order_status"));
    }

    @Test
    public void repairDetailCancelsOnTheRepairLine() throws Exception {
        login(WEIXIU);
        // Repair order 3003 uses the house detail screen; cancelling with a reason frees it
        // (staff_id "0") and stores the reason with a trailing comma.
        HouseOrderDetailActivity a = open(HouseOrderDetailActivity.class, "3003");
        waitText(a, R.id.receiving, "开始服务");

        tap(a, R.id.title_right);
        String reason = cancelWith(R.id.laibuji);
        waitText(a, R.id.receiving, "接单");
        assertEquals("0", server.order("3003").get("staff_id"));
        assertEquals(reason + ",", server.order("3003").get("_reason"));
    }

    /** The house route screen opened last. */
    static ActivityController<HouseLookPathActivity> routeScreen;

    /** Opens the house route screen from the detail's route button, as the app does. */
    static HouseLookPathActivity route(HouseOrderDetailActivity d) {
        // The detail's route button only starts an intent; the route screen is built from it, and
        // its controller is kept in routeScreen so the test can later pause, stop and destroy it.
        tap(d, R.id.look_path);
        routeScreen = Robolectric.buildActivity(HouseLookPathActivity.class, shadowOf(d).getNextStartedActivity()).setup();
        return routeScreen.get();
    }

    @Test
    public void houseRouteGrabsTheOrderAndReportsBack() throws Exception {
        login(HOUSE);
        HouseOrderDetailActivity d = open(HouseOrderDetailActivity.class, "2001");
        waitText(d, R.id.receiving, "接单");
        HouseLookPathActivity a = route(d);
        assertEquals("接单", text(a, R.id.receiving));
        assertEquals("￥50.00", text(a, R.id.order_money));
        // Called while there is still no location fix, the route search only shows the 定位中 toast.
        a.searchRouteResult(3, 0); // before a location fix
        assertEquals("定位中，稍后再试...", ShadowToast.getTextOfLatestToast());

        // Grabbing from the route screen records staff_id "2" and finishes the screen with
        // RESULT_OK.
        tap(a, R.id.receiving);
        waitFor(a::isFinishing);
        assertEquals("2", server.order("2001").get("staff_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result is handed to the detail by hand with a fresh intent naming the route screen;
        // the detail then shows 开始服务 and the grab snack.
        shadowOf(d).receiveResult(new Intent(d, HouseLookPathActivity.class), Activity.RESULT_OK, shadowOf(a).getResultIntent());
        waitText(d, R.id.receiving, "开始服务");
        waitForSnack(d, "接单成功");
        // Left before any location fix, the screen lets its location client go.
        routeScreen.pause().stop().destroy();
        waitFor(() -> !a.mlocationClient.isStarted());
    }

    @Test
    public void houseRouteSetsTheTotalAndTheBackendRefusesASecondOne() throws Exception {
        login(HOUSE);
        HouseOrderDetailActivity d = open(HouseOrderDetailActivity.class, "2005");
        waitText(d, R.id.receiving, "设定总额");
        HouseLookPathActivity a = route(d);
        // Setting 80 from the route screen finishes it and moves the order to status "5", while
        // the detail it came from is not reloaded.
        tap(a, R.id.receiving);
        setTotal("80");
        waitFor(a::isFinishing);
        assertEquals("5", server.order("2005").get("order_status"));

        tap(d, R.id.receiving); // the detail still shows status 4
        setTotal("90");
        // The backend refuses the second total with a snack and keeps total_price at "80.00".
        waitForSnack(d, "订单当前状态不能设定总额");
        assertEquals("80.00", server.order("2005").get("total_price"));
    }
}
