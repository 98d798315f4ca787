package com.evlato.waimaistaff.widget;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import cn.jpush.android.api.JPushInterface;

import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Global;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The application: holds the app context and the process-wide shared objects (cookie jar, push
 * sound player, push alert dialog), and restores at start what login and the settings saved in Hawk.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    public static Context context;
    /**
     * WebView user agent + app suffix, set by SplashActivity.
     */
    public static String useAgent;
    /**
     * Last Set-Cookie header seen by the okhttpfinal requests in HttpUtils.
     */
    public static String cookieStore;
    /**
     * Map provider for the route screens: Api.GAODE or Api.GOOGLE, from the system property
     * waimaistaff.map (Api.GAODE when unset).
     */
    public static String MAP = System.getProperty("waimaistaff.map", Api.GAODE);

    private static MediaPlayer mediaPlayer;
    private static CallDialog confirmDialog;

    /**
     * One in-memory jar for every OkHttp client, so the captcha (magic/verify) and the later SMS
     * request share the same session; cookies are kept per host and replaced by name.
     */
    private static final CookieJar cookieJar = new CookieJar() {
        // Keyed by host only, with no path or domain matching. The jar lives only as long as the
        // process.
        private final Map<String, Map<String, Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            Map<String, Cookie> hostCookies = store.get(url.host());
            if (hostCookies == null) {
                hostCookies = new LinkedHashMap<>();
                store.put(url.host(), hostCookies);
            }
            for (Cookie cookie : cookies) {
                // A cookie that arrives already expired deletes the stored one of the same name;
                // this is how a server clears a cookie.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    hostCookies.remove(cookie.name());
                } else {
                    hostCookies.put(cookie.name(), cookie);
                }
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            Map<String, Cookie> hostCookies = store.get(url.host());
            // Returns a new list each time, so callers never hold the stored map's values.
            return hostCookies == null ? new ArrayList<Cookie>() : new ArrayList<>(hostCookies.values());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Hawk must be initialised before the reads below.
        Hawk.init(this).build();
        // 恢复登录状态（LoginActivity 保存）和提醒设置（SettingActivity 保存）
        Api.TOKEN = Hawk.get("token", "");
        // An empty FROM means no service line, so RequestOrderService sends nothing.
        Api.FROM = Hawk.get("from", "");
        Global.speech = Hawk.get("speech", false);
        Global.vibrator = Hawk.get("vibrator", false);
        JPushInterface.init(this);
        // This is read right after init, so it can be empty on a first start before JPush has
        // registered.
        Api.registrationID = JPushInterface.getRegistrationID(this);
    }

    public static Context getContext() {
        return context;
    }

    public static CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * The one player for push sounds, created on first use.
     */
    public static MediaPlayer InitMediaPlayer() {
        // There is no synchronisation; call this from one thread.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * The shared push alert dialog, built on the application context when there is none.
     */
    public static CallDialog InintConfirmDialog() {
        if (confirmDialog == null) {
            // Built on the application context and reused until IsNullInintConfirmDialog clears
            // it.
            confirmDialog = new CallDialog(context);
        }
        return confirmDialog;
    }

    /**
     * Drops the shared dialog so the next InintConfirmDialog() builds a fresh one.
     */
    public static void IsNullInintConfirmDialog() {
        confirmDialog = null;
    }
}
