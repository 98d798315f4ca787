/*
 * Robolectric tests for the order workflow of a logged-in staff member: the main screen, its three
 * tabs, the history pages and the two detail screens. The tests change backend orders through
 * server helpers and through actAs, then drive rows and dialogs. Most checks follow one pattern:
 * tap an action, wait for its toast, wait for the row to change or leave the list, then read the
 * order's fields from the backend. The row and tap helpers rely on the tall screen from @Config,
 * which makes every loaded row a laid-out child of its ListView. The toast and started helpers
 * consume what they match, so the order of calls within a test matters.
 */
package com.evlato.waimaistaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.RunOrderAdapter;
import com.evlato.waimaistaff.fragment.AbnormalFragment;
import com.evlato.waimaistaff.fragment.CompletedFragment;
import com.evlato.waimaistaff.fragment.LookImageFragment;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Verify;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;
import com.evlato.waimaistaff.widget.SetMoneyDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The order jobs of a logged-in staff member: main screen, the three tabs, history, the two detail
 * screens, photos and calls. A tall screen keeps every row of a list laid out.
 */
@Config(qualifiers = "w360dp-h5000dp")
public class OrderJobsTest extends AppTestCase {

    // ------------------------------------------------------------ helpers

    private static MainActivity main(String mobile) throws Exception {
        // Logging in first means the activity's first loads use this account.
        login(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for tab 0's first refresh to end, so its offers are loaded before the test starts.
        waitFor(() -> !refresh(tab(main, 0)).isRefreshing());
        return main;
    }

    private static Fragment tab(MainActivity main, int i) {
        // Tabs are indexed as the tests use them: 0 for offers, 1 for pending and 2 for orders in
        // progress.
        return main.fragments.get(i);
    }

    private static boolean history(Fragment f) {
        // The two history pages use their own ids for the refresh layout and the list.
        return f instanceof CompletedFragment || f instanceof AbnormalFragment;
    }

    private static TwinklingRefreshLayout refresh(Fragment f) {
        return f.getView().findViewById(history(f) ? R.id.completed_refresh_layout : R.id.refresh_layout);
    }

    private static ListView list(Fragment f) {
        return f.getView().findViewById(history(f) ? R.id.completed_list : R.id.wait_receiving_list);
    }

    private static Fragment page(HistoryOrderActivity history, Class<?> type) {
        // Returns the first fragment of the type the history screen holds, or null if there is
        // none.
        for (Fragment f : history.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    private static List<String> sorted(List<String> ids) {
        // Sorts a copy, so the adapter's own list is never reordered.
        List<String> s = new ArrayList<>(ids);
        Collections.sort(s);
        return s;
    }

    /** Opens a tab by tapping its title and waits for its list. */
    private static ListView open(MainActivity main, int tabTitle, int i) {
        // Tabs are switched by clicking their title, not by swiping.
        main.findViewById(tabTitle).performClick();
        waitFor(() -> !refresh(tab(main, i)).isRefreshing());
        return list(tab(main, i));
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        // Throws a ClassCastException for any list whose adapter is not a RunOrderAdapter.
        RunOrderAdapter a = (RunOrderAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) ids.add(a.getDatas().get(i).order_id);
        return ids;
    }

    /** The laid-out row of an order, or null when the list does not show it. */
    private static View row(ListView list, String orderId) {
        // Idling first lets pending adapter changes land before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out again at the current size rebuilds the children from the
        // adapter's current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        int i = ids(list).indexOf(orderId);
        // The adapter index is turned into a child index by subtracting the first visible
        // position; an order not in the list gives null.
        return i < 0 ? null : list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, String orderId, int id) {
        // Throws a NullPointerException if the order has no row shown.
        row(list, orderId).findViewById(id).performClick();
    }

    private static void tapRow(ListView list, String orderId) {
        int i = ids(list).indexOf(orderId);
        // Passes the order's index as both the position and the id.
        list.performItemClick(row(list, orderId), i, i);
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, so it returns the latest dialog of the type even if it has since
        // been dismissed; callers check isShowing themselves.
        for (int i = shown.size() - 1; i >= 0; i--) if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        return null;
    }

    /** Confirms the question dialog with the given title. */
    private static void confirm(String title) {
        // Fails unless the latest question dialog is showing with exactly this title.
        RejectReceivingDialog d = dialog(RejectReceivingDialog.class);
        assertTrue(d.isShowing());
        assertEquals(title, ((TextView) d.findViewById(R.id.reject_title)).getText().toString());
        d.findViewById(R.id.reject_ok).performClick();
    }

    private static void setMoney(String money) {
        SetMoneyDialog d = dialog(SetMoneyDialog.class);
        ((EditText) d.findViewById(R.id.input_money)).setText(money);
        d.findViewById(R.id.set_money_ok).performClick();
    }

    /** Waits for the toast, then clears the toasts so the next wait sees only new ones. */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts means a later call with the same text waits for a new toast instead
        // of matching this one.
        ShadowToast.reset();
    }

    /** Next started activity of the given class or action (permission requests are skipped). */
    private static Intent started(Activity a, String what) {
        // Pulls intents off the queue until one matches, so intents that do not match, such as
        // permission requests, are consumed. Returns null once the queue is empty.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // The && binds tighter than ||, so the component is checked for null before its class
            // name is read.
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static void drag(View v, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten evenly spaced moves, 10 ms apart. From (100, 600) to (100, 10), the fifth is at
            // y = 600 + (10 - 600) * 5 / 10 = 305.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Another staff member acts on an order through the backend. */
    private static void actAs(String mobile, String api, String orderId) throws Exception {
        // The current token and source are saved so the app's own requests stay with the first
        // account afterwards.
        String token = Api.TOKEN, from = Api.FROM;
        login(mobile);
        // Sends the action with the order id as JSON; error "0" means the backend accepted it.
        assertEquals("0", HttpUtils.requestData(api, new JSONObject().put("order_id", orderId).toString()).execute().body().error);
        Api.TOKEN = token;
        Api.FROM = from;
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Fails with a clear assertion, instead of a NullPointerException inside Robolectric, when
        // the expected intent was never started.
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // ------------------------------------------------------------ main screen

    @Test
    public void mainScreenShowsTheAccountAndOpensItsScreens() throws Exception {
        // Each line holds the mobile, the expected name, the type label and the verify text; null
        // means the verify label is hidden.
        String[][] lines = {{PAOTUI, "张三", "跑腿", null}, {HOUSE, "李四", "家政", "请耐心等待哦"}, {WEIXIU, "王五", "维修", "未认证"}};
        MainActivity main = null;
        for (String[] line : lines) {
            // m is a fresh variable for the lambda, while main keeps the last account, WEIXIU, for
            // the checks that follow.
            MainActivity m = main = main(line[0]);
            waitFor(() -> line[1].equals(text(m, R.id.user_name)));
            assertEquals(line[0], text(m, R.id.user_phone));
            assertEquals(line[2], text(m, R.id.tv_type));
            TextView verify = m.findViewById(R.id.is_verify);
            assertEquals(line[3] == null ? View.GONE : View.VISIBLE, verify.getVisibility());
            if (line[3] != null) assertEquals(line[3], verify.getText().toString());
        }
        main.findViewById(R.id.is_verify).performClick();
        // The verify label passes the account's Verify object, here with verify "3", to the
        // identity screen.
        assertEquals("3", ((Verify) started(main, SetIdentityActivity.class.getName()).getSerializableExtra("verify")).verify);
        main.findViewById(R.id.tv_history_order).performClick();
        assertNotNull(started(main, HistoryOrderActivity.class.getName()));
        main.findViewById(R.id.user_layout).performClick();
        assertNotNull(started(main, UserManagerActivity.class.getName()));
        // Drawer entries in adapter order, checked one by one against the screen each one starts.
        Class<?>[] drawer = {WhatSpeechActivity.class, MessageActivity.class, TongJiActivity.class, SettingActivity.class};
        for (int i = 0; i < drawer.length; i++) {
            // findViewHolderForAdapterPosition only finds rows the RecyclerView has laid out; the
            // tall screen makes sure all four are laid out.
            main.managerList.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = started(main, drawer[i].getName());
            assertNotNull(drawer[i].getName(), next);
            // Only the first drawer entry passes a url extra.
            if (i == 0) assertEquals("http://staff-portal.example/staff", next.getStringExtra("url"));
        }
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndInstallsIt() throws Exception {
        // Versions go by number part by part: 1.10 is newer than 1.9.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        server.setApkVersion("1.10");
        MainActivity main = main(PAOTUI);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(update).getMessage().toString());
        // The positive button starts the install; the wait covers any download before the view
        // intent is started.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = started(main, Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    // ------------------------------------------------------------ tabs

    @Test
    public void tabsShowTheActionEachOrderStatusAllows() throws Exception {
        MainActivity main = main(PAOTUI);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // Swipes right to left across the pager to reach page 1 by gesture rather than by a tab
        // click.
        drag(pager, pager.getWidth() - 10, 300, 10, 300);
        for (int k = 0; k < 3; k++) { // the page settles (its scroll is stepped on each drawn frame)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            pager.computeScroll();
        }
        // Page 1 counts as ready once it is current, its refresh has ended and its four orders are
        // listed.
        waitFor(() -> pager.getCurrentItem() == 1 && !refresh(tab(main, 1)).isRefreshing() && ids(list(tab(main, 1))).size() == 4);
        // The underline moves to the second tab title and leaves the first.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_line2).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottom_line1).getVisibility());
        ListView pending = list(tab(main, 1));
        String[][] tab1 = {{"1011", "配送"}, {"1012", "配送"}, {"1013", "已取件"}, {"1014", "已购买"}};
        // The action label on each pending order depends on its status and type.
        for (String[] r : tab1) assertEquals(r[0], r[1], text(row(pending, r[0]), R.id.tv_two));

        ListView complete = open(main, R.id.complete_layout, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_line3).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottom_line2).getVisibility());
        String[][] tab2 = {{"1015", "已送达"}, {"1016", "已送达"}, {"1017", "已送达"}, {"1018", "设定总额"}, {"1019", "已设定总额"}, {"1020", "排队结束"}};
        for (String[] r : tab2) assertEquals(r[0], r[1], text(row(complete, r[0]), R.id.tv_two));
        // Only 1018 still needs its total set, so its action button is the one in the selected
        // state.
        assertFalse(row(complete, "1019").findViewById(R.id.tv_two).isSelected());
        assertTrue(row(complete, "1018").findViewById(R.id.tv_two).isSelected());

        // Reusing 1015's row for 1019 checks that the adapter hides the pickup block and drops the
        // action's click effect when a row is rebound.
        View reused = complete.getAdapter().getView(ids(complete).indexOf("1019"), row(complete, "1015"), complete);
        assertEquals(View.GONE, reused.findViewById(R.id.ll_take_info).getVisibility());
        reused.findViewById(R.id.tv_two).performClick();
        // Tapping the reused row's action opens no question dialog.
        assertNull(dialog(RejectReceivingDialog.class));
    }

    /** Without a network a list's refresh and load more both end, and its no-network view shows. */
    @Test
    public void aFailedLoadStopsTheSpinnersAndShowsTheNoNetworkView() throws Exception {
        MainActivity main = main(PAOTUI);
        open(main, R.id.pending_layout, 1);
        open(main, R.id.complete_layout, 2);
        main.findViewById(R.id.tv_history_order).performClick();
        HistoryOrderActivity history = start(started(main, HistoryOrderActivity.class.getName()), HistoryOrderActivity.class);
        // Five lists in all: the three tabs and the two history pages.
        List<Fragment> lists = new ArrayList<>(main.fragments);
        lists.add(page(history, CompletedFragment.class));
        lists.add(page(history, AbnormalFragment.class));
        // Waits for the last history page's first load, so no earlier answer can land after the
        // network is cut.
        waitFor(() -> !refresh(lists.get(3)).isRefreshing());
        // Removing the active network makes every following load fail.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Fragment f : lists) {
            // Both a refresh and a load-more are started on every list before any of them is
            // checked.
            refresh(f).startRefresh();
            refresh(f).startLoadMore();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : lists) {
            // The fragment's name in the message shows which list kept a spinner running or did
            // not show its no-network view.
            assertFalse(f.toString(), refresh(f).isRefreshing() || refresh(f).isLoadingMore());
            assertEquals(f.toString(), View.VISIBLE, f.getView().findViewById(R.id.no_net).getVisibility());
        }
    }

    @Test
    public void tab0PagesAndGrabsTakeoutAndErrandOrders() throws Exception {
        MainActivity main = main(PAOTUI);
        ListView offers = list(tab(main, 0));
        // The offers tab holds ten orders, and the pending_count badge shows the same count.
        assertEquals(10, ids(offers).size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pending_count).getVisibility());
        assertEquals("10", text(main, R.id.pending_count));
        View w = row(offers, "1001");
        assertEquals("外卖单", text(w, R.id.tv_order_type));
        assertEquals("￥6.00", text(w, R.id.tv_fright));
        assertEquals(server.order("1001").get("shop_name"), text(w, R.id.tv_take_name));
        // Dragging up from 600 to 10 asks for more. The backend has no further page, so the list
        // stays at ten rows.
        drag(refresh(tab(main, 0)), 100, 600, 100, 10);
        toast("没有更多数据了");
        assertEquals(10, ids(offers).size());

        // Grabbing an offer removes its row, and the backend records staff_id "1" for this
        // account.
        tap(offers, "1001", R.id.tv_two);
        toast("接单成功");
        waitFor(() -> row(offers, "1001") == null);
        assertEquals("1", server.order("1001").get("staff_id"));
        assertEquals("帮我送", text(row(offers, "1003"), R.id.tv_order_type));
        tap(offers, "1003", R.id.tv_two);
        toast("接单成功");
        waitFor(() -> row(offers, "1003") == null);
        // The grabbed errand order moves to order_status "1".
        assertEquals("1", server.order("1003").get("order_status"));
    }

    @Test
    public void tab0ShowsTheEmptyViewOnceTheLastOfferIsTaken() throws Exception {
        MainActivity main = main(WEIXIU);
        ListView offers = list(tab(main, 0));
        // The WEIXIU offers arrive in this order.
        assertEquals("[3002, 3001]", ids(offers).toString());
        for (String id : new String[]{"3002", "3001"}) {
            tap(offers, id, R.id.tv_two);
            toast("接单成功");
            waitFor(() -> row(offers, id) == null);
        }
        // After the last offer is taken, the tab shows its empty view.
        assertEquals(View.VISIBLE, tab(main, 0).getView().findViewById(R.id.no_data).getVisibility());
        // The backend records staff_id "3" for WEIXIU.
        assertEquals("3", server.order("3001").get("staff_id"));
    }

    @Test
    public void aDispatchedOrderCountsDownAndCanBeGivenUp() throws Exception {
        MainActivity main = main(PAOTUI);
        ListView offers = list(tab(main, 0));
        View r = row(offers, "1010");
        // Order 1010 is dispatched to this account, so its row shows the dispatch panel and tip.
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_order).getVisibility());
        assertEquals("顺路单，请尽快确认", text(r, R.id.tv_tip));
        // Giving up the order hides the panel and clears _paidan on the backend.
        r.findViewById(R.id.tv_giveup).performClick();
        toast("弃单成功");
        waitFor(() -> row(offers, "1010").findViewById(R.id.rl_order).getVisibility() == View.GONE);
        assertEquals("", server.order("1010").get("_paidan"));

        // Dispatches 1004 to this account with a countdown of 5.
        server.dispatch("1004", PAOTUI, 5);
        // Dragging down from 10 to 600 is a pull to refresh, which shows the new dispatch.
        drag(refresh(tab(main, 0)), 100, 10, 100, 600);
        waitFor(() -> row(offers, "1004").findViewById(R.id.rl_order).getVisibility() == View.VISIBLE);
        // Idling six seconds lets the countdown run out, and the order is given up with the usual
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        toast("弃单成功");
        assertEquals("", server.order("1004").get("_paidan"));

        // a given-up order's countdown stops with it, so nothing is given up when it would have run out
        server.dispatch("1004", PAOTUI, 5);
        drag(refresh(tab(main, 0)), 100, 10, 100, 600);
        waitFor(() -> row(offers, "1004").findViewById(R.id.rl_order).getVisibility() == View.VISIBLE);
        // This time the order is given up before its countdown ends.
        tap(offers, "1004", R.id.tv_giveup);
        toast("弃单成功");
        waitFor(() -> row(offers, "1004").findViewById(R.id.rl_order).getVisibility() == View.GONE);
        // The six seconds pass the moment the stopped countdown would have ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The not-dispatched toast never appeared, so no give-up was sent after the countdown's
        // end.
        assertFalse(ShadowToast.showedToast("该订单未派给您"));
    }

