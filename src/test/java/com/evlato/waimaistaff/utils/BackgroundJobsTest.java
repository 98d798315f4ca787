/*
 * Exercises the app's background work end to end under Robolectric. It covers JPush notification
 * broadcasts, with the sound, spoken text and alert dialog each push type brings, and grabbing or
 * giving up a dispatched order from that dialog. It also covers the order-polling service and its
 * notification, and the reload of the main screen when the network comes back. setUp makes media
 * playback and overlay windows work in the test environment. push sends a broadcast shaped like
 * JPush's and drains the main looper, and playing and alert inspect the media player and the
 * latest dialog. Tests that touch the backend log in first.
 */
package com.evlato.waimaistaff.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.activity.MainActivity;
import com.evlato.waimaistaff.adapter.RunOrderAdapter;
import com.evlato.waimaistaff.fragment.WaitPendingFragment;
import com.evlato.waimaistaff.fragment.WaitReceivingFragment;
import com.evlato.waimaistaff.model.Global;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.service.RequestOrderService;
import com.evlato.waimaistaff.widget.BaseApplication;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class BackgroundJobsTest extends AppTestCase {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The player gets media info for any source, named by its offset in the app package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        BaseApplication.IsNullInintConfirmDialog();
        // Push alerts are overlay windows; with the permission (and the battery exemption) the main
        // screen asks for nothing more.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    /** What JPush hands the app when a notification arrives. */
    private void push(String type, String alert) throws Exception {
        // Every push refers to order 1010, the order the dispatch tests then check on the server.
        // The type travels inside a JSON string in the extra field, next to the alert text.
        Intent i = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("type", type).put("order_id", "1010").toString());
        app.sendBroadcast(i);
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean playing(String asset) throws Exception {
        // An asset counts as playing only when the player returned by InitMediaPlayer is started
        // and its source is that asset's descriptor. The source is matched through the same
        // asset@offset naming that setUp installed, so two assets at different offsets never match
        // each other.
        ShadowMediaPlayer player = shadowOf(BaseApplication.InitMediaPlayer());
        long offset = app.getAssets().openFd(asset).getStartOffset();
        return player.getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource("asset@" + offset).equals(player.getDataSource());
    }

    /** The push alert dialog now showing, with its title and message. */
    private static Dialog alert(String title, String message) {
        // Fails unless the latest dialog is showing and its window's view tree shows both the
        // title and the message.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(shows(d.getWindow().getDecorView(), title));
        assertTrue(shows(d.getWindow().getDecorView(), message));
        return d;
    }

    private static void tap(View v) {
        // Idles before and after the click. Queued work then runs before it, and effects the click
        // posts, such as dismissing the dialog or starting an activity, are done before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPushTypePlaysItsSoundAndNewOrdersOpenTheFirstTab() throws Exception {
        push("newMsg", "您有新消息");
        assertTrue(playing("newmsg.mp3"));
        push("cancelOrder", "用户取消了订单");
        assertTrue(playing("cancelorder.mp3"));
        // New messages and cancelled orders play their sound without raising an alert dialog.
        assertNull(ShadowDialog.getLatestDialog());

        push("cuiOrder", "用户正在催单");
        assertTrue(playing("cuiorder.mp3"));
        // The negative button of the reminder alert only dismisses it.
        tap(alert("用户正在催单", "用户正在催单").findViewById(R.id.negative));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        push("newOrder", "您有新的订单");
        assertTrue(playing("neworder.mp3"));
        // For a new order the dialog title differs from the push text. Its positive button starts
        // the main screen with the push type as an extra.
        tap(alert("骑手来单啦", "您有新的订单").findViewById(R.id.positive));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("newOrder", open.getStringExtra("type"));
    }

    @Test
    public void acceptingADispatchedOrderGrabsItAndOpensTheSecondTab() throws Exception {
        login(PAOTUI);
        // A main screen is already running, so the intent that accepting starts can be handed to
        // it as a new intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        push("paiOrder", "系统给您派了一单");
        assertTrue(playing("paiorder.mp3"));
        tap(alert("系统派单", "系统给您派了一单").findViewById(R.id.positive));
        waitFor(() -> "抢单成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After acceptance the server records staff 1 on order 1010.
        assertEquals("1", server.order("1010").get("staff_id"));

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        main.newIntent(open);
        // Page index 1 is the second tab, since the pager counts from 0.
        assertEquals(1, ((ViewPager) main.get().findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    @Test
    public void refusingADispatchedOrderGivesItUp() throws Exception {
        login(PAOTUI);
        push("paiOrder", "系统给您派了一单");
        // The negative button of the dispatch alert refuses the order. The toast only appears once
        // the server's reply has arrived.
        tap(alert("系统派单", "系统给您派了一单").findViewById(R.id.negative));
        waitFor(() -> "弃单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.order("1010").get("_paidan"));
        assertEquals("0", server.order("1010").get("staff_id"));
    }

    @Test
    public void withVoiceOnTheAlertIsSpoken() throws Exception {
        // Global.speech switches voice alerts on. It is static, and this test does not reset it.
        Global.speech = true;
        push("newMsg", "您有新消息");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine reports ready only when its init listener is called, so the test calls
        // it with SUCCESS itself. The alert text is spoken after that.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> "您有新消息".equals(shadowOf(tts).getLastSpokenText()));

        // The next push speaks with a new engine and lets this one go.
        push("cancelOrder", "用户取消了订单");
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void whileWorkingTheServiceAlertsOfNewOrders() throws Exception {
        login(PAOTUI);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the main screen leads to the polling service being started, and the test
        // waits for that before checking it is RequestOrderService.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(RequestOrderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With vibration on, the notification carries the pattern 0, 500, 200, 500: no delay, 500
        // ms on, 200 ms off, 500 ms on.
        Global.vibrator = true;
        // Robolectric only records started services, so the service is created here directly to
        // run its polling.
        Robolectric.buildService(RequestOrderService.class).create();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(273) != null);
        Notification n = shadowOf(nm).getNotification(273);
        assertEquals("来新订单啦", n.tickerText.toString());
        assertEquals("快去接单吧", shadowOf(n).getContentText().toString());
        assertEquals("android.resource://" + app.getPackageName() + "/raw/sound", n.sound.toString());
        assertArrayEquals(new long[]{0, 500, 200, 500}, n.vibrate);
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // The next poll finds nothing new and stays quiet.
        nm.cancelAll();
        // 31 seconds of looper time are run, so a poll scheduled within that window fires. The
        // real one-second sleep lets its request finish off the main thread, and the final idle
        // delivers the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(273));
    }

    private void connectivity(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and wifi are both set to the same state, so every network the app checks agrees.
        // The broadcast then tells the receivers that connectivity changed.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Order ids shown in a tab's list. */
    private static List<String> rows(MainActivity main, Class<?> tab) {
        // Collects order ids from each attached fragment of the given class. The list is found by
        // the wait_receiving_list id and its adapter is cast to RunOrderAdapter, so a tab laid out
        // otherwise fails with a null or cast error.
        List<String> ids = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                ListView list = f.getView().findViewById(R.id.wait_receiving_list);
                for (Object o : ((RunOrderAdapter) list.getAdapter()).getDatas()) ids.add(((Items) o).order_id);
            }
        }
        return ids;
    }

    @Test
    public void aConnectionComingBackReloadsTheMainScreenAndTabs() throws Exception {
        login(HOUSE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.user_name);
        // Waits until the first load has filled the receiving tab and the header shows the account
        // name.
        waitFor(() -> !rows(main, WaitReceivingFragment.class).isEmpty() && "李四".equals(name.getText().toString()));
        String first = rows(main, WaitReceivingFragment.class).get(0);

        // Meanwhile the account and the orders change on the server.
        HttpUtils.requestData("staff/account/update_name", new JSONObject().put("name", "李四四").toString()).execute();
        HttpUtils.requestData("staff/house/order/qiang", new JSONObject().put("order_id", first).toString()).execute();

        // While disconnected, the half-second real sleep and the idle give a reload the chance to
        // run. The unchanged name and rows then show that none did.
        connectivity(false);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李四", name.getText().toString());
        assertTrue(rows(main, WaitReceivingFragment.class).contains(first));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_net).getVisibility());

        connectivity(true);
        // Once connected, the screen reloads: the new name shows, and the grabbed order has left
        // the receiving tab for the pending tab.
        waitFor(() -> "李四四".equals(name.getText().toString()) && !rows(main, WaitReceivingFragment.class).contains(first)
                && rows(main, WaitPendingFragment.class).contains(first));
        assertEquals(View.GONE, main.findViewById(R.id.no_net).getVisibility());
    }
}
