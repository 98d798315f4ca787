/*
 * Shows one order's details and lets staff act on it. onCreate binds views and calls initData,
 * which loads the order named by the "order_id" intent extra through requestOrderDetail. That
 * method stores the response in data and fills every section, and it runs again on
 * pull-to-refresh, after each successful action and on a RESULT_OK return from a child screen. The
 * receiving button reads data.order_status to take the order, confirm a step through showDialog,
 * or open the reply screen; requestOrderWork and requestCancelOrder send changes, post EventBus
 * events and reload. Voice playback shares mediaPlayer, timer, time and currentImg between
 * onClick, its callbacks and onDestroy.
 */
package com.evlato.waimaistaff.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.OrderDetailPicAdapter;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.CancelOrderDialog;
import com.evlato.waimaistaff.widget.GlideCircleTransform;
import com.evlato.waimaistaff.widget.GridViewForScrollView;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 跑腿订单详情
 */
public class SongOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.buy_type)
    TextView buyType;
    /**
     * Feeds the pics grid from data.photos; commentPicAdapter further down does the same for the
     * comment's photos.
     */
    OrderDetailPicAdapter picAdapter;

    /**
     * Replaced in initData by the "order_id" intent extra. Every request on this screen sends it
     * under the order_id key.
     */
    String orderId = "";
    @BindView(R.id.order_note)
    TextView orderNote;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.order_id)
    TextView orderIdTv;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.qu_time)
    TextView quTime;
    @BindView(R.id.shou_time)
    TextView shouTime;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.to_user_name)
    TextView toUserName;
    @BindView(R.id.to_user_phone)
    TextView toUserPhone;
    @BindView(R.id.order_address)
    TextView orderAddress;
    @BindView(R.id.order_distance)
    TextView orderDistance;
    @BindView(R.id.to_order_address)
    TextView toOrderAddress;
    @BindView(R.id.to_order_distance)
    TextView toOrderDistance;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.look_path)
    LinearLayout lookPath;
    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.pics_layout)
    LinearLayout picsLayout;
    @BindView(R.id.call_phone_top)
    ImageView callPhoneTop;
    @BindView(R.id.call_phone_bottom)
    ImageView callPhoneBottom;
    @BindView(R.id.pics)
    GridViewForScrollView pics;
    @BindView(R.id.player_voice)
    FrameLayout playerVoice;
    @BindView(R.id.voice_layout)
    LinearLayout voiceLayout;
    @BindView(R.id.voice_time)
    TextView voiceTime;
    @BindView(R.id.voice_img)
    ImageView voiceImg;
    @BindView(R.id.evaluation_name)
    TextView evaluationName;
    @BindView(R.id.evaluation_time)
    TextView evaluationTime;
    @BindView(R.id.evaluation_content)
    TextView evaluationContent;
    @BindView(R.id.evaluation_star)
    RatingBar evaluationStar;
    @BindView(R.id.evaluation_layout)
    RelativeLayout evaluationLayout;
    @BindView(R.id.reply_content)
    TextView replyContent;
    @BindView(R.id.reply_time)
    TextView replyTime;
    @BindView(R.id.reply_layout)
    LinearLayout replyLayout;
    @BindView(R.id.evaluation_head)
    ImageView evaluationHead;
    @BindView(R.id.comment_pics)
    GridViewForScrollView commentPics;
    OrderDetailPicAdapter commentPicAdapter;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Last detail payload whose error was "0". It is null until the first such response, which is
     * why the receiving and look_path clicks return early on null.
     */
    Data data;

    /**
     * Non-null only while a clip is loaded or playing. onClick uses that to choose between
     * stopping and starting, and the stop branch, the load-failure path and the completion
     * listener each reset it to null.
     */
    MediaPlayer mediaPlayer;
    TimerTask timerTask;
    Timer timer;
    /**
     * Which of the three signal images the next timer tick shows; it cycles 1, 2, 3, 1.
     */
    int currentImg = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_order_detail);
        // Must run before initData, which uses bound views such as commentPics, pics and buyType
        // right away.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        picAdapter = new OrderDetailPicAdapter(this);
        commentPicAdapter = new OrderDetailPicAdapter(this);
        commentPics.setAdapter(commentPicAdapter);
        pics.setAdapter(picAdapter);
        orderId = getIntent().getStringExtra("order_id");
        // The request is enqueued asynchronously, so the fixed texts and listeners set below are
        // in place before its callback fills the rest of the screen.
        requestOrderDetail("staff/paotui/order/detail", orderId);
        buyType.setText(R.string.帮我送);
        titleName.setText(R.string.订单详情);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        // Pull-to-refresh repeats the same detail request; both callbacks of that request stop the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderDetail("staff/paotui/order/detail", orderId);
            }
        });

        // Both grids open the image viewer on the tapped position, each passing the list its
        // adapter is filled from.
        commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SongOrderDetailActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("pics", data.comment_info.photos);
                i.putExtras(b);
                i.putExtra("page", position);
                startActivity(i);
            }
        });
        pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SongOrderDetailActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("pics", data.photos);
                i.putExtras(b);
                i.putExtra("page", position);
                startActivity(i);
            }
        });
    }

    /**
     * One handler for the seven clickable ids listed here, dispatched on the view id.
     */
    @OnClick({R.id.title_back, R.id.receiving,R.id.call_phone_top,R.id.call_phone_bottom, R.id.title_right,R.id.player_voice,R.id.look_path})
    @Override
    public void onClick(View view) {
        Intent i = null;
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving:
                // Status picks the action. "0" sends the qiang request at once; "1" or "2" and "3"
                // first ask for confirmation through showDialog, which then sends startwork or
                // finshed. Any other status opens ReplyActivity for the comment with request code
                // 1, so a RESULT_OK return reloads the detail.
                if (data == null) break;
                //接单
                if (data.order_status.equals("0")) {
                    requestOrderWork("staff/paotui/order/qiang", orderId);
                    //开始服务
                } else if (data.order_status.equals("1") || data.order_status.equals("2")) {
                    showDialog(getString(R.string.确定已经取件了吗));
                    //完成
                } else if (data.order_status.equals("3")) {
                    showDialog(getString(R.string.确定已经送达了吗));
                } else {
                    Intent commentI = new Intent(SongOrderDetailActivity.this, ReplyActivity.class);
                    commentI.putExtra("comment_id",data.comment_info.comment_id);
                    startActivityForResult(commentI,1);
                }
                break;
            case R.id.player_voice:
                //播放语音
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    timer.cancel();
                    voiceTime.setText(data.voice_info.voice_time + "\"");
                    time = Integer.parseInt(data.voice_info.voice_time);
                    voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                } else {
                    mediaPlayer = new MediaPlayer();
                    //准备语音计时器
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentImg == 1) {
                                        voiceImg.setImageResource(R.mipmap.order_voice_signal01);
                                    } else if (currentImg == 2) {
                                        voiceImg.setImageResource(R.mipmap.order_voice_signal02);
                                    } else if (currentImg == 3) {
                                        voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                                    }
                                    currentImg++;
                                    if (currentImg > 3) {
                                        currentImg = 1;
                                    }
                                    voiceTime.setText(time-- + "\"");
                                }
                            });
                        }
                    };
                    timer = new Timer();
                    // First tick after 500 ms, then one per second. The timer is started before
                    // the clip is loaded, so the countdown begins while setDataSource and prepare
                    // run.
                    timer.schedule(timerTask, 500, 1000);

                    //设置音频流的类型
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        // A failure in setDataSource or prepare releases the player and stops
                        // the countdown again.
                        mediaPlayer.setDataSource(SongOrderDetailActivity.this, Uri.parse("" + data.voice_info.voice));
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        timer.cancel();
                        // Leaving the switch here skips attaching the completion and prepared
                        // listeners to a player that no longer exists.
                        break;
                    }
                    //播放完成监听
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On natural end the player releases itself and the same reset as a
                            // manual stop runs, so the next tap builds a fresh player and timer.
                            mp.release();
                            mediaPlayer = null;
                            timer.cancel();
                            voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                            voiceTime.setText(data.voice_info.voice_time + "\"");
                            time = Integer.parseInt(data.voice_info.voice_time);
                        }
                    });
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                }
                break;
            case R.id.look_path:
                if (data == null) break;
                // Coordinates arrive as strings and are parsed to doubles for the path screen.
                // Request code 1 shares the RESULT_OK reload in onActivityResult with
                // ReplyActivity.
                i = new Intent();
                i.setClass(this, SongLookPathActivity.class);
                i.putExtra("money",data.paotui_amount);
                i.putExtra("o_lat", Double.parseDouble(data.o_lat));
                i.putExtra("o_lng", Double.parseDouble(data.o_lng));
                i.putExtra("lat",Double.parseDouble(data.lat));
                i.putExtra("lng",Double.parseDouble(data.lng));
                i.putExtra("order_status",data.order_status);
                i.putExtra("label",data.order_status_label);
                i.putExtra("order_id",data.order_id);
                startActivityForResult(i,1);
                break;
            case R.id.call_phone_bottom:
                // Dials the number currently shown in the view rather than a field of data, so it
                // follows whatever requestOrderDetail last wrote there: to_user_phone for the
                // bottom icon, user_phone for the top.
                showCallPhoneDialog(getString(R.string.拨打电话), toUserPhone.getText().toString());
                break;
            case R.id.call_phone_top:
                showCallPhoneDialog(getString(R.string.拨打电话), userPhone.getText().toString());
                break;
            case R.id.title_right:
                showCancelOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Asks before dialing, with the title shown as title + ":" + mobile. The negative button
     * starts an ACTION_CALL intent only when CALL_PHONE is granted and otherwise returns with the
     * dialog still open; the positive button only dismisses.
     */
    public void showCallPhoneDialog(String title, final String mobile) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(SongOrderDetailActivity.this);
        dialog.setTitle(title + ":" + mobile)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        if (ActivityCompat.checkSelfPermission(SongOrderDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Seconds left in the voice countdown. It is set from voice_info.voice_time by each detail
     * load and by every stop, and decremented by the timer ticks.
     */
    int time = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an active clip needs cleanup here; the player and the timer are stopped so neither
        // keeps running after the screen is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            timer.cancel();
            voiceImg.setImageResource(R.mipmap.order_voice_signal03);
        }
    }

    /**
     * Posts {"order_id": order_id} as JSON to api. On error "0" it copies the response into data
     * and every section of the screen. The whole callback body sits in one try, so an exception
     * while filling views ends the update at that point, shows the R.string.出现异常 toast and saves
     * crash info.
     */
    private void requestOrderDetail(String api, String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // Cleared before the error check, so the refresh spinner and the loading
                    // overlay go away whether or not the server reported success.
                    refreshLayout.setRefreshing(false);
                    progressWheel.setVisibility(View.GONE);
                    if (sr.error.equals("0")) {
                        data = sr.data;
                        orderIdTv.setText(data.order_id);
                        quTime.setText(Utils.convertDate(data.o_time, "yyyy-MM-dd HH:mm"));
                        shouTime.setText(Utils.convertDate(data.time, "yyyy-MM-dd HH:mm"));
                        if (TextUtils.isEmpty(data.intro)) {
                            orderNote.setText(R.string.无);
                        } else {
                            orderNote.setText(data.intro);
                        }
                        userName.setText(data.o_contact);
                        userPhone.setText(data.o_mobile);
                        toUserName.setText(data.contact);
                        toUserPhone.setText(data.mobile);
                        // Address and house are joined with no separator; the destination line
                        // below does the same.
                        orderAddress.setText(data.o_addr + data.o_house);
                        orderDistance.setText(data.juli_qidian);
                        toOrderAddress.setText(data.addr + data.house);
                        toOrderDistance.setText(data.juli_zhongdian);
                        // A voice_id of "0" is treated as no clip, so the voice row is hidden.
                        // Otherwise the duration label shows voice_time followed by a double
                        // quote.
                        if (data.voice_info.voice_id.equals("0")) {
                            voiceLayout.setVisibility(View.GONE);
                        } else {
                            voiceTime.setText(data.voice_info.voice_time + "\"");
                        }

                        // A null or empty photo list hides the whole picture block instead of
                        // showing an empty grid.
                        if (data.photos != null && data.photos.size() != 0) {
                            picAdapter.setData(data.photos);
                        } else {
                            picsLayout.setVisibility(View.GONE);
                        }

                        money.setText(getString(R.string.￥) + data.paotui_amount);
                        // Seeds the countdown that the voice timer counts down from.
                        time = Integer.parseInt(data.voice_info.voice_time);
                        orderStatus.setText(data.order_status_label);
                        String orderStatus = data.order_status;
                        // Sets the title-right cancel button and the receiving label per status.
                        // "0" hides cancel; "1"/"2" and "3" show it through showCancel. Any other
                        // status hides it and shows the status label on a disabled button.
                        switch (orderStatus) {
                            case "0":
                                //待接单
                                titleRight.setVisibility(View.GONE);
                                receiving.setText(R.string.接单);
                                break;
                            //待取件
                            case "1":
                            case "2":
                                //已取件
                                receiving.setText(R.string.已取件);
                                showCancel();
                                break;
                            case "3":
                                //已送达
                                receiving.setText(R.string.已送达);
                                showCancel();
                                break;
                            default:
                                titleRight.setVisibility(View.GONE);
                                receiving.setText(data.order_status_label);
                                reverseText();
                                break;
                        }
                        // A comment_id other than "0" shows the comment and turns receiving into
                        // an enabled reply button, overriding the status switch above; an existing
                        // reply then disables it again through reverseText. For example, status
                        // "4" with comment "12" and no reply ends with an enabled reply button,
                        // while the same order with a reply ends disabled.
                        if (!data.comment_info.comment_id.equals("0")) {
                            evaluationLayout.setVisibility(View.VISIBLE);
                            evaluationName.setText(data.comment_info.member_name);
                            evaluationContent.setText(data.comment_info.content);
                            evaluationTime.setText("(" + Utils.convertDate(data.comment_info.dateline, "yyyy-MM-dd HH:mm") + ")");
                            // score is parsed as an integer and set as the rating bar's progress,
                            // so the bar's own max and step decide how much of it fills.
                            evaluationStar.setProgress(Integer.parseInt(data.comment_info.score));
                            Glide.with(SongOrderDetailActivity.this).load("" + data.comment_info.member_face)
                                    .transform(new GlideCircleTransform(SongOrderDetailActivity.this))
                                    .into(evaluationHead);
                            receiving.setText(R.string.立即回复);
                            receiving.setEnabled(true);
                            receiving.setTextColor(getResources().getColor(R.color.ashOrange));
                            if (!TextUtils.isEmpty(data.comment_info.reply)) {
                                replyLayout.setVisibility(View.VISIBLE);
                                reverseText();
                                replyContent.setText(data.comment_info.reply);
                                replyTime.setText(Utils.convertDate(data.comment_info.reply_time, "yyyy-MM-dd HH:mm"));
                            }
                        }
                    } else {
                        SnackUtils.show(orderNote, sr.message, null);
                    }
                    // Outside the error check, so it runs on every response. An empty comment
                    // photo list hides that grid; otherwise the adapter gets the list.
                    if (sr.data.comment_info.photos.size() == 0) {
                        commentPics.setVisibility(View.GONE);
                    } else {
                        commentPicAdapter.setData(sr.data.comment_info.photos);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure stops the refresh spinner but leaves progressWheel and the
                // current content as they were.
                refreshLayout.setRefreshing(false);
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Refuses to send until a reason is chosen in dialog.mainThing. The reason sent is that
     * choice, a comma and the free-text note, e.g. mainThing "A" with note "B" sends "A,B", and an
     * empty note sends "A,".
     */
    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(SongOrderDetailActivity.this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog.mainThing)) {
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                } else {
                    String reason = dialog.mainThing + "," + dialog.note.getText().toString();
                    requestCancelOrder("staff/paotui/order/cancel", orderId, reason);
                }
            }
        }).show();
    }

    /**
     * On error "0" it posts empty-string events under the pending_changed and complete_changed
     * EventBus tags, then reloads this order so its new status and buttons show.
     */
    private void requestCancelOrder(String api, final String order_id,String reason) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        EventBus.getDefault().post("", "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        SnackUtils.show(receiving, getString(R.string.取消成功), null);
                        requestOrderDetail("staff/paotui/order/detail", order_id);
                    } else {
                        SnackUtils.show(receiving, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Makes the title-right cancel button visible with its background drawable; called for
     * statuses "1", "2" and "3".
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * Disables the receiving button and greys its text. It is used when the status has no action
     * left or the comment already has a reply.
     */
    private void reverseText() {
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }


    /**
     * Sends order_id to api and, on error "0", picks the snackbar text and EventBus tags by
     * matching api against the three action paths; an unmatched path shows nothing but still
     * reloads. Each success ends with requestOrderDetail, which refreshes data and the receiving
     * button for the new status.
     */
    private void requestOrderWork(final String api, String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        switch (api) {
                            case "staff/paotui/order/qiang":
                                SnackUtils.show(receiving, getString(R.string.接单成功), null);
                                // receiving_success carries false as its payload, while the other
                                // events in this class post an empty string.
                                EventBus.getDefault().post(false, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/paotui/order/startwork":
                                SnackUtils.show(receiving, getString(R.string.开始服务), null);
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/paotui/order/finshed":
                                SnackUtils.show(receiving, getString(R.string.完成服务), null);
                                EventBus.getDefault().post("", "complete_changed");
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            default:break;
                        }
                        requestOrderDetail("staff/paotui/order/detail", orderId);
                    } else {
                        SnackUtils.show(receiving, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both ReplyActivity and SongLookPathActivity. Either one
        // returning RESULT_OK reloads the detail and shows its "type" extra in a snackbar.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestOrderDetail("staff/paotui/order/detail", orderId);
            SnackUtils.show(receiving, data.getStringExtra("type"), null);
        }
    }

    /**
     * The request is chosen by matching text: a title containing the R.string.取件 text sends
     * startwork, any other title sends finshed. Editing those string resources can therefore
     * change which request a confirmation sends. Only the negative button gets a listener here.
     */
    private void showDialog(final String title) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(SongOrderDetailActivity.this);
        dialog.setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (title.contains(getString(R.string.取件))) {
                            requestOrderWork("staff/paotui/order/startwork", orderId);
                        } else {
                            requestOrderWork("staff/paotui/order/finshed",orderId);
                        }
                    }
                }).show();
    }
}
