/*
 * Checks the two older order-list adapters against orders served by the test backend. Rows show
 * each order's type, contact, price and action label. Tapping the action and confirming its dialog
 * moves the order on at the server, and the path button opens the matching route screen. The
 * static helpers serve both tests: page fetches one list page, host makes a bare RecyclerView in a
 * throwaway activity, row forces a layout and finds one order's row, and tap and tapDialog drain
 * the main looper before clicking. Each test logs in first, since the page is requested as that
 * staff member.
 */
package com.evlato.waimaistaff.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.activity.HouseLookPathActivity;
import com.evlato.waimaistaff.activity.SongLookPathActivity;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class LegacyOrderAdaptersTest extends AppTestCase {

    /** One list page as the backend serves it to the logged-in staff member. */
    static List<Items> page(String api, int status) throws Exception {
        // Posts a JSON body with page 1 and the given status synchronously and unwraps data.items;
        // status 2, for example, sends {"page":1,"status":2}. A failed call surfaces as an
        // exception from the chained calls, such as a NullPointerException when body() is null.
        return HttpUtils.requestData(api, "{\"page\":1,\"status\":" + status + "}").execute().body().data.items;
    }

    /** A screen holding an empty list. */
    static RecyclerView host() {
        // A plain Activity is enough because the list is its only content. The adapters are built
        // on this activity as their context, which later lets the test read the activity they
        // start.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        a.setContentView(list);
        return list;
    }

    /** The row of the order, with all rows laid out (the window may have laid out fewer since). */
    static View row(RecyclerView list, List<Items> items, String orderId) {
        // A 720 by 20000 pixel layout makes the list tall enough to bind every row, so
        // findViewHolderForAdapterPosition finds a holder at any position. A short list would
        // leave rows past its bottom without a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        // The row is found by position in the list handed in, so items must be the same list, in
        // the same order, that was passed to setData.
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).order_id.equals(orderId)) return list.findViewHolderForAdapterPosition(i).itemView;
        // An order id that is not on the page fails the test, and the message names the id.
        throw new AssertionError("no row " + orderId);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(View row, int id) {
        // Runs any work queued on the main looper before clicking, so earlier posted work has
        // taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(id).performClick();
    }

    static void tapDialog(int id) {
        // Takes the most recently shown dialog, so it must be called right after the tap that
        // opens it.
        Dialog d = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(id).performClick();
    }

    @Test
    public void paotuiRowsShowTheOrderAndMoveItOn() throws Exception {
        login(PAOTUI);
        List<Items> items = page("staff/paotui/v3/order", 2);
        RecyclerView list = host();
        PaotuiOrderAdapter adapter = new PaotuiOrderAdapter(list.getContext());
        adapter.setData(items);
        list.setAdapter(adapter);

        // The expected contact and amount come from the server's stored fields for the order, the
        // same data the page was built from.
        Map<String, String> o = server.order("1013");
        View song = row(list, items, "1013");
        assertEquals("帮我送", text(song, R.id.order_type));
        assertEquals(o.get("contact"), text(song, R.id.user_name));
        // The price is the raw paotui_amount string with a full-width yen sign in front, so an
        // amount of 12.50 shows as ￥12.50.
        assertEquals("￥" + o.get("paotui_amount"), text(song, R.id.order_money));
        assertEquals("已取件", text(song, R.id.receiving));
        tap(song, R.id.receiving);
        tapDialog(R.id.reject_ok);
        // The status changes on the server asynchronously, so the test waits until it reads 3.
        waitFor(() -> "3".equals(server.order("1013").get("order_status")));

        // A waimai order in the same list uses the same button with a different label and moves to
        // the same status.
        View waimai = row(list, items, "1011");
        assertEquals("配送", text(waimai, R.id.receiving));
        tap(waimai, R.id.receiving);
        tapDialog(R.id.reject_ok);
        waitFor(() -> "3".equals(server.order("1011").get("order_status")));

        // The route intent is read from the host activity, because the adapter was built on its
        // context.
        tap(row(list, items, "1013"), R.id.look_path);
        Intent path = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(SongLookPathActivity.class.getName(), path.getComponent().getClassName());
        assertEquals("1013", path.getStringExtra("order_id"));

        // a buy order without a purchase address hides the start distance, the row shows it again with one
        Items buy = items.stream().filter(i -> "1014".equals(i.order_id)).findFirst().get();
        String addr = buy.o_addr;
        // Only the in-memory item changes and the adapter is told to rebind. The server is not
        // touched, and the address is put back afterwards.
        buy.o_addr = "";
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, row(list, items, "1014").findViewById(R.id.get_distance).getVisibility());
        buy.o_addr = addr;
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(list, items, "1014").findViewById(R.id.get_distance).getVisibility());
    }

    @Test
    public void houseRowsFinishTheServiceAndSetTheTotal() throws Exception {
        login(HOUSE);
        List<Items> items = page("staff/house/order", 3);
        RecyclerView list = host();
        HouseAndWeixiuOrderAdapter adapter = new HouseAndWeixiuOrderAdapter(list.getContext());
        adapter.setData(items);
        list.setAdapter(adapter);

        View finish = row(list, items, "2004");
        assertEquals("日常保洁", text(finish, R.id.order_type));
        assertEquals("￥60.00", text(finish, R.id.order_money));
        assertEquals("完成服务", text(finish, R.id.receiving));
        // Finishing the service uses the same confirmation button as the paotui rows.
        tap(finish, R.id.receiving);
        tapDialog(R.id.reject_ok);
        waitFor(() -> "4".equals(server.order("2004").get("order_status")));

        View total = row(list, items, "2005");
        assertEquals("设定总额", text(total, R.id.receiving));
        tap(total, R.id.receiving);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_money)).setText("75");
        tapDialog(R.id.set_money_ok);
        waitFor(() -> "5".equals(server.order("2005").get("order_status")));
        assertEquals("75.00", server.order("2005").get("total_price"));

        // Order 2006 is in a state whose action button is disabled rather than hidden.
        assertFalse(row(list, items, "2006").findViewById(R.id.receiving).isEnabled());
        tap(row(list, items, "2004"), R.id.look_path);
        Intent path = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(HouseLookPathActivity.class.getName(), path.getComponent().getClassName());
        assertEquals("2004", path.getStringExtra("order_id"));
    }
}
