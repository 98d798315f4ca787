package com.evlato.waimaistaff.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts; a call from a background thread (e.g. an OkHttp callback) is posted to the main
 * thread.
 */
public class ToastUtil {

    public static void show(final Context context, final String msg) {
        // A Toast needs a Looper thread. Off the main thread the call is posted there, so the
        // toast appears later and the method returns before it is shown.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(Context context, @StringRes int resId) {
        // The string resource is resolved on the caller's thread; only the toast itself is posted.
        show(context, context.getString(resId));
    }
}
