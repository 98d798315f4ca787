/*
 * Displays one order fetched from the staff/paotui/order/detail endpoint and lets the staff member
 * act on it. onCreate binds the views and calls initData, which sets up the two picture grids,
 * pull-to-refresh and the first detail request for the order_id intent extra. Each successful
 * detail response replaces the shared data field and redraws the screen, and the action button,
 * the route screen and the picture grids read that field later. Accept, start, finish and cancel
 * each post a request, announce success to other screens through EventBus tags and then fetch the
 * detail again. Voice playback shares mediaPlayer, timer, currentImg and time across onClick, the
 * player and timer callbacks, and onDestroy.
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
 * The activity is its own View.OnClickListener, so the bound listeners and the OnClick mapping
 * both arrive at the single onClick below.
 */
public class PaotuiOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind fills these annotated fields by id, so they must stay non-private, and they
     * are null again after unbinding.
     */
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.buy_type)
    TextView buyType;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.order_id)
    TextView orderIdTv;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_note)
    TextView orderNote;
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
    @BindView(R.id.pics_layout)
    LinearLayout picsLayout;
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
    @BindView(R.id.money)
    TextView money;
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
    @BindView(R.id.look_path)
    LinearLayout lookPath;
    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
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
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * picAdapter shows the order's own photos, and commentPicAdapter shows the photos attached to
     * the customer's comment.
     */
    OrderDetailPicAdapter picAdapter;
    OrderDetailPicAdapter commentPicAdapter;
    /**
     * Latest order detail from the server, null until the first successful response, and replaced
     * on every refresh.
     */
    Data data;
    /**
     * Non-null only while a clip is loaded or playing; onClick uses this to decide between
     * stopping and starting playback.
     */
    MediaPlayer mediaPlayer;
    /**
     * Replaced in initData by the order_id intent extra and reused for every later request,
     * including the refreshes after actions.
     */
    String orderId = "";
    TimerTask timerTask;
    Timer timer;
    /**
     * Frame counter for the voice icon, cycling 1, 2, 3, 1 on each timer tick.
     */
    int currentImg = 1;
    /**
     * Seconds shown beside the voice icon during playback, counted down each tick and reset from
     * voice_info.voice_time.
     */
    int time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_order_detail);
        // Binding has to happen before initData, because initData immediately uses the bound
        // grids, title and refresh layout.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        picAdapter = new OrderDetailPicAdapter(this);
        pics.setAdapter(picAdapter);
        commentPicAdapter = new OrderDetailPicAdapter(this);
        commentPics.setAdapter(commentPicAdapter);
        commentPics.setFocusable(false);
        orderId = getIntent().getStringExtra("order_id");
        // The loading overlay (progressWheel) is hidden only when this request gets a response, so
        // it remains on screen after a network failure.
        requestOrderDetail("staff/paotui/order/detail", orderId);
        titleName.setText(R.string.订单详情);
        // Opens LookImageActivity with the full comment photo list and the tapped index as "page",
        // so the viewer starts at the picture that was tapped.
        commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(PaotuiOrderDetailActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("pics", data.comment_info.photos);
                i.putExtras(b);
                i.putExtra("page", position);
                startActivity(i);
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        // A pull re-requests the same order; both the response and failure callbacks stop the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderDetail("staff/paotui/order/detail", orderId);
            }
        });
        // Same viewer launch as for comments, but with the order's own photo list from
        // data.photos.
        pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(PaotuiOrderDetailActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("pics", data.photos);
                i.putExtras(b);
                i.putExtra("page", position);
                startActivity(i);
            }
        });
    }

    @Override
    @OnClick({R.id.title_back, R.id.player_voice, R.id.call_phone, R.id.look_path, R.id.receiving,
            R.id.title_right})
    public void onClick(View view) {
        // Dispatches on the view id that the bound click listeners pass in; ids not listed here
        // are ignored.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving:
                // Before the first detail response there is no status to act on, so the tap is
                // ignored.
                if (data == null) break;
                // Status "0" accepts the order at once through staff/paotui/order/qiang without
                // confirmation; "1" and "2" ask before starting, "3" asks before finishing, and
                // any other status opens ReplyActivity for the comment with request code 1.
                if (data.order_status.equals("0")) {//接单
                    requestOrderWork("staff/paotui/order/qiang", orderId);
                } else if (data.order_status.equals("1") || data.order_status.equals("2")) {//开始服务
                    // The dialog title also decides the endpoint: showDialog calls startwork only
                    // when the title contains the text of R.string.开始, and finshed otherwise.
                    showDialog(getString(R.string.确定要开始服务吗));
                } else if (data.order_status.equals("3")) {//完成服务
                    showDialog(getString(R.string.确定已经完成服务了吗));
                } else {//评价回复
                    Intent commentI = new Intent(PaotuiOrderDetailActivity.this, ReplyActivity.class);
                    commentI.putExtra("comment_id", data.comment_info.comment_id);
                    startActivityForResult(commentI, 1);
                }
                break;
            case R.id.player_voice:
                // Stop path: releases the player, cancels the tick timer and restores the full
                // duration, static icon and label, so the next tap starts from the beginning.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    timer.cancel();
                    voiceTime.setText(data.voice_info.voice_time + "\"");
                    // For example, with voice_time "15" the label goes back to 15" and the
                    // countdown restarts at 15.
                    time = Integer.parseInt(data.voice_info.voice_time);
                    voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                } else {
                    mediaPlayer = null;
                    // Play path: the countdown timer is started before the clip is loaded, so the
                    // icon animates from the moment of the tap.
                    mediaPlayer = new MediaPlayer();
                    // The timer callback runs off the main thread, so view updates are sent to the
                    // UI thread. A new `Timer` is made on each play and kept so it can be
                    // cancelled later.
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Picks the icon frame for this tick and then advances
                                    // currentImg, wrapping from 3 back to 1.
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
                                    // The post-decrement shows the current value and then lowers
                                    // it, so with time 15 the ticks show 15", 14", 13" and so on.
                                    voiceTime.setText(time-- + "\"");
                                }
                            });
                        }
                    };
                    timer = new Timer();
                    // The first tick comes after 500 ms, and then one tick follows every 1000 ms
                    // until the timer is cancelled.
                    timer.schedule(timerTask, 500, 1000);
                    // The stream type is set before setDataSource and prepare, as MediaPlayer
                    // requires it before preparing.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        // Concatenating with "" turns a null voice URL into the text "null" rather
                        // than passing null to `Uri.parse`. A failed `setDataSource` or `prepare`
                        // releases the player and stops the timer already running by then.
                        mediaPlayer.setDataSource(this, Uri.parse("" + data.voice_info.voice));
                        mediaPlayer.prepare();

                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        timer.cancel();
                        break;
                    }
                    // When the clip ends, the player is released and set to null so the next tap
                    // plays again, the timer stops, and the label and countdown go back to the
                    // full duration.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //播放完成
                            mp.release();
                            mediaPlayer = null;
                            timer.cancel();
                            voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                            voiceTime.setText(data.voice_info.voice_time + "\"");
                            time = Integer.parseInt(data.voice_info.voice_time);
                        }
                    });
                    //开始播放音频
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                }
                break;
            case R.id.call_phone:
                // The number comes from the text shown in userPhone, which is whatever data.mobile
                // held in the last response.
                showCallPhoneDialog(getString(R.string.拨打电话), userPhone.getText().toString());
                break;
            case R.id.look_path:
                // Needs the detail loaded; data.lat and data.lng must be numeric strings because
                // they are passed straight to Double.parseDouble.
                if (data == null) break;
                Intent i = new Intent();
                i.setClass(this, PaotuiLookPathActivity.class);
                i.putExtra("money", data.paotui_amount);
                i.putExtra("lat", Double.parseDouble(data.lat));
                i.putExtra("lng", Double.parseDouble(data.lng));
                i.putExtra("order_status", data.order_status);
                i.putExtra("label", data.order_status_label);
                i.putExtra("order_id", data.order_id);
                // Uses request code 1, the same as ReplyActivity, so an OK result from either
                // screen triggers the same refresh in onActivityResult.
                startActivityForResult(i, 1);
                break;
            case R.id.title_right:
                // title_right is hidden by the detail response for status "0" and for any status
                // after "3", and shown by showCancel for "1" to "3".
                showCancelOrder();
                break;
        }
    }

    /**
     * The title shows the label and the number joined by ":"; the negative button dials the number
     * and the positive button only closes the dialog.
     */
    public void showCallPhoneDialog(String title, final String mobile) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title + ":" + mobile)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which is why the CALL_PHONE check follows.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        // The call starts only when `CALL_PHONE` is already granted. Without it,
                        // the tap dials nothing; the dialog closes either way.
                        if (ActivityCompat.checkSelfPermission(PaotuiOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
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
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            timer.cancel();
            voiceImg.setImageResource(R.mipmap.order_voice_signal03);
        }
    }

    /**
     * Requires a reason chosen in the dialog (mainThing); the reason sent is that choice, a comma
     * and the note text, for example "A," when the note is empty.
     */
    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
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
     * Posts {"order_id", "reason"} to the cancel endpoint. On success it signals both the pending
     * and completed lists through EventBus with an empty payload, then reloads this order.
     */
    private void requestCancelOrder(String api, final String order_id, String reason) {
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
                // response.body() is null for a non-2xx HTTP status, and that case reaches this
                // catch through the sr.error access.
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
     * Loads the order and redraws the whole screen from it; every action path ends by calling this
     * again so the view follows the server's status.
     */
    private void requestOrderDetail(String api, final String order_id) {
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
                    // Both spinners are stopped before sr is read, so they stop even for a server
                    // error or a null body.
                    refreshLayout.setRefreshing(false);
                    progressWheel.setVisibility(View.GONE);
                    if (sr.error.equals("0")) {
                        // From here on, the click handlers, grids and dialogs read this new data
                        // rather than the previous response.
                        data = sr.data;
                        // The order type key chooses the label, and any unlisted type falls back
                        // to R.string.其他.
                        if (data.type.equals("chongwu")) {
                            buyType.setText(getString(R.string.宠物照顾));
                        } else if (data.type.equals("seat")) {
                            buyType.setText(getString(R.string.餐馆占座));
                        } else if (data.type.equals("paidui")) {
                            buyType.setText(getString(R.string.代排队));
                        } else {
                            buyType.setText(getString(R.string.其他));
                        }
                        orderIdTv.setText(data.order_id);
                        orderTime.setText(Utils.convertDate(data.time, "yyyy-MM-dd HH:mm"));
                        if (TextUtils.isEmpty(data.intro)) {
                            orderNote.setText(R.string.无);
                        } else {
                            orderNote.setText(data.intro);
                        }
                        userName.setText(data.contact);
                        userPhone.setText(data.mobile);
                        // Address and house are joined with no separator, so any spacing has to
                        // come from the server values.
                        orderAddress.setText(data.addr + data.house);
                        orderDistance.setText(data.juli_quancheng);
                        //如果语音id=0的话，则不显示语音选项
                        if (data.voice_info.voice_id.equals("0")) {
                            voiceLayout.setVisibility(View.GONE);
                        } else {
                            voiceTime.setText(data.voice_info.voice_time + "\"");
                        }
                        if (data.photos == null || data.photos.size() == 0) {
                            picsLayout.setVisibility(View.GONE);
                        } else {
                            // The grid is filled only when photos exist; an empty or null list
                            // hides the whole photo section instead.
                            picAdapter.setData(data.photos);
                        }
                        money.setText(getString(R.string.￥) + data.paotui_amount);
                        // voice_time must parse as an integer even when the order has no voice, or
                        // the catch below reports an error.
                        time = Integer.parseInt(data.voice_info.voice_time);
                        orderStatus.setText(data.order_status_label);
                        // Sets the action button for each status: "0" offers accept with cancel
                        // hidden, "1"/"2" offer start and show cancel, "3" offers finish and shows
                        // cancel, and any other status disables the button.
                        switch (data.order_status) {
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
                                showCancel();
                                break;
                            default:
                                titleRight.setVisibility(View.GONE);
                                reverseText();
                                break;
                        }

                        // A comment (comment_id not "0") overrides the button set by the status
                        // switch: it becomes an enabled reply button, unless a reply already
                        // exists, in which case reverseText disables it again with the status
                        // label.
                        if (!data.comment_info.comment_id.equals("0")) {
                            evaluationLayout.setVisibility(View.VISIBLE);
                            evaluationName.setText(data.comment_info.member_name);
                            evaluationContent.setText(data.comment_info.content);
                            evaluationTime.setText("(" + Utils.convertDate(data.comment_info.dateline, "yyyy-MM-dd HH:mm") + ")");
                            // score must be an integer string, because it is parsed directly into
                            // the rating bar's progress.
                            evaluationStar.setProgress(Integer.parseInt(data.comment_info.score));
                            // Concatenating with "" hands Glide the text "null" rather than a null
                            // model when there is no face URL.
                            Glide.with(PaotuiOrderDetailActivity.this).load("" + data.comment_info.member_face).transform(new GlideCircleTransform(PaotuiOrderDetailActivity.this)).into(evaluationHead);
                            receiving.setText(R.string.立即回复);
                            receiving.setEnabled(true);
                            receiving.setTextColor(getResources().getColor(R.color.ashOrange));
                            //如果不为空说明已经回复过了
                            if (!TextUtils.isEmpty(data.comment_info.reply)) {
                                replyLayout.setVisibility(View.VISIBLE);
                                reverseText();
                                replyContent.setText(data.comment_info.reply);
                                replyTime.setText(Utils.convertDate(data.comment_info.reply_time, "yyyy-MM-dd HH:mm"));
                            }
                        }
                        // Reads the same object as data, and requires comment_info.photos to be a
                        // non-null list, because size() is called on it.
                        if (sr.data.comment_info.photos.size() == 0) {
                            commentPics.setVisibility(View.GONE);
                        } else {
                            commentPicAdapter.setData(sr.data.comment_info.photos);
                        }
                    } else {
                        // Server-side refusals show the server's message, anchored on the note
                        // field.
                        SnackUtils.show(orderNote, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Shows the cancel entry in the title bar, styled with title_right_bg.
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * Turns the action button into a disabled gray label showing the status text; it needs data to
     * be set, which holds because it is called only after a response has assigned it.
     */
    private void reverseText() {
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
        receiving.setText(data.order_status_label);
    }

    /**
     * Shared by accept (qiang), start (startwork) and finish (finshed). api chooses the success
     * message and the EventBus tags, and every success ends with a fresh detail request for
     * orderId.
     */
    private void requestOrderWork(final String api, final String order_id) {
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
                                // Accepting also posts receiving_success with the payload false,
                                // besides the pending_changed tag used by every action here.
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
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestOrderDetail("staff/paotui/order/detail", orderId);
            SnackUtils.show(receiving, data.getStringExtra("type"), null);
        }
    }

    /**
     * Confirmation for start and finish: the negative button sends the request, and the endpoint
     * depends on whether the title contains the text of R.string.开始.
     */
    private void showDialog(final String title) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (title.contains(getString(R.string.开始))) {
                            requestOrderWork("staff/paotui/order/startwork", orderId);
                        } else {
                            requestOrderWork("staff/paotui/order/finshed", orderId);
                        }
                    }
                })
                .show();
    }
}
