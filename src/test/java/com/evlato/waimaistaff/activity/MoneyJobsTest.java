/*
 * Robolectric tests for the money screens: the overview, the income list, the withdrawal history
 * and the apply-withdrawal screen. The class also holds the static view and backend helpers that
 * the other test classes in this package import. Most helpers act on views directly and then idle
 * the main looper, so posted work such as started activities and dialogs has happened before a
 * test checks it. Expected figures come from capital() under the same login, so the assertions
 * follow the fixture data instead of fixed amounts. Holding the backend's lock stalls its answers,
 * which lets a test act while a request is still in flight.
 */
package com.evlato.waimaistaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoneyJobsTest extends AppTestCase {

    /** Text of the newest Snackbar shown in the activity, or null. */
    static String snack(Activity a) {
        // Reads the texts gathered by snackbars(a) and returns the last one; an empty list gives
        // null.
        List<String> bars = snackbars(a);
        return bars.isEmpty() ? null : bars.get(bars.size() - 1);
    }

    static String text(Activity a, int id) {
        // Throws a ClassCastException if the view with that id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        // performClick runs the click listener even on a disabled view.
        a.findViewById(id).performClick();
        // Idling runs work the click posted to the main thread before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap, which a disabled view ignores (performClick does not). */
    static void touch(Activity a, int id) {
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at (1, 1) with the same timestamp pass through the view's own touch
        // handling, which turns them into a click only when the view is enabled and clickable.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pull to refresh on the activity's refresh_layout. */
    static void pull(Activity a) {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // directly skips the gesture and the spinner, and nothing idles the looper here, so
        // callers wait for the result themselves.
        SwipeRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(a.findViewById(R.id.refresh_layout), "mListener");
        l.onRefresh();
    }

    /** The stub backend: it answers nothing while its lock is held, and its lists can be filled. */
    static Object backend() {
        // Reads the private backend field of the shared server; tests use the returned object both
        // as a lock and as a source of list fields.
        return ReflectionHelpers.getField(server, "backend");
    }

    static String started(Activity a) {
        // Takes and consumes the next started intent; if none was started this throws a
        // NullPointerException.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The row view at a position of a list adapter. */
    static View row(Activity a, int list, int position) {
        // The activity's ListView with the given id.
        ListView l = a.findViewById(list);
        // Passing a null convertView builds a new row from the adapter's current data, even when
        // the list has not been laid out.
        return l.getAdapter().getView(position, null, l);
    }

    private static StaffResponse capital() throws Exception {
        // Fetches the capital figures that the overview tests compare against the screen.
        return HttpUtils.requestData("staff/money/capital", "").execute().body();
    }

    @Test
    public void overviewShowsTheFiguresAndOpensItsScreens() throws Exception {
        login(PAOTUI);
        StaffResponse c = capital();
        MoneyManagerActivity m = Robolectric.setupActivity(MoneyManagerActivity.class);
        // Waiting on the balance label is enough to know the whole capital answer has been shown.
        waitFor(() -> text(m, R.id.balance).equals("￥" + c.data.money));
        assertEquals("￥" + c.data.tixian, text(m, R.id.tixian_money));
        assertEquals(View.VISIBLE, m.findViewById(R.id.wait_tixian_layout).getVisibility());
        // The fixture's pending withdrawal of 50.00 is the same one the history test shows as
        // "-50.00".
        assertEquals("￥50.00", text(m, R.id.tixian_wait_money));
        tap(m, R.id.income_detail);
        assertEquals(IncomeDetailActivity.class.getName(), started(m));
        tap(m, R.id.tixian_detail);
        assertEquals(TiXianDetailActivity.class.getName(), started(m));
        tap(m, R.id.apply_tixian);
        // The apply screen is opened for a result with request code 1; the withdrawal test later
        // hands RESULT_OK back through it.
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(ApplyTixianActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(1, r.requestCode);

        // The HOUSE account has no pending withdrawal, so its pending-withdrawal row is hidden.
        login(HOUSE);
        String money = capital().data.money;
        MoneyManagerActivity none = Robolectric.setupActivity(MoneyManagerActivity.class);
        waitFor(() -> text(none, R.id.balance).equals("￥" + money));
        assertEquals(View.GONE, none.findViewById(R.id.wait_tixian_layout).getVisibility());
    }

    @Test
    public void incomeDetailListsIncomeOrShowsTheEmptyView() throws Exception {
        login(PAOTUI);
        IncomeDetailActivity a = Robolectric.setupActivity(IncomeDetailActivity.class);
        ListView list = a.findViewById(R.id.income_detail_list);
        // The fixture holds eight income rows for this account.
        waitFor(() -> list.getAdapter().getCount() == 8);
        View first = row(a, R.id.income_detail_list, 0);
        assertTrue(((TextView) first.findViewById(R.id.income_intro)).getText().toString().startsWith("订单#"));
        // An income amount is shown with a leading plus sign.
        assertTrue(((TextView) first.findViewById(R.id.income_money)).getText().toString().startsWith("+"));
        assertEquals(View.GONE, a.findViewById(R.id.no_income).getVisibility());

        login("13800000004");
        // This account has no income, so only the empty view shows.
        IncomeDetailActivity empty = Robolectric.setupActivity(IncomeDetailActivity.class);
        waitFor(() -> empty.findViewById(R.id.no_income).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withdrawalHistoryShowsStateReasonTimeAccountAndAmount() throws Exception {
        login(PAOTUI);
        TiXianDetailActivity a = Robolectric.setupActivity(TiXianDetailActivity.class);
        ListView list = a.findViewById(R.id.tixian_detail_list);
        // Rows come in fixture order: pending, refused, then successful.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View pending = row(a, R.id.tixian_detail_list, 0), refused = row(a, R.id.tixian_detail_list, 1);
        assertEquals("提现待审中", ((TextView) pending.findViewById(R.id.tixian_status)).getText().toString());
        assertEquals("-50.00", ((TextView) pending.findViewById(R.id.tixian_money)).getText().toString());
        assertEquals("提现账户：中国工商银行(张三 6222020200112233445)",
                ((TextView) pending.findViewById(R.id.account_info)).getText().toString());
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The pending row's time starts with today's date inside a parenthesis, because the
        // fixture creates it on the day the test runs.
        assertTrue(((TextView) pending.findViewById(R.id.tixian_time)).getText().toString().startsWith("(" + day + " "));
        assertEquals("提现被拒绝", ((TextView) refused.findViewById(R.id.tixian_status)).getText().toString());
        assertEquals("原因(账户信息有误)", ((TextView) refused.findViewById(R.id.reject_reason)).getText().toString());
        assertEquals("提现成功", ((TextView) row(a, R.id.tixian_detail_list, 2).findViewById(R.id.tixian_status)).getText().toString());
        // The refused row is reused as convertView for the successful one, which checks that the
        // adapter hides the reason again on reuse.
        assertEquals(View.GONE, list.getAdapter().getView(2, refused, list).findViewById(R.id.reject_reason).getVisibility());

        login(HOUSE);
        // HOUSE has no withdrawals, so the empty view shows.
        TiXianDetailActivity empty = Robolectric.setupActivity(TiXianDetailActivity.class);
        waitFor(() -> empty.findViewById(R.id.no_tixian).getVisibility() == View.VISIBLE);

        // after a first withdrawal, pull to refresh lists it in place of the empty view
        HttpUtils.requestData("staff/account/account_set", "{\"account_type\":\"BOC\",\"account_name\":\"李四\","
                + "\"account\":\"6222020200556677889\",\"account_title\":\"中国银行\"}").execute();
        assertEquals("0", HttpUtils.requestData("staff/money/sure_tixian", "{\"money\":10,\"pswd\":\"123456\"}").execute().body().error);
        // Pulling to refresh picks up the new withdrawal without restarting the screen.
        pull(empty);
        ListView one = empty.findViewById(R.id.tixian_detail_list);
        waitFor(() -> one.getAdapter().getCount() == 1);
        assertEquals(View.GONE, empty.findViewById(R.id.no_tixian).getVisibility());
    }

    private ApplyTixianActivity applyScreen() {
        ApplyTixianActivity a = Robolectric.setupActivity(ApplyTixianActivity.class);
        // The bank line only shows once the account has loaded, so later steps find the screen
        // filled in.
        waitFor(() -> text(a, R.id.choose_bank).equals("中国工商银行(张三6222020200112233445)"));
        return a;
    }

    @Test
    public void withdrawalIsSentAndTheOverviewReloads() throws Exception {
        login(PAOTUI);
        // before is the amount available for withdrawal as the backend reports it now.
        String before = capital().data.tixian;
        MoneyManagerActivity m = Robolectric.setupActivity(MoneyManagerActivity.class);
        waitFor(() -> text(m, R.id.tixian_money).equals("￥" + before));
        tap(m, R.id.apply_tixian);
        Intent open = shadowOf(m).getNextStartedActivityForResult().intent;

        ApplyTixianActivity a = Robolectric.buildActivity(ApplyTixianActivity.class, open).setup().get();
        // The apply screen shows the same available amount it got from the overview.
        waitFor(() -> text(a, R.id.money).equals(before));
        TextView amount = a.findViewById(R.id.tixian_money);
        // An amount above the available balance shows the tip at once, as the text changes; 60
        // hides it again.
        amount.setText("100000");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tip).getVisibility());
        amount.setText("60");
        assertEquals(View.GONE, a.findViewById(R.id.tip).getVisibility());
        ((TextView) a.findViewById(R.id.password)).setText(PASSWORD);
        // While the lock is held the first touch's request cannot be answered, so the second touch
        // arrives while that request is still in flight.
        synchronized (backend()) {
            // a second tap while the first request waits for its answer sends nothing
            touch(a, R.id.confirm_tixian);
            // A single withdrawal of 60 is expected later: available falls by 60 and pending
            // becomes 50 + 60 = 110.00. Two sends would have made pending 170.00.
            touch(a, R.id.confirm_tixian);
        }
        // Leaving the synchronized block frees the backend, so the first request is answered and
        // the screen finishes.
        waitFor(a::isFinishing);
        // Waits for every outstanding request, so a second send would already show in the backend
        // figures checked below.
        awaitRequests();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // Hands the apply screen's RESULT_OK to the overview through the captured intent, which
        // carries request code 1.
        shadowOf(m).receiveResult(open, Activity.RESULT_OK, null);
        // Locale.US keeps a dot as the decimal mark; for example, before "200.00" gives "140.00".
        String after = String.format(Locale.US, "%.2f", Double.parseDouble(before) - 60);
        waitFor(() -> text(m, R.id.tixian_money).equals("￥" + after));
        assertEquals("￥110.00", text(m, R.id.tixian_wait_money));
        assertEquals("提现成功", snack(m));
    }

    @Test
    public void withdrawalOverTheBalanceClearedOrWithAWrongPasswordIsRefused() throws Exception {
        login(PAOTUI);
        String before = capital().data.tixian;
        ApplyTixianActivity a = applyScreen();
        ((TextView) a.findViewById(R.id.tixian_money)).setText("100000");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tip).getVisibility());
        ((TextView) a.findViewById(R.id.password)).setText(PASSWORD);
        tap(a, R.id.confirm_tixian);
        waitFor(() -> "可提现金额不足".equals(snack(a)));

        ((TextView) a.findViewById(R.id.tixian_money)).setText(".");
        assertEquals(View.GONE, a.findViewById(R.id.tip).getVisibility());
        ((TextView) a.findViewById(R.id.tixian_money)).setText("");
        assertEquals(View.GONE, a.findViewById(R.id.tip).getVisibility());
        // Sending an empty amount is refused with the invalid-amount snackbar.
        tap(a, R.id.confirm_tixian);
        waitFor(() -> "请输入正确的提现金额".equals(snack(a)));

        ((TextView) a.findViewById(R.id.tixian_money)).setText("10");
        ((TextView) a.findViewById(R.id.password)).setText("654321");
        // A wrong password is refused by the backend. The screen stays open and the available
        // balance is unchanged.
        tap(a, R.id.confirm_tixian);
        waitFor(() -> "密码错误".equals(snack(a)));
        assertFalse(a.isFinishing());
        assertEquals(before, capital().data.tixian);
    }

    @Test
    public void applyScreenLinksOpenBankHistoryAndPasswordReset() throws Exception {
        login(PAOTUI);
        ApplyTixianActivity a = applyScreen();
        // The title's right-hand link leads to the withdrawal history.
        assertEquals("提现明细", text(a, R.id.title_right));
        tap(a, R.id.choose_bank);
        assertEquals(SetBankActivity.class.getName(), started(a));
        tap(a, R.id.forget_pwd);
        assertEquals(UpdatePasswordActivity.class.getName(), started(a));
        tap(a, R.id.title_right);
        assertEquals(TiXianDetailActivity.class.getName(), started(a));
    }
}
