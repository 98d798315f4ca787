package com.evlato.waimaistaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlato.waimaistaff.activity.MainActivity;
import com.evlato.waimaistaff.model.ActivityCollector;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.widget.BaseApplication;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.simple.eventbus.EventBus;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app against the replacement backend: one server for the test JVM, reseeded before each
 * test, with the app's api and directions settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * One login mobile per service line, for use with login(), which sends these with PASSWORD.
     */
    protected static final String PAOTUI = "13800000001";
    protected static final String HOUSE = "13800000002";
    protected static final String WEIXIU = "13800000003";
    protected static final String PASSWORD = "123456";

    protected static StubServer server;

    /** Snackbars that waited behind a showing one during this test, kept from collection. */
    private static final List<Object> waitingSnackbars = new ArrayList<>();

    /** The backend at the port the build reserved for the app's settings (any free one without them). */
    @BeforeClass
    public static void startServer() {
        String api = System.getProperty("waimaistaff.api");
        // Reuses a server already running in this JVM, so every test class shares one backend and
        // port.
        server = StubServer.current() != null ? StubServer.current()
                : StubServer.start(api == null ? 0 : URI.create(api).getPort());
        String base = "http://127.0.0.1:" + server.port() + "/";
        // Set only after the start, so that the actual port is used.
        System.setProperty("waimaistaff.api", base);
        System.setProperty("waimaistaff.directions", base);
    }

    /**
     * Each test is a fresh start of the app: the backend is reseeded, and what the process kept
     * in statics from the last test (screens listening on the bus, the main screen, the push
     * dialog, the map provider, the snackbar queue, a click debounce whose re-enabling went with
     * the last test's looper) is dropped, as a new process would.
     */
    @Before
    public void resetServer() throws Exception {
        server.reset();
        // Closes the screens the last test left open, as a new process would.
        ActivityCollector.finishAll();
        // Clears the bus by reflection so that subscribers from old screens receive nothing in
        // this test.
        Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(EventBus.getDefault())).clear();
        MainActivity.instance = null;
        BaseApplication.IsNullInintConfirmDialog();
        // Re-read from the property because MAP is read only once, at class load.
        BaseApplication.MAP = System.getProperty("waimaistaff.map", Api.GAODE);
        keepWaitingSnackbars();
        // Butterknife's debounce turns clicks off until a posted task turns them back on. That
        // task may have gone with the last test's looper.
        field(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled").set(null, true);
        // The app's api base must match the running server's address set in startServer.
        assertEquals(Api.BASE_URL, System.getProperty("waimaistaff.api"));
    }

    /**
     * Lets the app's requests still on their way land before the test ends: their answers then go
     * with this test's looper, as with a process that ends, instead of running in the next test.
     */
    @After
    public void awaitRequests() throws InterruptedException {
        // Waits at most 10 s. Threads named "OkHttp http…" are the ones still carrying requests.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("OkHttp http"))) {
            Thread.sleep(10);
        }
    }

    /** Marks the callback installed by keepWaitingSnackbars(). */
    private interface KeepWaiting extends Handler.Callback {
    }

    /**
     * Starts an empty snackbar queue (the old one still holds the last test's bar, whose timeout
     * went with that test's looper). The queue holds a bar waiting behind the showing one only
     * weakly, and the test JVM collects often enough to drop it before the showing one has slid
     * away; so whenever the bars' handler runs, the waiting bar is kept.
     */
    private static void keepWaitingSnackbars() throws Exception {
        String pkg = "android.support.design.widget.";
        Field manager = field(Class.forName(pkg + "SnackbarManager"), "sSnackbarManager");
        // Drops the old queue; the app creates a new one on its next snackbar.
        manager.set(null, null);
        waitingSnackbars.clear();
        Handler bars = (Handler) field(Class.forName(pkg + "BaseTransientBottomBar"), "sHandler").get(null);
        Field callback = field(Handler.class, "mCallback");
        Handler.Callback show = (Handler.Callback) callback.get(bars);
        // The bars' handler is static and outlives tests, so the wrapper is installed once per
        // JVM; wrapping it again would nest callbacks.
        if (show instanceof KeepWaiting) {
            return;
        }
        Field next = field(Class.forName(pkg + "SnackbarManager"), "mNextSnackbar");
        Field bar = field(Class.forName(pkg + "SnackbarManager$SnackbarRecord"), "callback");
        callback.set(bars, (KeepWaiting) msg -> {
            try {
                // The manager is read on every message, because it is reset to null per test and
                // recreated by the app.
                Object record = manager.get(null) == null ? null : next.get(manager.get(null));
                if (record != null) {
                    // A strong reference to the waiting bar's callback, held until the next reset.
                    waitingSnackbars.add(((Reference<?>) bar.get(record)).get());
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            // The original handling then runs unchanged.
            return show.handleMessage(msg);
        });
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Logs in through the app's own request and keeps the session as LoginActivity does. */
    protected static void login(String mobile) throws Exception {
        JSONObject o = new JSONObject().put("mobile", mobile).put("passwd", PASSWORD).put("register_id", "");
        StaffResponse r = HttpUtils.requestData("staff/entry/login", o.toString()).execute().body();
        // The server's message is shown if the login did not return error "0".
        assertEquals(r.message, "0", r.error);
        // Uses the same Hawk keys that BaseApplication reads at start.
        Hawk.put("user", r.data);
        Hawk.put("token", r.data.token);
        Hawk.put("from", r.data.from);
        Api.TOKEN = r.data.token;
        Api.FROM = r.data.from;
    }

    /** The texts of the snackbars on the activity's screen, oldest first. */
    protected static List<String> snackbars(Activity a) {
        List<String> out = new ArrayList<>();
        collectSnackbars(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectSnackbars(View v, List<String> out) {
        if (v.getId() == android.support.design.R.id.snackbar_text) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectSnackbars(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Waits until a snackbar with this text shows, letting the clock run meanwhile: the bars share
     * one queue, and a new one waits for the one before it to time out or slide away.
     */
    protected static void waitForSnack(Activity a, String text) {
        waitFor(() -> {
            // Moves the clock 100 ms each round so bar timeouts and slide-outs can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return snackbars(a).contains(text);
        });
    }

    /** Whether a text view showing exactly this text is on screen under root. */
    protected static boolean shows(View root, String text) {
        // Matches the exact text only. isShown also requires every ancestor to be visible.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.isShown();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks due now without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A real sleep gives OkHttp threads time to post their answers to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
