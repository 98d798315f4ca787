// Stand-in for the JPush Android SDK cn.jpush.android.api.JPushInterface (library not served by any registry; no push service).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Keys of the extras in a JPush notification broadcast. There is no push service behind this
 * stand-in: init does nothing and the device never gets a registration id.
 */
public class JPushInterface {

    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * The real SDK starts its push service here.
     */
    public static void init(Context context) {
    }

    /** "" while the device is not registered, which without a push service is always. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