    @Test
    public void rowsOpenTheirDetailAndRouteScreens() throws Exception {
        MainActivity main = main(PAOTUI);
        ListView offers = list(tab(main, 0));
        tapRow(offers, "1001");
        // A takeout row opens the takeout detail screen and passes order_id.
        assertEquals("1001", started(main, TakeOutFoodOrderDetailActivity.class.getName()).getStringExtra("order_id"));
        tapRow(offers, "1003");
        // An errand row opens the errand detail screen instead.
        assertEquals("1003", started(main, RunOrderDetailActivity.class.getName()).getStringExtra("order_id"));

        // Each order's route icon opens a route screen chosen by its order type.
        Object[][] routes = {{"1001", WaimaiLookPathActivity.class}, {"1003", SongLookPathActivity.class},
                {"1004", MaiLookPathActivity.class}, {"1005", MaiLookPathActivity.class}, {"1006", PaotuiLookPathActivity.class}};
        for (Object[] r : routes) {
            String id = (String) r[0];
            tap(offers, id, R.id.tv_one);
            Intent i = started(main, ((Class<?>) r[1]).getName());
            assertEquals(id, i.getStringExtra("order_id"));
            // The lat extra must equal the backend's lat for the order, to within 1e-9.
            assertEquals(Double.parseDouble(server.order(id).get("lat")), i.getDoubleExtra("lat", 0), 1e-9);
            // Among the Mai route orders, is_appoint is true only for 1004.
            if (r[1] == MaiLookPathActivity.class) assertEquals(id.equals("1004"), i.getBooleanExtra("is_appoint", false));
        }
    }

