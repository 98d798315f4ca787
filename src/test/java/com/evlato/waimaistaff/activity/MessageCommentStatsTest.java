/*
 * Robolectric tests for the message list, the comment manager with its reply screen, and the
 * statistics screen. They run against the stub backend and reuse the static helpers from
 * MoneyJobsTest. Each test logs in, starts an activity and waits until the asynchronous loads
 * reach the adapter. It then drives taps, pulls and scrolls and checks list counts, row views and
 * the backend's answers. addOldRows is called before an activity starts, so the first load already
 * sees the longer list and paging has more than one page to fetch.
 */
package com.evlato.waimaistaff.activity;

import static com.evlato.waimaistaff.activity.MoneyJobsTest.backend;
import static com.evlato.waimaistaff.activity.MoneyJobsTest.pull;
import static com.evlato.waimaistaff.activity.MoneyJobsTest.row;
import static com.evlato.waimaistaff.activity.MoneyJobsTest.snack;
import static com.evlato.waimaistaff.activity.MoneyJobsTest.tap;
import static com.evlato.waimaistaff.activity.MoneyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.widget.ListenerScrollView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageCommentStatsTest extends AppTestCase {

    /**
     * Casts the adapter's item straight to Items, so it only suits adapters that hold Items.
     */
    private static Items message(ListView list, int position) {
        return (Items) list.getAdapter().getItem(position);
    }

    /**
     * Only the string "0" counts as unread; any other is_read value, null included, counts as
     * read.
     */
    private static int unread(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) if ("0".equals(message(list, i).is_read)) n++;
        return n;
    }

    /** Adds n rows older than the fixture's to a list of the stub backend: copies of its first row with these fields. */
    private static void addOldRows(String list, String id, int n, String... fields) {
        // The stub backend answers nothing while its lock is held, so taking the lock here keeps a
        // request from reading the list while rows are being added.
        synchronized (backend()) {
            // The field is found by the list's name, such as "messages" or "comments".
            List<Map<String, String>> rows = ReflectionHelpers.getField(backend(), list);
            // The list must already hold at least one row, since every copy starts from the first.
            Map<String, String> first = rows.get(0);
            for (int i = 0; i < n; i++) {
                // Each copy is a new map, so overriding fields on it leaves the first row
                // unchanged, and fields not overridden keep the first row's values.
                Map<String, String> r = new LinkedHashMap<>(first);
                // Ids run 900, 901 and so on; for n = 9 the last is 908.
                r.put(id, "90" + i);
                // Each copy gets its own dateline, counting up from 1000.
                r.put("dateline", "" + (1000 + i));
                // fields holds key, value pairs, so ("is_read", "1") sets is_read to "1"; an odd
                // count would index past the end on the last key.
                for (int f = 0; f < fields.length; f += 2) r.put(fields[f], fields[f + 1]);
                rows.add(r);
            }
        }
    }

    /** Scrolling stops with the last row of the list shown. */
    private static void scrollToEnd(ListView list) {
        // With an empty adapter this selects position -1.
        list.setSelection(list.getAdapter().getCount() - 1);
        // A very tall layout pass positions the rows, so the list knows the selected last row is
        // on screen when the listener runs.
        list.layout(0, 0, 480, 100000);
        // AbsListView keeps its scroll listener in a private field with no getter, so it is read
        // by reflection.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // The listener is called directly with the scroll-stopped state rather than through a
        // fling.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void messagesPageRefreshAndMarkRead() throws Exception {
        login(PAOTUI);
        // Nine read copies make 21 rows in all for this account. The waits below see 10, then 20,
        // then 21, which shows pages of ten.
        addOldRows("messages", "msg_id", 9, "is_read", "1");
        MessageActivity a = Robolectric.setupActivity(MessageActivity.class);
        ListView list = a.findViewById(R.id.message_list);
        // The wait includes isEnabled, so later steps start only once the list takes input again.
        waitFor(() -> list.getAdapter().getCount() == 10 && list.isEnabled());
        // Both unread rows come from the fixture, because every added copy is marked read.
        assertEquals(2, unread(list));
        assertEquals("结算通知", ((TextView) row(a, R.id.message_list, 0).findViewById(R.id.message_title)).getText().toString());
        assertEquals(View.VISIBLE, row(a, R.id.message_list, 0).findViewById(R.id.message_unread).getVisibility());

        // scrolling stops at the last row: the next page is appended, each time
        scrollToEnd(list);
        // The second scroll asks for page three, which holds the single remaining row.
        waitFor(() -> list.getAdapter().getCount() == 20);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 21);

        // pull to refresh starts again from page 1
        pull(a);
        // After the pull the count falls back to 10, so a refresh replaces the pages loaded so far
        // instead of adding to them.
        waitFor(() -> list.getAdapter().getCount() == 10 && list.isEnabled());

        // Opening a row marks it read. Unread drops from 2 to 1 and the count stays at 10, so only
        // page one is shown afterwards.
        list.performItemClick(row(a, R.id.message_list, 0), 0, 0);
        waitFor(() -> unread(list) == 1 && list.getAdapter().getCount() == 10);
        assertEquals("1", message(list, 0).is_read);

        // The title's right button marks every message read.
        tap(a, R.id.title_right);
        waitFor(() -> unread(list) == 0 && list.getAdapter().getCount() == 10);

        login(WEIXIU);
        MessageActivity other = Robolectric.setupActivity(MessageActivity.class);
        ListView one = other.findViewById(R.id.message_list);
        waitFor(() -> one.getAdapter().getCount() == 1);
        // This account has no messages, so the empty view shows.
        login("13800000004");
        MessageActivity empty = Robolectric.setupActivity(MessageActivity.class);
        waitFor(() -> empty.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
        // a first message comes in: pull to refresh lists it in place of the empty view
        addOldRows("messages", "msg_id", 1, "_staff", "4");
        pull(empty);
        ListView first = empty.findViewById(R.id.message_list);
        waitFor(() -> first.getAdapter().getCount() == 1);
        // Once a row shows, the empty view is hidden again.
        assertEquals(View.GONE, empty.findViewById(R.id.no_message).getVisibility());
    }

    @Test
    public void commentsShowHeaderRowsAndAReplyReloadsThem() throws Exception {
        login(PAOTUI);
        CommentManagerActivity m = Robolectric.setupActivity(CommentManagerActivity.class);
        ListView list = m.findViewById(R.id.comment_list);
        // The fixture holds three comments for this account.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The header shows the count, the star rating and the percentage as loaded.
        assertEquals("评价人数：3", text(m, R.id.comment_count));
        assertEquals(3.5f, ((RatingBar) m.findViewById(R.id.comment_star)).getRating(), 0);
        assertEquals("67.0%", text(m, R.id.precent));

        // Row order in the fixture is: the comment with photos, then the replied one, then the
        // open one.
        View photos = row(m, R.id.comment_list, 0), replied = row(m, R.id.comment_list, 1), open = row(m, R.id.comment_list, 2);
        assertEquals("有点慢", ((TextView) open.findViewById(R.id.evaluation_content)).getText().toString());
        // A comment without a reply shows the reply button and, having no photos, hides the photo
        // grid.
        assertEquals(View.VISIBLE, open.findViewById(R.id.reply_btn_layout).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.comment_pics).getVisibility());
        assertEquals("谢谢支持！", ((TextView) replied.findViewById(R.id.reply_content)).getText().toString());
        assertEquals(View.GONE, replied.findViewById(R.id.reply_btn_layout).getVisibility());
        assertEquals(2, ((GridView) photos.findViewById(R.id.comment_pics)).getAdapter().getCount());

        // The reply button opens ReplyActivity and passes the comment's id as the comment_id
        // extra.
        open.findViewById(R.id.reply).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("702", i.getStringExtra("comment_id"));

        // The reply screen is built from the captured intent, so it loads that same comment.
        ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class, i).setup().get();
        waitFor(() -> text(r, R.id.evaluation_content).equals("有点慢"));
        assertEquals(2, ((RatingBar) r.findViewById(R.id.evaluation_star)).getProgress());
        ((TextView) r.findViewById(R.id.reply_content)).setText("  ");
        tap(r, R.id.confirm_reply);
        assertEquals("回复内容不能为空", snack(r));
        assertFalse(r.isFinishing());

        ((TextView) r.findViewById(R.id.reply_content)).setText("抱歉，下次一定更快");
        tap(r, R.id.confirm_reply);
        // A sent reply finishes the screen with RESULT_OK.
        waitFor(r::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        // The manager reloads: still three rows, and the open comment now carries the new reply
        // text.
        waitFor(() -> list.getAdapter().getCount() == 3 && "抱歉，下次一定更快".equals(((Items) list.getAdapter().getItem(2)).reply));
        assertEquals("回复评论成功", snack(m));
        // The replied row hides its reply button after the reload.
        assertEquals(View.GONE, row(m, R.id.comment_list, 2).findViewById(R.id.reply_btn_layout).getVisibility());
    }

    @Test
    public void commentsPageOnFromPageTwoAfterAReplyReloadsThem() throws Exception {
        login(PAOTUI);
        // Nine copies that are already replied and have no photos give 3 + 9 = 12 comments: ten on
        // page one and two on page two.
        addOldRows("comments", "comment_id", 9, "reply", "谢谢", "reply_time", "2000", "_photos", "");
        CommentManagerActivity m = Robolectric.setupActivity(CommentManagerActivity.class);
        ListView list = m.findViewById(R.id.comment_list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // The bottom-reached listener is private to ListenerScrollView; calling onBottom asks for
        // the next page.
        ListenerScrollView.ScrollBottomListener bottom = ReflectionHelpers.getField(m.findViewById(R.id.scroll_view), "listener");
        bottom.onBottom();
        waitFor(() -> list.getAdapter().getCount() == 12);

        // Index 2 is the fixture's open comment, the only one with a reply button.
        row(m, R.id.comment_list, 2).findViewById(R.id.reply).performClick();
        ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        ((TextView) r.findViewById(R.id.reply_content)).setText("抱歉，下次一定更快");
        tap(r, R.id.confirm_reply);
        // After the reply the list reloads from page one, so it holds 10 rows again.
        waitFor(() -> r.isFinishing() && list.getAdapter().getCount() == 10);
        // If the page counter had not restarted with the reload, this would ask for page three and
        // the count would stay at 10 instead of reaching 12.
        bottom.onBottom();
        waitFor(() -> list.getAdapter().getCount() == 12);
    }

    /**
     * Drops the first five characters of each key to get the labels the charts show on the x axis;
     * a key shorter than five characters throws.
     */
    private static List<String> days(List<String> keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys) out.add(k.substring(5));
        return out;
    }

    @Test
    public void statisticsShowCountsAndCharts() throws Exception {
        login(PAOTUI);
        // The expected figures are fetched straight from the backend under the same login before
        // the screen opens.
        StaffResponse o = HttpUtils.requestData("staff/tongji/order", "{}").execute().body();
        StaffResponse s = HttpUtils.requestData("staff/tongji/amount", "{}").execute().body();
        TongJiActivity a = Robolectric.setupActivity(TongJiActivity.class);
        // No page is added to the content area until one of the two tabs is tapped.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.content));

        tap(a, R.id.order_count);
        Fragment orders = a.getSupportFragmentManager().findFragmentById(R.id.content);
        LineChart orderWeek = orders.getView().findViewById(R.id.line_chart_week);
        // Chart data arrives asynchronously, so the test waits for it before reading the labels.
        waitFor(() -> orderWeek.getData() != null);
        assertEquals(o.data.today_orders, text(a, R.id.tv_today_order));
        assertEquals(o.data.week_orders, text(a, R.id.tv_week_order));
        assertEquals(o.data.month_orders, text(a, R.id.tv_month_order));
        assertEquals(o.data.total_orders, text(a, R.id.tv_total_order));
        // The week chart's x labels are the backend's week keys, trimmed by days.
        assertEquals(days(o.data.week_arr.key), orderWeek.getData().getXVals());
        // Index 6 is the seventh point, which assumes the week series has at least seven values.
        assertEquals(Float.parseFloat(o.data.week_arr.value.get(6)), orderWeek.getData().getDataSets().get(0).getYVals().get(6).getVal(), 0);
        LineData month = ((LineChart) orders.getView().findViewById(R.id.line_chart_month)).getData();
        // The month chart has one point per month key.
        assertEquals(o.data.month_arr.key.size(), month.getDataSets().get(0).getYVals().size());
        List<String> m = days(o.data.month_arr.key);
        // The data set's label joins the first and last trimmed month day with the 到 character.
        assertEquals(m.get(0) + "到" + m.get(m.size() - 1), month.getDataSets().get(0).getLabel());

        tap(a, R.id.income_count);
        // The income page is the second fragment the manager holds, added after the orders page.
        Fragment income = a.getSupportFragmentManager().getFragments().get(1);
        LineChart incomeWeek = income.getView().findViewById(R.id.line_chart_week);
        waitFor(() -> incomeWeek.getData() != null);
        // Switching pages hides the orders fragment rather than removing it, so it keeps its view
        // and data.
        assertTrue(orders.isHidden());
        assertEquals(s.data.today_save, text(a, R.id.income_today_money));
        assertEquals(s.data.total_save, text(a, R.id.income_total_money));
        assertEquals(days(s.data.week_detail.key), incomeWeek.getData().getXVals());
        assertEquals(Float.parseFloat(s.data.week_detail.value.get(6)), incomeWeek.getData().getDataSets().get(0).getYVals().get(6).getVal(), 0);

        tap(a, R.id.order_count);
        // Tapping back shows the kept orders page and hides income; neither is rebuilt.
        assertFalse(orders.isHidden());
        assertTrue(income.isHidden());

        // both pages' views made anew load again and show each day once
        for (Fragment f : new Fragment[]{orders, income}) {
            // Detaching and re-attaching destroys and recreates each fragment's view, so each
            // loads its data again; commitNow applies this at once.
            a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        // The old chart views were discarded with the detach, so the new ones are looked up again.
        LineChart orderWeekAgain = orders.getView().findViewById(R.id.line_chart_week);
        LineChart incomeWeekAgain = income.getView().findViewById(R.id.line_chart_week);
        waitFor(() -> orderWeekAgain.getData() != null && incomeWeekAgain.getData() != null);
        // Equal label lists mean each day appears once, not once per load.
        assertEquals(days(o.data.week_arr.key), orderWeekAgain.getData().getXVals());
        assertEquals(days(s.data.week_detail.key), incomeWeekAgain.getData().getXVals());
        LineData monthAgain = ((LineChart) orders.getView().findViewById(R.id.line_chart_month)).getData();
        assertEquals(o.data.month_arr.key.size(), monthAgain.getDataSets().get(0).getYVals().size());
    }

    /** Leaving the statistics before a page's answer comes back: the answer is dropped quietly. */
    @Test
    public void statisticsLeftBeforeTheyLoad() throws Exception {
        login(PAOTUI);
        // Runs once with the orders page and once with the income page, each time on a new
        // activity.
        for (int page : new int[]{R.id.order_count, R.id.income_count}) {
            ActivityController<TongJiActivity> c = Robolectric.buildActivity(TongJiActivity.class).setup();
            c.get().findViewById(page).performClick();
            // Pending fragment transactions are run so the page exists and has asked for its data
            // before the activity is destroyed.
            c.get().getSupportFragmentManager().executePendingTransactions();
            c.pause().stop().destroy();
            // Waiting for requests and then idling the main looper lets the late answer's callback
            // run after the destroy.
            awaitRequests();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No toast appeared at all, so the late answer showed nothing.
        assertNull(ShadowToast.getLatestToast());
    }
}
