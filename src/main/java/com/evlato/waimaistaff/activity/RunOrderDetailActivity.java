/*
 * Shows one errand order to a staff member and moves it through its states. onResume posts the
 * intent's order_id to the detail endpoint. On success, the response fills the order, pickup and
 * delivery blocks, the note, the voice clip and the photo grid, and a status code from
 * JudgeRunOrderStatus picks the label and action of the tvTwo button. Those actions call the
 * qiang, startwork, finshed or setprice endpoints, directly or after a confirmation dialog, and
 * each success reloads the detail. The button listeners, the route button tvOne and voice playback
 * all read the shared field data, so they need one successful load first.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.OrderDetailPicAdapter;
import com.evlato.waimaistaff.listener.HttpRequestCallback;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.CustomeroadingIndicatorDialog;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.JudgeRunOrderStatus;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.GridViewForScrollView;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;
import com.evlato.waimaistaff.widget.SetMoneyDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RunOrderDetailActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_fright)
    TextView tvFright;
    @BindView(R.id.tv_distance_one)
    TextView tvDistanceOne;
    @BindView(R.id.iv_order_take)
    ImageView ivOrderTake;
    @BindView(R.id.tv_distance_two)
    TextView tvDistanceTwo;
    @BindView(R.id.tv_take_name)
    TextView tvTakeName;
    @BindView(R.id.tv_take_phone)
    TextView tvTakePhone;
    @BindView(R.id.tv_take_address)
    TextView tvTakeAddress;
    @BindView(R.id.iv_take_call)
    ImageView ivTakeCall;
    @BindView(R.id.tv_send_name)
    TextView tvSendName;
    @BindView(R.id.tv_send_phone)
    TextView tvSendPhone;
    @BindView(R.id.tv_send_address)
    TextView tvSendAddress;
    @BindView(R.id.iv_send_call)
    ImageView ivSendCall;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.voice_img)
    ImageView voiceImg;
    @BindView(R.id.player_voice)
    FrameLayout playerVoice;
    @BindView(R.id.voice_time)
    TextView voiceTime;
    @BindView(R.id.voice_layout)
    LinearLayout voiceLayout;
    @BindView(R.id.pics)
    GridViewForScrollView pics;
    @BindView(R.id.ll_take_address)
    LinearLayout llTakeAddress;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;

    /**
     * Holds the latest detail response and is replaced on each successful load. The listeners read
     * this field when they fire rather than a captured copy, so a click always sees the newest
     * order.
     */
    Data data;
    /**
     * The order_id extra from the launching intent. Every reload uses this field rather than the
     * id in the response.
     */
    private String orderId;
    OrderDetailPicAdapter picAdapter;
    /**
     * Non-null only while a clip is loaded or playing. The voice click uses it to decide between
     * starting and stopping.
     */
    MediaPlayer mediaPlayer;
    /**
     * Current frame of the voice icon animation, cycling 1, 2, 3. It is not reset when playback
     * stops, so the next play continues from whatever frame was reached.
     */
    int currentImg = 1;
    /**
     * Both this task and the Timer are recreated for each playback, because a cancelled Timer or
     * an already scheduled TimerTask cannot be scheduled again.
     */
    TimerTask timerTask;
    Timer timer;
    /**
     * Seconds shown by the countdown. It is set from voice_info.voice_time on each load, and again
     * when playback ends or is stopped.
     */
    int time = 0;

    /**
     * ButterKnife.bind must run before initData, which writes to the bound titleName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_order_detail);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * orderId stays null if the intent carries no order_id extra, and that null is what the
     * requests then send.
     */
    private void initData() {
        titleName.setText(R.string.订单详情);
        orderId = getIntent().getStringExtra("order_id");
    }

    /**
     * Reloads each time the screen comes back to the front, so changes made on other screens show
     * up. No dialog is shown here because progressWheel covers the first load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData("staff/paotui/order/detail", orderId, false);
    }

    /**
     * Sends {"order_id": order_id} to api. show only controls whether the modal progress dialog
     * appears; both callbacks dismiss it whether or not it was shown.
     */
    public void requestData(String api, String order_id, boolean show){
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = object.toString();
        if(show)
            CustomeroadingIndicatorDialog.showProgressDialog(RunOrderDetailActivity.this);
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // progressWheel is hidden only on success, so a failed first load leaves it
                // showing over the content.
                progressWheel.setVisibility(View.GONE);
                data = response.data;
                // Only song and buy set a type label; for any other type tvOrderType keeps
                // whatever text it already had.
                if("song".equals(data.type)){
                    tvOrderType.setText(R.string.帮我送);
                }else if("buy".equals(data.type)){
                    tvOrderType.setText(R.string.帮我买);
                }
                tvSendTime.setText(data.pei_time_label);
                tvFright.setText(getString(R.string.￥)+ data.paotui_amount);
                // An empty o_addr hides the pickup distance, icon and address block. The else
                // branch makes them visible again, because a later reload may bring a pickup
                // address the previous one lacked.
                if(TextUtils.isEmpty(data.o_addr)){
                    tvDistanceOne.setVisibility(View.GONE);
                    ivOrderTake.setVisibility(View.GONE);
                    llTakeAddress.setVisibility(View.GONE);
                }else {
                    tvDistanceOne.setVisibility(View.VISIBLE);
                    ivOrderTake.setVisibility(View.VISIBLE);
                    llTakeAddress.setVisibility(View.VISIBLE);
                    tvDistanceOne.setText(data.juli_qidian);
                    tvTakeName.setText(data.o_contact);
                    tvTakePhone.setText(data.o_mobile);
                    tvTakeAddress.setText(data.o_addr);
                }

                // The delivery block is always filled, with or without a pickup address.
                tvDistanceTwo.setText(data.juli_zhongdian);
                tvSendName.setText(data.contact);
                tvSendPhone.setText(data.mobile);
                tvSendAddress.setText(data.addr);
                tvOrderNum.setText(data.order_id);
                String times = Utils.convertDate(data.dateline, "yyyy-MM-dd HH:mm");
                tvOrderTime.setText(times);
                if(TextUtils.isEmpty(data.intro)){
                    tvNote.setText(R.string.无);
                }else {
                    tvNote.setText(data.intro);
                }
                // voice_time must parse as an integer even when there is no clip, because
                // Integer.parseInt throws otherwise. The value seeds the countdown used by
                // playback.
                time = Integer.parseInt(data.voice_info.voice_time);
                // voice_id "0" marks an order with no clip. Otherwise the length is shown with a
                // trailing double quote, so 12 is shown as 12".
                if(data.voice_info.voice_id.equals("0")){
                    voiceLayout.setVisibility(View.GONE);
                }else {
                    voiceTime.setText(data.voice_info.voice_time + "\"");
                }
                // A new adapter is built on every load and replaces the grid's previous one.
                picAdapter = new OrderDetailPicAdapter(RunOrderDetailActivity.this);
                pics.setAdapter(picAdapter);
                picAdapter.setData(data.photos);
                // Opens the image viewer on the whole photo list, starting at the tapped position;
                // for example, position 2 opens the third photo.
                pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(RunOrderDetailActivity.this, LookImageActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putStringArrayList("pics", data.photos);
                        intent.putExtras(bundle);
                        intent.putExtra("page", position);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });

                // Codes 105 to 111 each choose one button state. Any other value leaves the text
                // and listener from the previous load in place, although the button has just been
                // re-enabled.
                int status = JudgeRunOrderStatus.result(data.order_status, data.type);
                // The button is reset to enabled and selected first, because 109, 110 and 111
                // disable it and a later load may land on an active state.
                tvTwo.setSelected(true);
                tvTwo.setEnabled(true);
                switch (status){
                    // 105 calls qiang at once, without a confirmation dialog, and toasts as
                    // run_receive on success.
                    case 105:
                        tvTwo.setText(R.string.接单);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setChange("staff/paotui/order/qiang", data.order_id, "run_receive");
                            }
                        });
                        break;
                    // In 106 and 107 only the label and the prompt depend on type. Every 106
                    // branch confirms and then sends run_to_do, and every 107 branch sends
                    // run_done.
                    case 106:
                        if("song".equals(data.type)){
                            tvTwo.setText(R.string.已取件);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经取件了吗), data.order_id, "run_to_do");
                                }
                            });
                        }else if("buy".equals(data.type)){
                            tvTwo.setText(R.string.已购买);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经购买了吗), data.order_id, "run_to_do");
                                }
                            });
                        }else if("paidui".equals(data.type)){
                            tvTwo.setText(R.string.排队开始);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经开始排队了吗), data.order_id, "run_to_do");
                                }
                            });
                        }else if("chongwu".equals(data.type)){
                            tvTwo.setText(R.string.照顾开始);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经开始照顾了吗), data.order_id, "run_to_do");
                                }
                            });
                        }else if("seat".equals(data.type)){
                            tvTwo.setText(R.string.开始占座);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经开始占座了吗), data.order_id, "run_to_do");
                                }
                            });
                        }else{
                            tvTwo.setText(R.string.开始服务);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定要开始服务吗), data.order_id, "run_to_do");
                                }
                            });
                        }

                        break;
                    case 107:
                        if("song".equals(data.type)){
                            tvTwo.setText(R.string.已送达);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经送达了吗), data.order_id, "run_done");
                                }
                            });
                        }else if("buy".equals(data.type)){
                            tvTwo.setText(R.string.已送达);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经送达了吗), data.order_id, "run_done");
                                }
                            });
                        }else if("paidui".equals(data.type)){
                            tvTwo.setText(R.string.排队结束);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经结束了吗), data.order_id, "run_done");
                                }
                            });
                        }else if("chongwu".equals(data.type)){
                            tvTwo.setText(R.string.照顾结束);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经结束了吗), data.order_id, "run_done");
                                }
                            });
                        }else if("seat".equals(data.type)){
                            tvTwo.setText(R.string.占座结束);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经结束了吗), data.order_id, "run_done");
                                }
                            });
                        }else{
                            tvTwo.setText(R.string.完成服务);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(getString(R.string.确定已经完成服务了吗), data.order_id, "run_done");
                                }
                            });
                        }

                        break;
                    // 108 opens the amount dialog, and the entered amount goes to setprice.
                    case 108:
                        tvTwo.setText(R.string.设定总额);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSetMoenyDialog(data.order_id, "run_set_money");
                            }
                        });
                        break;
                    // 109, 110 and 111 only set text and disable the button; 111 shows the
                    // server's own status label. Any earlier listener stays attached but cannot
                    // fire while the button is disabled.
                    case 109:
                        tvTwo.setText(R.string.已设定总额);
                        tvTwo.setEnabled(false);
                        tvTwo.setSelected(false);
                        break;
                    case 110:
                        tvTwo.setText(R.string.已完成);
                        tvTwo.setEnabled(false);
                        tvTwo.setSelected(false);
                        break;
                    case 111:
                        tvTwo.setText(data.order_status_label);
                        tvTwo.setEnabled(false);
                        tvTwo.setSelected(false);
                        break;
                }

                // The route button is rebuilt on each load, and its target screen depends on type.
                // song and buy pass both o_lat/o_lng and lat/lng, while every other type passes
                // only lat/lng. Double.parseDouble throws when any of these values is null or not
                // a number.
                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if("song".equals(data.type)){
                            intent.setClass(RunOrderDetailActivity.this, SongLookPathActivity.class);
                            intent.putExtra("money", data.paotui_amount);
                            intent.putExtra("o_lat", Double.parseDouble(data.o_lat));
                            intent.putExtra("o_lng", Double.parseDouble(data.o_lng));
                            intent.putExtra("lat", Double.parseDouble(data.lat));
                            intent.putExtra("lng", Double.parseDouble(data.lng));
                            intent.putExtra("order_status", data.order_status);
                            intent.putExtra("label", data.order_status_label);
                            intent.putExtra("order_id", data.order_id);
                        }else if("buy".equals(data.type)){
                            intent.setClass(RunOrderDetailActivity.this, MaiLookPathActivity.class);
                            // is_appoint is true exactly when the order has a pickup address, the
                            // same test that shows the pickup block above.
                            intent.putExtra("is_appoint", TextUtils.isEmpty(data.o_addr)?false:true);
                            intent.putExtra("money", data.paotui_amount);
                            intent.putExtra("o_lat", Double.parseDouble(data.o_lat));
                            intent.putExtra("o_lng", Double.parseDouble(data.o_lng));
                            intent.putExtra("lat", Double.parseDouble(data.lat));
                            intent.putExtra("lng", Double.parseDouble(data.lng));
                            intent.putExtra("order_status", data.order_status);
                            intent.putExtra("label", data.order_status_label);
                            intent.putExtra("order_id", data.order_id);
                        }else{
                            intent.setClass(RunOrderDetailActivity.this, PaotuiLookPathActivity.class);
                            intent.putExtra("lat", Double.parseDouble(data.lat));
                            intent.putExtra("lng", Double.parseDouble(data.lng));
                            intent.putExtra("order_status", data.order_status);
                            intent.putExtra("money", data.paotui_amount);
                            intent.putExtra("label", data.order_status_label);
                            intent.putExtra("order_id", data.order_id);
                        }

                        startActivity(intent);
                    }
                });
            }

            // Failure only closes the dialog: no message is shown, and data and the views keep
            // their last values.
            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * Posts order_id to api. On success it reloads the detail with the dialog showing, then toasts
     * a message picked by type; a type outside the listed ones reloads with no toast.
     */
    public void setChange(String api, String order_id, final String type){
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = object.toString();
        // The dialog is always shown here, and the reload in onSuccess shows it again until the
        // fresh detail arrives.
        CustomeroadingIndicatorDialog.showProgressDialog(RunOrderDetailActivity.this);
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // The reload uses the orderId field, not the order_id argument. It only starts the
                // request, so the new button state appears after the toast, once that request
                // returns.
                requestData("staff/paotui/order/detail", orderId, true);
                if("run_receive".equals(type)){
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.接单成功);
                }else if("send".equals(type)){
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.开始配送);
                }else if("send_complete".equals(type)){
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.完成配送);
                }else if("run_to_do".equals(type)){
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.开始服务);
                }else if("run_done".equals(type)){
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.完成服务);
                }
            }

            // On failure the button keeps its current state and listener, so the user can simply
            // tap again.
            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * The negative button acts as submit: it reads the trimmed text of inputMoney and sends it as
     * is, without parsing, to setprice. The orderId parameter shadows the field of the same name.
     */
    public void showSetMoenyDialog(final String orderId, final String type){
        final SetMoneyDialog dialog = new SetMoneyDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = dialog.inputMoney.getText().toString().trim();
                setMoney("staff/paotui/order/setprice", orderId, money, type);
            }
        }).show();
    }

    /**
     * Sends the amount as the string jiesuan_price together with order_id. Success reloads the
     * detail through the orderId field and shows a fixed toast, whatever type is.
     */
    public void setMoney(String api, String order_id, String money, final String type){
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
            object.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = object.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(RunOrderDetailActivity.this);
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                requestData("staff/paotui/order/detail", orderId, true);
                ToastUtil.show(RunOrderDetailActivity.this, getString(R.string.设定总额成功));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation with title as the prompt. The negative button confirms and maps type
     * to its endpoint, and any type outside the four listed does nothing when confirmed.
     */
    public void showDialog(String title, final String orderId, final String type){

        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("send".equals(type)){
                    setChange("staff/waimai/order/pei", orderId, "send");
                }else if("send_complete".equals(type)){
                    setChange("staff/waimai/order/finshed", orderId, "send_complete");
                }else if("run_to_do".equals(type)){
                    setChange("staff/paotui/order/startwork", orderId, "run_to_do");
                }else if("run_done".equals(type)){
                    setChange("staff/paotui/order/finshed", orderId, "run_done");
                }
            }
        }).show();
    }

    /**
     * Reached through the debouncing listeners attached at bind time; the view id picks the
     * action.
     */
    @OnClick({R.id.title_back, R.id.player_voice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Playing and stopping both need a successful load first, since the clip URI and
            // length come from data.voice_info.
            case R.id.player_voice:

                // A non-null player means a clip is loaded, so this tap stops it. The countdown
                // returns to the full length and the icon to its last frame.
                if(mediaPlayer != null){
                    // Stopped, released and then dropped here, as in the completion path.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    timer.cancel();
                    voiceTime.setText(data.voice_info.voice_time + "\"");
                    time = Integer.parseInt(data.voice_info.voice_time);
                    voiceImg.setImageResource(R.mipmap.order_voice_signal03);

                }else{
                    // Start path: a fresh player plus a new task and timer for the icon animation
                    // and the countdown.
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    // animates the voice icon and counts the remaining seconds down while playing
                    timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            // Timer ticks run on the timer's own thread, so the view updates are
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Shows one signal image per tick, in the order 1, 2, 3 and
                                    // then back to 1.
                                    if(currentImg == 1){
                                        voiceImg.setImageResource(R.mipmap.order_voice_signal01);
                                    }else if(currentImg == 2){
                                        voiceImg.setImageResource(R.mipmap.order_voice_signal02);
                                    }else if(currentImg == 3){
                                        voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                                    }
                                    currentImg++;
                                    if (currentImg > 3) {
                                        currentImg = 1;
                                    }
                                    // Shows the current count and then decrements it. For example,
                                    // with voice_time 3 the ticks at 0.5 s, 1.5 s and 2.5 s show
                                    // 3", 2" and 1".
                                    voiceTime.setText((time--) + "\"");
                                }
                            });
                        }
                    };
                    // First tick after 500 ms, then one every second. It is started before
                    // preparing, and a failure to load stops it again.
                    timer = new Timer();
                    // The first tick comes 500 ms after scheduling, so the count appears slightly
                    // after the tap.
                    timer.schedule(timerTask, 500, 1000);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepare() blocks until the source has loaded. Any exception releases the
                    // player, cancels the timer and breaks out of the switch, so no listeners are
                    // attached and the next tap starts over from a null player.
                    try {
                        mediaPlayer.setDataSource(RunOrderDetailActivity.this, Uri.parse(data.voice_info.voice + ""));
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        timer.cancel();
                        break;
                    }
                    // When the clip ends, the same player is released and the countdown, text and
                    // icon are restored, so the next tap starts a fresh playback.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            mediaPlayer = null;
                            timer.cancel();
                            voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                            voiceTime.setText(data.voice_info.voice_time + "\"");
                            time = Integer.parseInt(data.voice_info.voice_time);
                        }
                    });
                    // start() is called only from this callback, so sound begins only once the
                    // player reports that it is prepared.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                }
                break;
        }
    }
}