    @Test
    public void callIconsAskFirstAndCallWhenPermitted() throws Exception {
        MainActivity main = main(PAOTUI);
        ListView offers = list(tab(main, 0));
        Map<String, String> o = server.order("1001");
        tap(offers, "1001", R.id.iv_take_call);
        // Without the call permission, confirming the dialog starts no call intent.
        confirm("拨打电话:" + o.get("phone"));
        assertNull(started(main, Intent.ACTION_CALL));
        tap(offers, "1001", R.id.iv_send_call);
        // The permission is granted before the second confirm, so that call goes through.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        confirm("拨打电话:" + o.get("mobile"));
        // The call intent's data is the tel: URI of the order's mobile, and the dialog closes
        // afterwards.
        assertEquals(Uri.parse("tel:" + o.get("mobile")), started(main, Intent.ACTION_CALL).getData());
        assertFalse(dialog(RejectReceivingDialog.class).isShowing());
    }

    @Test
    public void aGrabTheBackendRefusesShowsItsMessageAndKeepsTheList() throws Exception {
        MainActivity main = main(PAOTUI);
        ListView offers = list(tab(main, 0));
        List<String> before = ids(offers);
        // Another account takes 1003 first, so the app's grab reaches an order that is already
        // taken.
        actAs("13800000004", "staff/paotui/order/qiang", "1003");
        tap(offers, "1003", R.id.tv_two);
        toast("手慢了，订单已被抢");
        // The refusal only shows the backend's message; the list and the row stay as they were.
        assertEquals(before, ids(offers));
        assertNotNull(row(offers, "1003"));
        // The backend keeps the order with staff_id "4", the account that took it first.
        assertEquals("4", server.order("1003").get("staff_id"));
    }

