/*
 * Turns each received broadcast into a new-order notification that opens MainActivity when tapped
 * and plays this package's raw sound resource. It also vibrates when the shared Global.vibrator
 * flag is set.
 */
package com.evlato.waimaistaff.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.activity.MainActivity;
import com.evlato.waimaistaff.model.Global;


public class NewOrderBroadcastReceiver extends BroadcastReceiver {
    NotificationManager notificationManager;
    String appName = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both fields are overwritten on every broadcast, so nothing carries over from one
        // reception to the next.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        appName = context.getResources().getString(R.string.app_name);
        Intent targetIntent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, targetIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // Auto-cancel removes the notification once it is tapped, and the sound URI points at the
        // raw resource named sound inside this package.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(context.getString(R.string.来新订单啦))
                .setContentText(context.getString(R.string.快去接单吧))
                .setContentTitle(appName)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/sound"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launcher));
        // The pattern waits 0 ms, vibrates for 500 ms, pauses for 200 ms, then vibrates for 500 ms
        // again.
        if (Global.vibrator)
            builder.setVibrate(new long[]{0, 500, 200, 500});
        // Because the id is fixed, a later new-order broadcast replaces the visible notification
        // instead of adding a second one.
        notificationManager.notify(273, builder.build());
    }
}
