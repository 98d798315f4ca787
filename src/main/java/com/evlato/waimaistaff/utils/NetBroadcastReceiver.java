/*
 * Checks whether a mobile or Wi-Fi network is connected each time the receiver fires, then posts
 * true on the default EventBus under one of two tags, so subscribers tell the cases apart by tag
 * and not by the payload.
 */
package com.evlato.waimaistaff.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.simple.eventbus.EventBus;


public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null for a network type the device lacks, which is why both
        // results are null-checked before isConnected.
        NetworkInfo mobNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            EventBus.getDefault().post(true, "network_connected");
        } else {
            EventBus.getDefault().post(true, "no_net");
        }
    }
}