    @Test
    public void tab1StartsDeliveryAndErrandsAfterConfirming() throws Exception {
        MainActivity main = main(PAOTUI);
        ListView pending = open(main, R.id.pending_layout, 1);
        tap(pending, "1011", R.id.tv_two);
        // Every action on this tab asks for confirmation first. The takeout and errand orders get
        // different questions and toasts.
        confirm("确定要开始配送吗");
        toast("开始配送");
        waitFor(() -> row(pending, "1011") == null);
        // Both started orders move to order_status "3".
        assertEquals("3", server.order("1011").get("order_status"));
        assertFalse(dialog(RejectReceivingDialog.class).isShowing());

        tap(pending, "1013", R.id.tv_two);
        confirm("确定已经取件了吗");
        toast("开始服务");
        waitFor(() -> row(pending, "1013") == null);
        assertEquals("3", server.order("1013").get("order_status"));
    }

    @Test
    public void tab1LoadsAndStartsForRepairStaff() throws Exception {
        MainActivity main = main(WEIXIU);
        ListView pending = open(main, R.id.pending_layout, 1);
        // The WEIXIU pending tab holds only 3003, and its action reads as start service.
        assertEquals("[3003]", ids(pending).toString());
        assertEquals("开始服务", text(row(pending, "3003"), R.id.tv_two));
        tap(pending, "3003", R.id.tv_two);
        confirm("确定要开始服务吗");
        toast("开始服务");
        waitFor(() -> ids(pending).isEmpty());
        assertEquals("3", server.order("3003").get("order_status"));
    }

