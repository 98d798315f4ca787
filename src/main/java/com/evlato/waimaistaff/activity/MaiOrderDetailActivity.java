/*
 * Shows one order's detail screen, loaded by the order_id intent extra, and moves the order
 * through its server-side states. requestOrderDetail fills the views and the shared data field.
 * The receiving button then picks an action from data.order_status: the qiang call directly, a
 * confirm dialog for startwork or finshed, the setprice dialog, or ReplyActivity for a comment.
 * Each successful cancel, setprice or order-work call reloads the detail and posts EventBus tags
 * so that other screens can refresh. A MediaPlayer with a Timer-driven countdown plays the order's
 * voice note, and onDestroy releases it.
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
import com.evlato.waimaistaff.widget.SetMoneyDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaiOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.buy_type)
    TextView buyType;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.order_id)
    TextView orderIdTv;
    @BindView(R.id.shou_time)
    TextView shouTime;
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
    @BindView(R.id.is_appoint)
    ImageView isAppoint;
    @BindView(R.id.order_address)
    TextView orderAddress;
    @BindView(R.id.order_distance)
    TextView orderDistance;
    @BindView(R.id.to_user_name)
    TextView toUserName;
    @BindView(R.id.to_user_phone)
    TextView toUserPhone;
    @BindView(R.id.to_order_address)
    TextView toOrderAddress;
    @BindView(R.id.to_order_distance)
    TextView toOrderDistance;
    @BindView(R.id.call_phone_bottom)
    ImageView callPhoneBottom;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.evaluation_head)
    ImageView evaluationHead;
    @BindView(R.id.evaluation_name)
    TextView evaluationName;
    @BindView(R.id.evaluation_time)
    TextView evaluationTime;
    @BindView(R.id.evaluation_content)
    TextView evaluationContent;
    @BindView(R.id.comment_pics)
    GridViewForScrollView commentPics;
    @BindView(R.id.evaluation_star)
    RatingBar evaluationStar;
    @BindView(R.id.arrow_top)
    ImageView arrowTop;
    @BindView(R.id.reply_content)
    TextView replyContent;
    @BindView(R.id.reply_time)
    TextView replyTime;
    @BindView(R.id.reply_layout)
    LinearLayout replyLayout;
    @BindView(R.id.evaluation_layout)
    RelativeLayout evaluationLayout;
    @BindView(R.id.look_path)
    LinearLayout lookPath;
    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.jiesuan_layout)
    LinearLayout jiesuanLayout;
    @BindView(R.id.jiesuan_money)
    TextView jiesuanMoney;
    @BindView(R.id.jiesuan_status)
    TextView jiesuanStatus;
    @BindView(R.id.to_layout)
    LinearLayout toLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_dan_amount)
    TextView tvDanAmount;

    /**
     * Read once from the intent in initData and sent by every request made from this screen.
     */
    String orderId = "";
    /**
     * Null until the first detail response succeeds. Click handlers that read data.* do nothing
     * before then.
     */
    Data data;
    /**
     * picAdapter backs the pics grid with data.photos; commentPicAdapter backs commentPics with
     * the comment's photos.
     */
    OrderDetailPicAdapter picAdapter, commentPicAdapter;
    /**
     * Non-null only while a voice note is loaded or playing; the player_voice case uses this to
     * decide between stop and start.
     */
    MediaPlayer mediaPlayer;//播放器
    /**
     * A new TimerTask and Timer are made for each play; the timer is cancelled on stop, on
     * completion, on a load failure and in onDestroy.
     */
    TimerTask timerTask;
    Timer timer;
    /**
     * Cycles 1, 2, 3, 1 on each tick, choosing order_voice_signal01 to 03. Stopping does not reset
     * it, so the next play resumes the cycle where it stopped.
     */
    int currentImg = 1;//语音动画
    /**
     * Shown, then decremented, on each tick. With voice_time "5", the text reads 5", 4", 3" and so
     * on, one step per second after the first 500 ms.
     */
    int time = 0;//语音剩余时间

    /**
     * setContentView must come before ButterKnife.bind, because every binding is a required
     * lookup. initData comes after, because it uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mai_order_detail);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Sets up the adapters and listeners and starts the first detail request. The request is
     * asynchronous, so the label texts set after it are in place before any response is rendered.
     */
    private void initData() {
        picAdapter = new OrderDetailPicAdapter(this);
        commentPicAdapter = new OrderDetailPicAdapter(this);
        // The adapters are attached before the request, so that the response callback only needs
        // to call setData.
        commentPics.setAdapter(commentPicAdapter);
        pics.setAdapter(picAdapter);
        commentPics.setFocusable(false);
        orderId = getIntent().getStringExtra("order_id");
        requestOrderDetail("staff/paotui/order/detail", orderId);
        buyType.setText(R.string.帮我买);
        titleName.setText(R.string.订单详情);

        // Swiping re-sends the same detail request; both callbacks of requestOrderDetail turn the
        // spinner off again.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderDetail("staff/paotui/order/detail", orderId);
            }
        });

        // Opens LookImageActivity with the full list of comment photos and the tapped position as
        // "page". The grid only has items after a response, because setData is called from the
        // detail callback.
        commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MaiOrderDetailActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("pics", data.comment_info.photos);
                i.putExtras(b);
                i.putExtra("page", position);
                startActivity(i);
            }
        });

        // Same as the comment grid, but with the order's own photos in data.photos.
        pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MaiOrderDetailActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("pics", data.photos);
                i.putExtras(b);
                i.putExtra("page", position);
                startActivity(i);
            }
        });
    }

    /**
     * The six ids listed here match the views that the ViewBinder gives a click listener; an id in
     * neither list never reaches this method.
     */
    @OnClick({R.id.title_back,R.id.title_right, R.id.player_voice, R.id.call_phone_bottom, R.id.look_path, R.id.receiving})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving:
                if (data == null) break;
                // Status "0" calls qiang at once. Statuses "1"/"2" and "3" ask for confirmation
                // through showDialog, and "4" opens the setprice dialog. Any other status opens
                // ReplyActivity. For example, with status "5" the button is disabled by
                // reverseText unless a comment exists, in which case requestOrderDetail re-enables
                // it and this else branch is reached.
                if (data.order_status.equals("0")) {//接单
                    requestOrderWork("staff/paotui/order/qiang", orderId);
                } else if (data.order_status.equals("1") || data.order_status.equals("2")) {//开始服务
                    showDialog(getString(R.string.确定已经购买了吗));
                } else if (data.order_status.equals("3")) {//完成服务
                    showDialog(getString(R.string.确定已经送达了吗));
                } else if (data.order_status.equals("4")) {
                    showSetMoneyDialog();
                } else {//回复评价
                    Intent commentI = new Intent(this, ReplyActivity.class);
                    commentI.putExtra("comment_id", data.comment_info.comment_id);
                    // Request code 1 is shared with the look_path screen, so onActivityResult
                    // reloads the detail after either one returns RESULT_OK.
                    startActivityForResult(commentI,1);
                }
                break;
            case R.id.player_voice:
                // A second tap while playing stops playback and restores the full duration. The
                // player is stopped and released.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    // Cancelling the timer stops further countdown ticks; the reset below puts the
                    // text and counter back to the full length.
                    timer.cancel();
                    voiceTime.setText(data.voice_info.voice_time + "\"");
                    // Resets the counter, so the next play counts down from the full length again.
                    // A non-numeric voice_time makes parseInt throw.
                    time = Integer.parseInt(data.voice_info.voice_time);
                    voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                } else {
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    // The TimerTask runs on the Timer's own thread, so each change to the views is
                    // posted to the UI thread with runOnUiThread.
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
                                    ++currentImg;
                                    if (currentImg > 3) {
                                        currentImg = 1;
                                    }
                                    // The value is shown before it is decremented, so the first
                                    // tick shows the full length.
                                    voiceTime.setText((time--) + "\"");
                                }
                            });
                        }
                    };
                    // The first tick comes after 500 ms, then one tick per second. A failure to
                    // load or prepare below stops the countdown again.
                    timer = new Timer();
                    timer.schedule(timerTask, 500, 1000);
                    // The stream type is set before setDataSource and prepare, because the player
                    // must be configured before it is prepared.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        // Concatenating "" turns a null voice URL into the text "null" instead of
                        // passing null to Uri.parse.
                        mediaPlayer.setDataSource(this, Uri.parse(data.voice_info.voice + ""));
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        timer.cancel();
                        // Leaves the switch without installing the completion and prepared
                        // listeners, because the player has already been released.
                        break;
                    }
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // This callback releases the player, as the stop path in onClick
                            // does.
                            mp.release();
                            mediaPlayer = null;
                            timer.cancel();
                            voiceImg.setImageResource(R.mipmap.order_voice_signal03);
                            // Restores the full-length text and counter, matching the stop path,
                            // so a replay starts from the top.
                            voiceTime.setText(data.voice_info.voice_time + "\"");
                            time = Integer.parseInt(data.voice_info.voice_time);
                        }
                    });
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                }
                break;
            case R.id.look_path:
                if (data == null) break;
                Intent i = new Intent();
                i.setClass(this, MaiLookPathActivity.class);
                // is_appoint is true when o_addr is non-empty, the same test the detail rendering
                // uses to show the start address. The four coordinates are parsed as doubles, and
                // a non-numeric value throws NumberFormatException.
                i.putExtra("is_appoint", !TextUtils.isEmpty(data.o_addr));
                i.putExtra("money", data.paotui_amount);
                i.putExtra("o_lat", Double.parseDouble(data.o_lat));
                i.putExtra("o_lng", Double.parseDouble(data.o_lng));
                i.putExtra("lat", Double.parseDouble(data.lat));
                i.putExtra("lng", Double.parseDouble(data.lng));
                i.putExtra("order_status", data.order_status);
                i.putExtra("label", data.order_status_label);
                i.putExtra("order_id", data.order_id);
                startActivityForResult(i,1);
                break;
            case R.id.call_phone_bottom:
                // Dials whatever toUserPhone currently shows, which is data.mobile once a detail
                // response has loaded.
                showCallPhoneDialog(getString(R.string.拨打电话), toUserPhone.getText().toString());
                break;
            case R.id.title_right:
                // titleRight is only made visible by showCancel, for statuses "1", "2" and "3";
                // the other statuses hide it.
                showCancelOrder();
                break;
            default:
                break;
        }
    }

    /**
     * The negative button sends the trimmed text of dialog.inputMoney as the new total. No numeric
     * check is made here, so any text reaches setprice.
     */
    private void showSetMoneyDialog() {
        final SetMoneyDialog dialog = new SetMoneyDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String money = dialog.inputMoney.getText().toString().trim();
                requestSetMoney("staff/paotui/order/setprice", money, orderId);
            }
        }).show();
    }

    /**
     * Builds a JSON body with order_id and jiesuan_price. On error "0" it reloads the detail,
     * shows a confirmation and posts the complete_changed tag; any other error shows the server's
     * message.
     */
    private void requestSetMoney(String api, String money, final String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("jiesuan_price", money);
        } catch (JSONException e) {
            // A JSONException is only logged; the request is still sent with whatever keys were
            // already added.
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // Retrofit gives a null body for a non-2xx response. The dereference on the
                    // next line then throws, and the catch below shows the generic toast and
                    // writes the crash file.
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        requestOrderDetail("staff/paotui/order/detail", order_id);
                        SnackUtils.show(receiving, getString(R.string.设定总额成功), null);
                        // Posted with the tag complete_changed and an empty payload, so that
                        // subscribers registered for that tag reload their lists.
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

    /**
     * 显示打电话
     */
    public void showCallPhoneDialog(String title, final String mobile) {
        // The title shows "title:mobile". The negative button places the call and the positive
        // button only closes the dialog.
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title + ":" + mobile).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                // The call starts only if CALL_PHONE is already granted. Otherwise the tap dials
                // nothing; the dialog closes either way.
                if (ActivityCompat.checkSelfPermission(MaiOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        }).setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * If a voice note is still playing, it stops and releases the player and cancels the timer, so
     * that no more ticks are posted after the activity is gone.
     */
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
     * Loads the order and renders it. Hiding the spinners happens on any parsed response. data is
     * replaced only when error is "0", which is what makes the click handlers act on the new
     * status.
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
                    // The swipe spinner and the first-load progress view are turned off before the
                    // error check, so an error reply also clears them.
                    refreshLayout.setRefreshing(false);
                    progressWheel.setVisibility(View.GONE);
                    if (sr.error.equals("0")) {
                        data = sr.data;
                        orderIdTv.setText(data.order_id);
                        shouTime.setText(Utils.convertDate(data.time, "yyyy-MM-dd HH:mm"));
                        if (TextUtils.isEmpty(data.intro)) {
                            orderNote.setText(R.string.无);
                        } else {
                            orderNote.setText(data.intro);
                        }
                        toUserName.setText(data.contact);
                        toUserPhone.setText(data.mobile);
                        // An empty o_addr means no start address: the appointno label is shown and
                        // toLayout is hidden. Otherwise the start address and the distance from
                        // juli_qidian are shown.
                        if (TextUtils.isEmpty(data.o_addr)) {
                            isAppoint.setImageResource(R.mipmap.order_label_appointno);
                            toLayout.setVisibility(View.GONE);
                        } else {
                            orderAddress.setText(data.o_addr+data.o_house);
                            orderDistance.setText(data.juli_qidian);
                        }
                        toOrderAddress.setText(data.addr+data.house);
                        toOrderDistance.setText(data.juli_zhongdian);

                        // voice_id "0" means the order has no voice note, so the whole voice row
                        // is hidden.
                        if (data.voice_info.voice_id.equals("0")) {
                            voiceLayout.setVisibility(View.GONE);
                        } else {
                            voiceTime.setText(data.voice_info.voice_time + "\"");
                        }
                        // Either a null or an empty photo list hides the photo section.
                        if ((data.photos == null) || (data.photos.size() == 0)) {
                            picsLayout.setVisibility(View.GONE);
                        } else {
                            picAdapter.setData(data.photos);
                        }

                        money.setText(getString(R.string.￥) + data.paotui_amount);
                        tvDanAmount.setText(getString(R.string.￥) + data.danbao_amount);
                        // Parsed even when the order has no voice note; a non-numeric voice_time
                        // throws and ends rendering in the catch below.
                        time = Integer.parseInt(data.voice_info.voice_time);
                        orderStatus.setText(data.order_status_label);
                        // This local String shadows the orderStatus TextView field for the rest of
                        // the block.
                        String orderStatus = data.order_status;
                        // Status "0" hides cancel, while "1"/"2" and "3" show it through
                        // showCancel, and "4" hides it again. For "5" and "8", the text set first
                        // is replaced by reverseText, which puts order_status_label on the
                        // disabled button and shows the jiesuan total. Any other status goes
                        // straight to reverseText.
                        if (orderStatus.equals("0")) {
                            titleRight.setVisibility(View.GONE);
                            receiving.setText(R.string.接单);
                        } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
                            receiving.setText(R.string.已购买);
                            showCancel();
                        } else if (orderStatus.equals("3")) {
                            receiving.setText(R.string.已送达);
                            showCancel();
                        } else if (orderStatus.equals("4")) {
                            titleRight.setVisibility(View.GONE);
                            receiving.setText(R.string.设定总额);
                        } else if (orderStatus.equals("5")) {
                            receiving.setText(R.string.已设定总额);
                            jiesuanStatus.setText(R.string.未付款);
                            reverseText();
                        } else if (orderStatus.equals("8")) {
                            jiesuanStatus.setText(R.string.已付款);
                            receiving.setText(R.string.已完成);
                            reverseText();
                        } else {
                            titleRight.setVisibility(View.GONE);
                            reverseText();

                        }
                        // A comment id other than "0" shows the evaluation block. The button is
                        // then re-enabled with reply styling, which overrides any earlier
                        // reverseText. If a reply already exists, reverseText runs again and
                        // disables it once more.
                        if (!data.comment_info.comment_id.equals("0")) {//有评论
                            evaluationLayout.setVisibility(View.VISIBLE);
                            evaluationName.setText(data.comment_info.member_name);
                            evaluationContent.setText(data.comment_info.content);
                            evaluationTime.setText("(" + Utils.convertDate(data.comment_info.dateline, "yyyy-MM-dd HH:mm")+")");
                            // The score is parsed as an int and used directly as the rating bar's
                            // progress.
                            evaluationStar.setProgress(Integer.parseInt(data.comment_info.score));
                            Glide.with(MaiOrderDetailActivity.this).load(data.comment_info.member_face + "").transform(new GlideCircleTransform(MaiOrderDetailActivity.this)).into(evaluationHead);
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
                    // This runs outside the success check and reads sr.data rather than the data
                    // field; an empty comment photo list hides the comment grid.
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
                refreshLayout.setRefreshing(false);
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Refuses to send an empty mainThing. Otherwise the reason is mainThing, a comma, then the
     * note text; for example mainThing "A" with an empty note sends "A,".
     */
    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * On error "0" it posts pending_changed and complete_changed, shows the confirmation and
     * reloads the detail, so that the cancelled status is rendered.
     */
    private void requestCancelOrder(final String api, final String order_id, String reason) {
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
     * Shows the cancel entry in the title bar with its background; only statuses "1", "2" and "3"
     * call this.
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * Puts the button into its read-only state: disabled, gray, labelled with order_status_label,
     * and with the jiesuan total shown. It dereferences data, so it is only called from the
     * success path of requestOrderDetail.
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
     * Shared by qiang, startwork and finshed; the api string decides which message and EventBus
     * tags follow a success.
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
                        // The switch compares against the same literals the callers pass. An api
                        // that matches no case shows no message, but it still reloads the detail
                        // below.
                        switch (api){
                            case "staff/paotui/order/qiang"://抢单
                                SnackUtils.show(receiving, getString(R.string.接单成功), null);
                                // qiang also posts receiving_success with a false payload, in
                                // addition to pending_changed.
                                EventBus.getDefault().post(false, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/paotui/order/startwork"://开始服务
                                SnackUtils.show(receiving, getString(R.string.开始服务), null);
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/paotui/order/finshed"://完成服务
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

    /**
     * Request code 1 comes from both ReplyActivity and MaiLookPathActivity. Only RESULT_OK reloads
     * the detail and shows the returned "type" text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 执行更新操作
            requestOrderDetail("staff/paotui/order/detail", orderId);
            // Here data is the result Intent parameter, which shadows the Data field.
            String type = data.getStringExtra("type");
            SnackUtils.show(receiving, type, null);
        }
    }

    /**
     * The confirm button sends startwork when the title contains the R.string.购买 text, and finshed
     * otherwise. Which endpoint a status reaches therefore depends on the wording of the string
     * passed from onClick.
     */
    private void showDialog(final String title) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(title.contains(getString(R.string.购买))){
                    requestOrderWork("staff/paotui/order/startwork", orderId);
                }else {
                    requestOrderWork("staff/paotui/order/finshed", orderId);
                }
            }
        }).show();
    }
}
