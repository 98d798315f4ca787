/*
 * Handles JPush broadcasts that tell the courier about order events. For each broadcast it reads
 * the alert text and the extras JSON ("type" and "order_id"). By type it plays a sound from the
 * assets and may show a system-level confirm dialog. If Global.speech is set, the alert text is
 * spoken one second later through TextToSpeech. The dialog comes from BaseApplication's shared
 * instance and is handed back with IsNullInintConfirmDialog when closed. For "paiOrder" its
 * buttons post to the qiang or cancel endpoint through HttpUtils.httpRequest, and a successful
 * qiang posts an EventBus event and opens MainActivity.
 */
package com.evlato.waimaistaff.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.evlato.waimaistaff.activity.MainActivity;
import com.evlato.waimaistaff.listener.HttpRequestCallback;
import com.evlato.waimaistaff.model.Global;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.widget.BaseApplication;
import com.evlato.waimaistaff.widget.CallDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JPushBroadcast extends BroadcastReceiver implements TextToSpeech.OnInitListener {
    private static final String TAG = "MyReceiver";
    private Context context;
    private MediaPlayer mp;
    private NotificationManager nm;
    /**
     * Static, so the engine outlives a single receiver instance; each broadcast shuts down the
     * previous engine before creating a new one.
     */
    private static TextToSpeech textToSpeech;
    private CallDialog dialog;
    private String message;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new TextToSpeech engine is created on every broadcast and the one before it is shut
        // down; the language is set in onInit once it is ready.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        // Built on the application context with this receiver as the init listener; onInit sets
        // the language once the engine reports success.
        textToSpeech = new TextToSpeech(BaseApplication.context.getApplicationContext(), this);
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        this.context = context;
        Bundle bundle = intent.getExtras();
        // Replaced by whatever BaseApplication.InitMediaPlayer returns on every broadcast; it is
        // stopped and reset below before a new source is set.
        mp = BaseApplication.InitMediaPlayer();
        receivingNotification(context, bundle);
    }

    /**
     * These three fields are not cleared when receivingNotification starts, so on the same
     * instance they keep earlier values when the extras are empty or unparsable.
     */
    AssetFileDescriptor fileDescriptor = null;
    String type = "";
    String order_id;

    private void receivingNotification(Context context, Bundle bundle) {
        // The alert text is used both as the dialog body and as the spoken text.
        message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        if (!TextUtils.isEmpty(extras)) {
            Log.e(TAG, "extras: " + extras);
            Log.e(TAG, "message: " + message);
            JSONObject json;
            try {
                json = new JSONObject(extras);
                // getString throws when a key is missing. Extras with "type" but no "order_id"
                // therefore set type and leave order_id as it was.
                type = json.getString("type");
                order_id = json.getString("order_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // With no type there is no sound and no dialog, but the text is still spoken when
            // speech is on.
            if (!TextUtils.isEmpty(type)) {
                // reset returns the MediaPlayer to its idle state, the only state in which
                // setDataSource is accepted.
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.reset();
                Log.e(TAG, "type: " + type);
                // newOrder and cuiOrder show a dialog only if none is open, paiOrder always
                // replaces the open one, and newMsg and cancelOrder only play a sound. Any other
                // type plays nothing new.
                if ("newOrder".equals(type)) {
                    dealwithDialog(type, order_id, false, "骑手来单啦", "取消", "查看");
                    fileDescriptor = context.getAssets().openFd("neworder.mp3");
                } else if ("newMsg".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("newmsg.mp3");
                } else if ("cancelOrder".equals(type)) {
                    fileDescriptor = context.getAssets().openFd("cancelorder.mp3");
                } else if ("cuiOrder".equals(type)) {
                    dealwithDialog(type, order_id, false, "用户正在催单", "取消", "查看");
                    fileDescriptor = context.getAssets().openFd("cuiorder.mp3");
                } else if ("paiOrder".equals(type)) {
                    dealwithDialog(type, order_id, true, "系统派单", "拒接", "接单");
                    fileDescriptor = context.getAssets().openFd("paiorder.mp3");
                }

                // 未知类型没有提示音
                if (fileDescriptor != null) {
                    // Assets are packed inside the APK, so the player needs the start offset and
                    // length of the asset's slice, not just the descriptor.
                    mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    // prepare runs synchronously, which the short local asset allows before start
                    // is called.
                    mp.prepare();
                    mp.start();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Global.speech) {
            // Speech runs on a Timer thread 1000 ms later, giving the engine created in onReceive
            // time to initialise. QUEUE_FLUSH drops anything the engine still had queued.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Reads the static field when the timer fires, so if another broadcast has
                    // swapped engines by then, the newer one speaks.
                    if (textToSpeech != null) {
                        textToSpeech.setPitch(1.0f);//方法用来控制音调
                        textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }, 1000);
        }
    }

    private void dealwithDialog(String type, String order_id, boolean isShow, String title, String cancel, String positive) {
        // Gets BaseApplication's shared dialog, so every broadcast works on the same instance
        // until it is released.
        dialog = BaseApplication.InintConfirmDialog();
        // For paiOrder (isShow true) an open dialog is dismissed, released and replaced by a fresh
        // instance before showing. For newOrder or cuiOrder (false) nothing happens while a dialog
        // is already open.
        if (isShow) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                BaseApplication.IsNullInintConfirmDialog();
                dialog = BaseApplication.InintConfirmDialog();
            }
            //系统派单则立刻显示让用户点击
            initDialog(type, order_id, title, cancel, positive);
        } else {
            if (!dialog.isShowing()) {
                //新订单和催单
                initDialog(type, order_id, title, cancel, positive);
            }
        }
    }

    private void initDialog(final String type, final String order_id, String title, String cancel, String positive) {
        if (dialog != null) {
            // The buttons both dismiss the dialog and release BaseApplication's instance, so the
            // next broadcast gets a new one.
            dialog.setMessage(message)
                    .setTipTitle(title)
                    .setNegativeButton(cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                BaseApplication.IsNullInintConfirmDialog();
                            }
                            // Only paiOrder declines through the server; for the other types
                            // cancel just closes the dialog.
                            if (type.equals("paiOrder")) {
                                requestCancelOrder("staff/waimai/order/cancel", order_id);
                            }
                        }
                    })
                    .setPositiveButton(positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                BaseApplication.IsNullInintConfirmDialog();
                            }
                            // paiOrder accepts through the server, newOrder opens MainActivity
                            // with type "newOrder", and cuiOrder just closes the dialog.
                            if (type.equals("paiOrder")) {
                                requestqiangOrder("staff/waimai/order/qiang", order_id);
                            } else if (type.equals("newOrder")) {
                                Intent intent = new Intent();
                                intent.setClass(context, MainActivity.class);
                                intent.putExtra("type", "newOrder");
                                // The context is a receiver context rather than an Activity, so
                                // starting an activity needs FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    });
            // Neither outside taps nor Back close it, so only the two buttons do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog != null && !dialog.isShowing()) {
                // TYPE_SYSTEM_ALERT lets the dialog appear over other apps from a receiver;
                // Android requires the draw-over-other-apps permission for this window type.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }
        }
    }

    /**
     * 抢派单
     */
    private void requestqiangOrder(String path, String order_id) {
        try {
            // Body sent as the "data" field; for order_id "123" it is {"order_id":"123"}.
            JSONObject js = new JSONObject();
            js.put("order_id", order_id);
            String post = js.toString();
            // httpRequest already toasts server errors and the no-network case before calling
            // onFailure, so the empty onFailure here shows nothing more.
            HttpUtils.httpRequest(path, post, new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse response) {
                    if (response.error.equals("0")) {
                        // Posts the string "0" with tag "new_order", which reaches EventBus
                        // subscribers registered for that tag.
                        EventBus.getDefault().post("0","new_order");
                        Intent intent = new Intent();
                        intent.setClass(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", "paiOrder");//派单
                        context.startActivity(intent);
                        ToastUtil.show(BaseApplication.getContext(), "抢单成功！");
                    } else {
                        ToastUtil.show(BaseApplication.getContext(), response.message);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拒接派单
     */
    private void requestCancelOrder(String path, String order_id) {
        try {
            JSONObject js = new JSONObject();
            js.put("order_id", order_id);
            String post = js.toString();
            // Same request shape as requestqiangOrder, sent to the cancel endpoint; success only
            // shows a toast.
            HttpUtils.httpRequest(path, post, new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse response) {
                    if (response.error.equals("0")) {
                        ToastUtil.show(BaseApplication.getContext(), "弃单成功！");
                    } else {
                        ToastUtil.show(BaseApplication.getContext(), response.message);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {
        // Without a successful init the language is left at the engine's default.
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.CHINA);
        }
    }

    public boolean isTasKrun(Context context) {
        boolean isAppRunning = false;

        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first returned task is checked, so the result is true only when this
            // package owns the top activity of the front task.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);

            if (list.size() > 0) {
                ComponentName topActivity = list.get(0).topActivity;
                if (topActivity != null && topActivity.getPackageName().equals(context.getPackageName())) {
                    isAppRunning = true;
                }
            }
        }
        return isAppRunning;
    }
}