    @Test
    public void tab2FinishesAndSetsTheTotalOfABuyOrder() throws Exception {
        MainActivity main = main(PAOTUI);
        // Order 1015 is delivered, and 1020 ends with order_status "8".
        ListView complete = open(main, R.id.complete_layout, 2);
        tap(complete, "1015", R.id.tv_two);
        confirm("确定已经送达了吗");
        toast("完成配送");
        waitFor(() -> row(complete, "1015") == null);
        tap(complete, "1020", R.id.tv_two);
        confirm("确定已经结束了吗");
        toast("完成服务");
        waitFor(() -> row(complete, "1020") == null);
        assertEquals("8", server.order("1020").get("order_status"));

        // Setting the total for buy order 1018 opens the money dialog instead of a question.
        tap(complete, "1018", R.id.tv_two);
        setMoney("36.5");
        toast("设定总额成功");
        waitFor(() -> "已设定总额".equals(text(row(complete, "1018"), R.id.tv_two)));
        // The backend stores 36.5 with two decimals, as "36.50", and the row changes to the
        // already-set label.
        assertEquals("36.50", server.order("1018").get("jiesuan_price"));
    }

    // ------------------------------------------------------------ history

    @Test
    public void historyListsBothTabsAndReloadsThemForAPickedDay() throws Exception {
        MainActivity main = main(PAOTUI);
        main.findViewById(R.id.tv_history_order).performClick();
        HistoryOrderActivity history = start(started(main, HistoryOrderActivity.class.getName()), HistoryOrderActivity.class);
        Calendar now = Calendar.getInstance();
        // Calendar months start at zero, hence the + 1. The label has no zero padding and no year.
        assertEquals((now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE), text(history, R.id.tv_date));
        TabLayout tabs = history.findViewById(R.id.tabLayout);
        assertEquals("已完成", tabs.getTabAt(0).getText().toString());
        assertEquals("异常订单", tabs.getTabAt(1).getText().toString());
        Fragment completed = page(history, CompletedFragment.class), abnormal = page(history, AbnormalFragment.class);
        // The completed page lists six orders; the abnormal page loads two once its tab is
        // selected.
        waitFor(() -> ids(list(completed)).size() == 6);
        tabs.getTabAt(1).select();
        waitFor(() -> ids(list(abnormal)).size() == 2);
        // Abnormal rows hide their status block.
        assertEquals(View.GONE, row(list(abnormal), "1029").findViewById(R.id.ll_order_status).getVisibility());

        tapRow(list(completed), "1024");
        assertEquals("1024", started(history, RunOrderDetailActivity.class.getName()).getStringExtra("order_id"));
        tapRow(list(completed), "1023");
        // The takeout detail opened from history gets status 4 as an extra.
        assertEquals(4, started(history, TakeOutFoodOrderDetailActivity.class.getName()).getIntExtra("status", 0));

        // _ftime is in seconds, so it is multiplied by 1000 to give milliseconds for Date.
        Date day = new Date(Long.parseLong(server.order("1024").get("_ftime")) * 1000);
        String picked = new SimpleDateFormat("yyyy-M-d").format(day);
        List<String> done = new ArrayList<>(), failed = new ArrayList<>();
        // Orders 1023 to 1030 that finished on the picked day are sorted by order_status: "8" goes
        // to done, anything else to failed.
        for (int id = 1023; id <= 1030; id++) {
            Map<String, String> o = server.order("" + id);
            if (picked.equals(new SimpleDateFormat("yyyy-M-d").format(new Date(Long.parseLong(o.get("_ftime")) * 1000)))) {
                (o.get("order_status").equals("8") ? done : failed).add("" + id);
            }
        }
        history.findViewById(R.id.ll_select_date).performClick();
        // The dialog's content holds the picker view as its first child; its day cells are tagged
        // with yyyy-M-d strings.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(android.R.id.content)).getChildAt(0);
        // If the picked day is not in view, the test taps the first control of the picker's first
        // row, which it relies on to bring that day into view.
        if (picker.findViewWithTag(picked) == null) ((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick();
        picker.findViewWithTag(picked).performClick();
        // The date label drops the year: everything after the first '-' of the picked string.
        assertEquals(picked.substring(picked.indexOf('-') + 1), text(history, R.id.tv_date));
        waitFor(() -> !refresh(completed).isRefreshing() && !refresh(abnormal).isRefreshing());
        // Both lists are compared after sorting, so the backend's order does not matter.
        waitFor(() -> done.equals(sorted(ids(list(completed)))) && failed.equals(sorted(ids(list(abnormal)))));
    }

    @Test
    public void houseStaffSeeTheirHistory() throws Exception {
        login(HOUSE);
        // The history screen is started directly, without going through the main screen.
        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        Fragment completed = page(history, CompletedFragment.class);
        waitFor(() -> ids(list(completed)).size() == 2);
        assertEquals("[2007, 2009]", sorted(ids(list(completed))).toString());
        // A good load shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------ detail screens

    @Test
    public void takeoutDetailShowsTheOrderAndMovesItOn() throws Exception {
        MainActivity main = main(PAOTUI);
        tapRow(list(tab(main, 0)), "1001");
        TakeOutFoodOrderDetailActivity detail = start(started(main, TakeOutFoodOrderDetailActivity.class.getName()), TakeOutFoodOrderDetailActivity.class);
        // The order number appearing shows that the detail has loaded.
        waitFor(() -> "1001".equals(text(detail, R.id.tv_order_num)));
        Map<String, String> o = server.order("1001");
        assertEquals("外卖单", text(detail, R.id.tv_order_type));
        assertEquals(o.get("pei_time_label"), text(detail, R.id.tv_send_time));
        assertEquals("￥" + o.get("pei_amount"), text(detail, R.id.tv_fright));
        assertEquals(o.get("shop_name"), text(detail, R.id.tv_take_name));
        assertEquals(o.get("o_addr"), text(detail, R.id.tv_take_address));
        assertEquals(o.get("contact"), text(detail, R.id.tv_send_name));
        // The send address is addr followed directly by house.
        assertEquals(o.get("addr") + o.get("house"), text(detail, R.id.tv_send_address));
        assertEquals(Utils.convertDate(o.get("dateline"), "yyyy-MM-dd HH:mm"), text(detail, R.id.tv_order_time));
        assertEquals(o.get("intro"), text(detail, R.id.tv_note));
        ListView goods = detail.findViewById(R.id.goods_list);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("红烧肉套餐", text(goods.getAdapter().getView(0, null, goods), R.id.product_name));
        // The goods list holds two rows for order 1001.
        assertEquals("x2", text(goods.getAdapter().getView(1, null, goods), R.id.product_number));

        // The same button moves the order through each step: grab, start delivery, then delivered,
        // and its label changes after each step.
        detail.findViewById(R.id.tv_two).performClick();
        toast("接单成功");
        waitFor(() -> "配送".equals(text(detail, R.id.tv_two)));
        detail.findViewById(R.id.tv_two).performClick();
        confirm("确定要开始配送吗");
        toast("开始配送");
        waitFor(() -> "已送达".equals(text(detail, R.id.tv_two)));
        detail.findViewById(R.id.tv_two).performClick();
        confirm("确定已经送达了吗");
        toast("完成配送");
        // Once the order is finished the bottom action bar is hidden, and the backend holds
        // order_status "8".
        waitFor(() -> detail.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
        assertEquals("8", server.order("1001").get("order_status"));
        assertFalse(dialog(RejectReceivingDialog.class).isShowing());
    }

    @Test
    public void takeoutDetailThatFailedToLoadIgnoresTheCallIcons() throws Exception {
        login(PAOTUI);
        // 1022 is an order another staff member has taken, so the detail's load fails with that
        // toast.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TakeOutFoodOrderDetailActivity.class).putExtra("order_id", "1022");
        TakeOutFoodOrderDetailActivity detail = start(i, TakeOutFoodOrderDetailActivity.class);
        toast("该订单已被其他配送员接单");
        detail.findViewById(R.id.iv_take_call).performClick();
        // Idling between the taps gives any dialog from the first tap time to show.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.iv_send_call).performClick();
        // With no order loaded, neither call icon opens a dialog.
        assertNull(dialog(RejectReceivingDialog.class));
    }

    @Test
    public void errandDetailShowsPhotosAndVoiceAndWalksTheBuyOrderThrough() throws Exception {
        MainActivity main = main(PAOTUI);
        tapRow(list(tab(main, 0)), "1004");
        RunOrderDetailActivity detail = start(started(main, RunOrderDetailActivity.class.getName()), RunOrderDetailActivity.class);
        waitFor(() -> "1004".equals(text(detail, R.id.tv_order_num)));
        Map<String, String> o = server.order("1004");
        // Order 1004 is a buy errand, and its detail fields come from the backend's o_ and send
        // fields.
        assertEquals("帮我买", text(detail, R.id.tv_order_type));
        assertEquals("￥" + o.get("paotui_amount"), text(detail, R.id.tv_fright));
        assertEquals(o.get("o_contact"), text(detail, R.id.tv_take_name));
        assertEquals(o.get("o_mobile"), text(detail, R.id.tv_take_phone));
        assertEquals(o.get("o_addr"), text(detail, R.id.tv_take_address));
        assertEquals(o.get("contact"), text(detail, R.id.tv_send_name));
        assertEquals(o.get("mobile"), text(detail, R.id.tv_send_phone));
        assertEquals(o.get("addr"), text(detail, R.id.tv_send_address));
        assertEquals(Utils.convertDate(o.get("dateline"), "yyyy-MM-dd HH:mm"), text(detail, R.id.tv_order_time));
        assertEquals(o.get("intro"), text(detail, R.id.tv_note));

        AdapterView<?> pics = detail.findViewById(R.id.pics);
        assertEquals(2, pics.getAdapter().getCount());
        // Tapping the second photo opens the image viewer.
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        Intent look = shadowOf(detail).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), look.getComponent().getClassName());
        LookImageActivity viewer = start(look, LookImageActivity.class);
        ViewPager pages = viewer.findViewById(R.id.look_image_pager);
        assertEquals(2, pages.getAdapter().getCount());
        // The viewer starts at index 1, the photo that was tapped.
        assertEquals(1, pages.getCurrentItem());
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            // Finds the page whose url is the second photo; tapping its image closes the viewer.
            if (f instanceof LookImageFragment && f.getArguments().getString("url").equals(look.getStringArrayListExtra("pics").get(1))) {
                f.getView().findViewById(R.id.img).performClick();
            }
        }
        assertTrue(viewer.isFinishing());

        // The voice length shows as one second.
        assertEquals("1\"", text(detail, R.id.voice_time));
        // ShadowMediaPlayer needs media info for the data source before it will play; this one
        // lasts 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail.data.voice_info.voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        detail.findViewById(R.id.player_voice).performClick();
        waitFor(() -> detail.mediaPlayer != null && detail.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds, playback has ended, the player is released and set to null, and the
        // length label is shown again.
        waitFor(() -> detail.mediaPlayer == null && "1\"".equals(text(detail, R.id.voice_time)));

        // Each step lists the button label to wait for, the confirm title (null when no dialog is
        // asked), and the toast.
        String[][] steps = {{"接单", null, "接单成功"}, {"已购买", "确定已经购买了吗", "开始服务"}, {"已送达", "确定已经送达了吗", "完成服务"}};
        for (String[] s : steps) {
            waitFor(() -> s[0].equals(text(detail, R.id.tv_two)));
            detail.findViewById(R.id.tv_two).performClick();
            if (s[1] != null) confirm(s[1]);
            toast(s[2]);
        }
        waitFor(() -> "设定总额".equals(text(detail, R.id.tv_two)));
        detail.findViewById(R.id.tv_two).performClick();
        setMoney("36.5");
        toast("设定总额成功");
        waitFor(() -> "已设定总额".equals(text(detail, R.id.tv_two)));
        // After the total is set, the button is disabled and the backend holds order_status "5".
        assertFalse(detail.findViewById(R.id.tv_two).isEnabled());
        assertEquals("5", server.order("1004").get("order_status"));
        assertFalse(dialog(RejectReceivingDialog.class).isShowing());
    }
}
