/*
 * A Runnable on the main-thread Handler polls for orders and reposts itself. onCreate starts the
 * first run at once, and onDestroy stops the loop and cancels the last request. Each answer is
 * checked against knownOrders, which holds a key for every order this instance has already seen. A
 * broadcast goes out only when at least one key is new. The set lives only as long as the service
 * object.
 */
package com.evlato.waimaistaff.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.NewOrderBroadcastReceiver;
import com.evlato.waimaistaff.utils.Utils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs while the staff member is at work: every INTERVAL ms it asks for page 1 of the orders that
 * can be taken (status 1, the list of the service line in Api.FROM), and when a row turns up that
 * this service has not seen yet it sends the new-order notification through
 * NewOrderBroadcastReceiver. Stopped with stopService.
 */
public class RequestOrderService extends Service {

    /**
     * Delay between polls: 30 × 1000 = 30000 ms.
     */
    private static final long INTERVAL = 30 * 1000;

    private Handler handler = new Handler();
    /**
     * Keys of the form "type:order_id". A new service instance starts empty, so its first answer
     * counts every listed order as new.
     */
    private Set<String> knownOrders = new HashSet<>();
    /**
     * Holds the latest request so that onDestroy can cancel it. Each poll overwrites it.
     */
    private Call<StaffResponse> call;

    private Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            requestNewOrder();
            // The next run is queued right after the request is sent. The call is asynchronous, so
            // the 30 s are counted from sending, not from the answer.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(requestTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the queued runnable is what ends the loop, because run() reposts itself.
        handler.removeCallbacks(requestTask);
        if (call != null) {
            call.cancel();
        }
    }

    private void requestNewOrder() {
        String api;
        if (Api.FROM.equals("house")) {
            api = "staff/house/order";
        } else if (Api.FROM.equals("weixiu")) {
            api = "staff/weixiu/order";
        } else if (Api.FROM.equals("paotui")) {
            api = "staff/paotui/v3/order";
        } else {
            // Any other FROM value sends nothing, but run() still reschedules, so polling
            // continues.
            return;
        }
        try {
            JSONObject js = new JSONObject();
            js.put("page", 1);
            js.put("status", 1);
            call = HttpUtils.requestData(api, js.toString());
            call.enqueue(new Callback<StaffResponse>() {
                @Override
                public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                    try {
                        StaffResponse sr = response.body();
                        if (sr.error.equals("0")) {
                            boolean hasNew = false;
                            for (Items item : sr.data.items) {
                                // Set.add returns true only for an unseen key. For example, a poll
                                // listing orders 5 and 6 flags new, a repeat of 5 and 6 does not,
                                // and a later 7 does. Putting type in the key keeps equal ids of
                                // different types apart.
                                if (knownOrders.add(item.type + ":" + item.order_id)) {
                                    hasNew = true;
                                }
                            }
                            // At most one broadcast per poll, however many new rows arrived.
                            if (hasNew) {
                                sendBroadcast(new Intent(RequestOrderService.this, NewOrderBroadcastReceiver.class));
                            }
                        }
                    } catch (Exception e) {
                        Utils.saveCrashInfo2File(e);
                    }
                }

                @Override
                public void onFailure(Call<StaffResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            Utils.saveCrashInfo2File(e);
        }
    }
}
