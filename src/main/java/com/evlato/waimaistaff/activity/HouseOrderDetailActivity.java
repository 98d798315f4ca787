/*
 * Shows one house or weixiu service order to a staff member and moves it through its states. The
 * Hawk value "from" picks the endpoint family; requestOrderDetail fetches the order, stores it in
 * data and rebuilds the screen. The receiving button's action then follows data.order_status. Each
 * action (qiang, start, finish, set total, cancel) posts to its endpoint, fires EventBus tags on
 * success and reloads the detail. A voice note plays through a MediaPlayer paired with a Timer
 * that cycles an icon and counts seconds down, sharing the time and currentImg fields with the
 * click handler.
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
import android.util.Log;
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
import com.orhanobut.hawk.Hawk;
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
import com.evlato.waimaistaff.widget.SetMoneyDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the binder can forward all six clickable views to the one
 * onClick, which switches on the view id.
 */
public class HouseOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fields are package-visible because the binder assigns them directly; each is null before
     * bind and after unbind.
     */
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.order_id)
    TextView orderId;
    @BindView(R.id.order_items)
    TextView orderItems;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_note)
    TextView orderNote;
    @BindView(R.id.player_voice)
    FrameLayout playerVoice;
    @BindView(R.id.voice_time)
    TextView voiceTime;
    @BindView(R.id.voice_layout)
    LinearLayout voiceLayout;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.order_address)
    TextView orderAddress;
    @BindView(R.id.order_distance)
    TextView orderDistance;
    @BindView(R.id.call_phone)
    ImageView callPhone;
    @BindView(R.id.pics)
    GridViewForScrollView pics;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.look_path)
    LinearLayout lookPath;
    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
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
    @BindView(R.id.set_money)
    TextView setMoney;
    @BindView(R.id.evaluation)
    TextView evaluation;
    @BindView(R.id.pics_layout)
    LinearLayout picsLayout;
    @BindView(R.id.voice_img)
    ImageView voiceImg;
    @BindView(R.id.jiesuan_layout)
    LinearLayout jiesuanLayout;
    @BindView(R.id.jiesuan_money)
    TextView jiesuanMoney;
    @BindView(R.id.jiesuan_status)
    TextView jiesuanStatus;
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
    /**
     * A separate adapter instance for data.comment_info.photos, so the comment grid and the order
     * photo grid hold their own lists.
     */
    OrderDetailPicAdapter commentPicAdapter;
    /**
     * Starts null and is filled only by a successful detail response. Taps on the button or the
     * path link do nothing before that point.
     */
    Data data;
    OrderDetailPicAdapter picAdapter;
    /**
     * Non-null only from a play tap until stop, completion or a failed load. The voice click uses
     * it as the play or stop switch.
     */
    MediaPlayer mediaPlayer;
    /**
     * Read once from the launching intent and reused by every request; an empty value skips only
     * the first load.
     */
    String order_id;
    /**
     * Replaced in onCreate by the Hawk value. Only "house" and "weixiu" are compared, and several
     * branches send any other value to the weixiu endpoints.
     */
    String from = "";
    /**
     * Picks which of three signal icons the next tick shows, cycling 1, 2, 3, 1. It is not reset
     * when playback stops, so the next play resumes mid-cycle.
     */
    int currentImg = 1;
    /**
     * Seconds left on the voice countdown. Each detail load and each stop sets it from
     * voice_info.voice_time, and each timer tick decrements it.
     */
    int time = 0;
    /**
     * A cancelled java.util.Timer cannot schedule again, so both the task and the timer are
     * created fresh on every play.
     */
    TimerTask timerTask;
    Timer timer;
    /**
     * Binding must come before initView, which touches bound views. from must be read first too,
     * because initView uses it to choose the detail endpoint.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_order_detail);
        ButterKnife.bind(this);
        from = Hawk.get("from");
        initView();
    }

    /**
     * Sends the first detail request, then sets up refresh and both photo grids. The response is
     * delivered later on the main thread, so the adapters created below already exist when it
     * fills them.
     */
    private void initView() {
        order_id = getIntent().getStringExtra("order_id");
        // An empty or missing order_id sends no first request, yet a swipe refresh still sends one
        // with that id.
        if (!TextUtils.isEmpty(order_id)) {
            if (from.equals("house")) {
                requestOrderDetail("staff/house/order/detail", order_id);
            }else if (from.equals("weixiu")){
                requestOrderDetail("staff/weixiu/order/detail", order_id);
            }
        }
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        // Pull-to-refresh repeats the same endpoint choice. Both the success and failure callbacks
        // of requestOrderDetail stop the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (from.equals("house")) {
                    requestOrderDetail("staff/house/order/detail", order_id);
                }else if (from.equals("weixiu")){
                    requestOrderDetail("staff/weixiu/order/detail", order_id);
                }
            }
        });
        titleName.setText(R.string.订单详情);
        // Both grids are made non-focusable so they do not take focus from the surrounding
        // scrolling content.
        pics.setFocusable(false);
        picAdapter = new OrderDetailPicAdapter(this);
        commentPicAdapter = new OrderDetailPicAdapter(this);
        commentPics.setAdapter(commentPicAdapter);
        commentPics.setFocusable(false);
        pics.setAdapter(picAdapter);
        // Both grids open LookImageActivity with the whole photo list and the tapped index as
        // "page". A grid only has items after a successful load, and that load has already stored
        // data.
        commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(HouseOrderDetailActivity.this, LookImageActivity.class);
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
                Intent i = new Intent(HouseOrderDetailActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("pics", data.photos);
                i.putExtras(b);
                i.putExtra("page", position);
                startActivity(i);
            }
        });
    }

    /**
     * Single handler for all six bound views. For receiving, data.order_status picks the action:
     * "0" sends qiang, "1" or "2" asks to start, "3" asks to finish, "4" opens the total dialog,
     * and any other status opens ReplyActivity.
     */
    @Override
    @OnClick({R.id.title_back, R.id.receiving, R.id.player_voice, R.id.call_phone, R.id.look_path, R.id.title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving:
                // Taps before the first successful detail load do nothing.
                if (data == null) break;
                if (data.order_status.equals("0")) {
                    if (from.equals("house")) {
                        requestOrderWork("staff/house/order/qiang", order_id);
                    }else {
                        requestOrderWork("staff/weixiu/order/qiang", order_id);
                    }
                } else if (data.order_status.equals("1") || data.order_status.equals("2")) {
                    // showDialog later chooses startwork or finshed by checking whether this title
                    // contains R.string.开始.
                    showDialog(getString(R.string.确定要开始服务吗));
                } else if (data.order_status.equals("3")) {
                    showDialog(getString(R.string.确定已经完成服务了吗));
                } else if (data.order_status.equals("4")) {
                    showSetMoneyDialog();
                } else {
                    // Reached only when requestOrderDetail leaves the button enabled for a later
                    // status, which happens just when a comment exists without a reply. Result
                    // code 1 triggers a reload in onActivityResult.
                    Intent commentI = new Intent(this, ReplyActivity.class);
                    commentI.putExtra("comment_id", data.comment_info.comment_id);
                    startActivityForResult(commentI, 1);
                }
                break;
            case R.id.player_voice:
                // A tap while a player exists stops playback: release the player, cancel the
                // countdown, and restore the full duration and the idle icon.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    timer.cancel();
                    voiceTime.setText(data.voice_info.voice_time + "\"");
                    // Reset so the next play counts down from the full length again.
                    time = Integer.parseInt(data.voice_info.voice_time);
                    voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                    return;
                }
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                // Timer runs its task on a background thread, so each tick hops to the UI thread
                // before changing the icon and label.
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
                                // Post-decrement shows the value first: with time at 3, successive
                                // ticks read 3, 2, 1. The countdown stops only when the timer is
                                // cancelled.
                                voiceTime.setText((time--) + "\"");

                            }
                        });
                    }
                };
                // The countdown starts before prepare(). It stops when loading the source fails,
                // when the user taps again, on completion, or in onDestroy.
                timer = new Timer();
                // First tick after 500 ms, then one per second.
                timer.schedule(timerTask, 500, 1000);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                try {
                    // Appending "" turns the voice value into a string before parsing. prepare()
                    // is synchronous, and on any exception the player and timer are undone and the
                    // case ends.
                    mediaPlayer.setDataSource(this, Uri.parse(data.voice_info.voice + ""));
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    timer.cancel();
                    break;
                }

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // On natural end, runs the same cleanup as a stop tap and leaves
                        // mediaPlayer null so the next tap plays again.
                        mp.release();
                        mediaPlayer = null;
                        timer.cancel();
                        voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                        voiceTime.setText(data.voice_info.voice_time + "\"");
                        time = Integer.parseInt(data.voice_info.voice_time);
                    }
                });

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                break;
            case R.id.call_phone:
                // Uses the number currently shown in userPhone, which is whatever the last detail
                // load put there.
                showCallPhoneDialog(getString(R.string.拨打电话), userPhone.getText().toString());
                break;
            case R.id.look_path:
                if (data == null) break;
                Intent i = new Intent(this, HouseLookPathActivity.class);
                // lat and lng arrive as strings and are parsed here; a non-numeric value throws
                // NumberFormatException.
                i.putExtra("lat", Double.parseDouble(data.lat));
                i.putExtra("lng", Double.parseDouble(data.lng));
                i.putExtra("order_status", data.order_status);
                i.putExtra("label", data.order_status_label);
                i.putExtra("money", data.danbao_amount);
                i.putExtra("order_id", data.order_id);
                // Request code 1 is shared with ReplyActivity, so RESULT_OK from either screen
                // reloads the order.
                startActivityForResult(i, 1);
                break;
            case R.id.title_right:
                showCancelOrder();
                break;
        }
    }

    /**
     * mediaPlayer is non-null only after a play tap that also created a timer, so both are stopped
     * together when the screen closes mid-clip.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // The player is stopped and released but the reference is kept here. Cancelling the
            // Timer also ends its thread.
            timer.cancel();
            voiceImg.setImageResource(R.mipmap.order_voice_signal03);
        }
    }

    /**
     * The parameter named data hides the order field, so data here is the result Intent. Its
     * "type" extra becomes the snackbar text after the reload is requested.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (from.equals("house")) {
                requestOrderDetail("staff/house/order/detail", order_id);
            }else if (from.equals("weixiu")){
                requestOrderDetail("staff/weixiu/order/detail", order_id);
            }
             SnackUtils.show(receiving, data.getStringExtra("type"), null);
        }
    }

    /**
     * Requires a chosen main reason and joins it with the free-text note as "reason,note"; for
     * example, main reason A with an empty note sends "A,". The dialog is not dismissed in this
     * listener.
     */
    private void showCancelOrder() {
        CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog.mainThing)) {
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                } else {
                    String reason = dialog.mainThing + "," + dialog.note.getText().toString();
                    if (from.equals("house")) {
                        requestCancelOrder("staff/house/order/cancel", order_id, reason);
                    }else {
                        requestCancelOrder("staff/weixiu/order/cancel", order_id, reason);
                    }
                }
            }
        }).show();
    }

    /**
     * Posts order_id and reason as one JSON string. On error "0" it notifies both tags and
     * reloads; otherwise it shows the server message.
     */
    private void requestCancelOrder(String api, String order_id, String reason) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // A response without a body leaves sr null; the resulting exception is caught
                    // below, shown as a toast and written by saveCrashInfo2File.
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // The empty payload carries no data; subscribers to these two tags only
                        // learn that something changed.
                        EventBus.getDefault().post("", "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        SnackUtils.show(receiving, getString(R.string.取消成功), null);
                        if (from.equals("house")) {
                            requestOrderDetail("staff/house/order/detail", order_id);
                        }else {
                            requestOrderDetail("staff/weixiu/order/detail", order_id);
                        }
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
     * Dials through ACTION_CALL only if CALL_PHONE is already granted. Otherwise the tap dials
     * nothing; the dialog closes either way.
     */
    public void showCallPhoneDialog(String title, final String mobile) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        // The title joins the prompt and the number with a colon. The negative button dials and
        // the positive button just closes.
        dialog.setTitle(title + ":" + mobile)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        if (ActivityCompat.checkSelfPermission(HouseOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Every successful action and every return from a child screen ends here. It hides both
     * loaders, stores sr.data in data and fills the fields, then sets the receiving button by
     * status and lays comment and reply state over that.
     */
    private void requestOrderDetail(String api, String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // The loaders are cleared before the error code is checked, so they also stop
                    // when the server reports an error.
                    refreshLayout.setRefreshing(false);
                    progressWheel.setVisibility(View.GONE);
                    if (sr.error.equals("0")) {
                        data = sr.data;
                        orderId.setText(data.order_id);
                        orderItems.setText(data.cate_title);
                        orderTime.setText(Utils.convertDate(data.dateline, "yyyy-MM-dd HH:mm"));
                        if(TextUtils.isEmpty(data.intro)){
                            orderNote.setText(R.string.无);
                        }else {
                            orderNote.setText(data.intro);
                        }

                        userName.setText(data.contact);
                        orderAddress.setText(data.addr + data.house);
                        userPhone.setText(data.mobile);
                        orderDistance.setText(data.juli_label);
                        // A voice_id of "0" hides the voice block; otherwise the label shows the
                        // duration followed by a double-quote mark.
                        if (data.voice_info.voice_id.equals("0")) {
                            voiceLayout.setVisibility(View.GONE);
                        } else {
                            voiceTime.setText(data.voice_info.voice_time + "\"");
                        }

                        // A null or empty photo list hides the whole photo section.
                        if (data.photos == null || data.photos.size() == 0) {
                            picsLayout.setVisibility(View.GONE);
                        } else {
                            picAdapter.setData(data.photos);
                        }

                        money.setText(getString(R.string.￥) + data.danbao_amount);
                        orderStatus.setText(data.order_status_label);
                        // Statuses 5 and 8 set button text, but reverseText immediately replaces
                        // it with order_status_label. For 5, for example, only the jiesuanStatus
                        // text survives. Status 3 leaves titleRight as it was.
                        switch (data.order_status){
                            case "0":
                                titleRight.setVisibility(View.GONE);
                                receiving.setText(R.string.接单);
                                break;
                            case "1":
                            case "2":
                                receiving.setText(R.string.开始服务);
                                showCancel();
                                break;
                            case "3":
                                receiving.setText(R.string.完成服务);
                                break;
                            case "4":
                                receiving.setText(R.string.设定总额);
                                titleRight.setVisibility(View.GONE);
                                break;
                            case "5":
                                receiving.setText(R.string.已设定总额);
                                jiesuanStatus.setText(R.string.未付款);
                                reverseText();
                                break;
                            case "8":
                                jiesuanStatus.setText(R.string.已付款);
                                receiving.setText(R.string.已完成);
                                reverseText();
                                break;
                            default:
                                titleRight.setVisibility(View.GONE);
                                reverseText();
                                break;
                        }

                        // Sets the countdown start for the next playback. A non-numeric voice_time
                        // throws into the catch after the fields above are already filled.
                        time = Integer.parseInt(data.voice_info.voice_time);
                        // A comment_id other than "0" shows the comment and re-enables the button
                        // as a reply action, undoing reverseText. An existing reply runs
                        // reverseText again and locks it.
                        if (!data.comment_info.comment_id.equals("0")) {
                            evaluationLayout.setVisibility(View.VISIBLE);
                            evaluationName.setText(data.comment_info.member_name);
                            evaluationContent.setText(data.comment_info.content);
                            evaluationTime.setText("(" + Utils.convertDate(data.comment_info.dateline, "yyyy-MM-dd HH:mm") + ")");
                            // score goes straight into RatingBar progress, so what it shows
                            // depends on the bar's max and step in the layout.
                            evaluationStar.setProgress(Integer.parseInt(data.comment_info.score));
                            Glide.with(HouseOrderDetailActivity.this)
                                    .load("" + data.comment_info.member_face)
                                    .transform(new GlideCircleTransform(HouseOrderDetailActivity.this))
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
                        // Reads the comment photos through sr.data, the same object just stored in
                        // data. An empty list hides the comment grid.
                        if (sr.data.comment_info.photos.size() == 0) {
                            commentPics.setVisibility(View.GONE);
                        } else {
                            Log.d("112233", "ok");
                            commentPicAdapter.setData(sr.data.comment_info.photos);
                        }
                    } else {
                        // On a server error the snackbar anchors on orderNote, and the screen
                        // keeps what the previous load showed.
                        SnackUtils.show(orderNote, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure stops the swipe spinner but leaves progressWheel as it was.
                refreshLayout.setRefreshing(false);
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Called only for statuses 1 and 2; statuses 0 and 4 and every path through reverseText hide
     * the cancel action.
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * Turns the button into a disabled gray status label and reveals the settlement row with
     * total_price. Callers run it after setting any button text, because it overwrites that text.
     */
    private void reverseText() {
        receiving.setEnabled(false);
        titleRight.setVisibility(View.GONE);
        receiving.setText(data.order_status_label);
        receiving.setTextColor(getResources().getColor(R.color.gray));
        jiesuanLayout.setVisibility(View.VISIBLE);
        jiesuanMoney.setText(data.total_price);
    }

    /**
     * Shared by qiang, startwork and finshed. On success the api string picks the snackbar text
     * and EventBus tags, then the order reloads; an api outside the six listed strings still
     * reloads but shows nothing.
     */
    private void requestOrderWork(String api, String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        switch (api){
                            case "staff/house/order/qiang":
                            case "staff/weixiu/order/qiang":
                                SnackUtils.show(receiving, getString(R.string.接单成功), null);
                                EventBus.getDefault().post(false, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/house/order/startwork":
                            case "staff/weixiu/order/startwork":
                                SnackUtils.show(receiving, getString(R.string.开始服务), null);
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/house/order/finshed":
                            case "staff/weixiu/order/finshed":
                                SnackUtils.show(receiving, getString(R.string.完成服务), null);
                                EventBus.getDefault().post("", "complete_changed");
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                        }
                        if (from.equals("house")) {
                            // HouseOrderDetailActivity.this names the field explicitly; the
                            // parameter order_id holds the same value.
                            requestOrderDetail("staff/house/order/detail", HouseOrderDetailActivity.this.order_id);
                        }else {
                            requestOrderDetail("staff/weixiu/order/detail", HouseOrderDetailActivity.this.order_id);
                        }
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
     * The action follows the title text: a title containing R.string.开始 sends startwork, and any
     * other title sends finshed. A from value other than house or weixiu sends nothing.
     */
    private void showDialog(final String title) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (from.equals("house")) {
                            if (title.contains(getString(R.string.开始))) {
                                requestOrderWork("staff/house/order/startwork", order_id);
                            } else {
                                requestOrderWork("staff/house/order/finshed", order_id);
                            }
                        }else if(from.equals("weixiu")){
                            if (title.contains(getString(R.string.开始))) {
                                requestOrderWork("staff/weixiu/order/startwork", order_id);
                            } else {
                                requestOrderWork("staff/weixiu/order/finshed", order_id);
                            }
                        }

                    }
                }).show();
    }

    /**
     * The trimmed input is sent as entered, for example " 120 " becomes "120"; an empty field
     * sends an empty string.
     */
    private void showSetMoneyDialog() {
        SetMoneyDialog dialog = new SetMoneyDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String money = dialog.inputMoney.getText().toString().trim();
                if (from.equals("house")) {
                    requestSetMoney("staff/house/order/setprice", money, order_id);
                }else if (from.equals("weixiu")){
                    requestSetMoney("staff/weixiu/order/setprice", money, order_id);

                }
            }
        }).show();
    }

    /**
     * Posts order_id with jiesuan_price. On success it reloads first, then shows the snackbar and
     * notifies complete_changed subscribers; otherwise it shows the server message.
     */
    private void requestSetMoney(String api, String money, String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        if (from.equals("house")) {
                            requestOrderDetail("staff/house/order/detail", order_id);
                        }else {
                            requestOrderDetail("staff/weixiu/order/detail", order_id);
                        }
                        SnackUtils.show(receiving, getString(R.string.设定总额成功), null);
                        EventBus.getDefault().post("", "complete_changed");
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
}
