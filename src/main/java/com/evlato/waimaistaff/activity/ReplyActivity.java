/*
 * Shows one customer comment and lets staff post a reply to it. onCreate reads comment_id from the
 * intent, starts the detail request, and prepares the photo grid; the detail answer fills the
 * reviewer's name, text, score, time, avatar and photos and stores the comment in data. Tapping a
 * photo opens LookImageActivity using that stored data. The confirm button checks the typed reply
 * and sends it; on success the screen returns RESULT_OK, posts an EventBus event tagged "reply_ok"
 * and finishes. The detail call is kept in a field so onDestroy can cancel it.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.evlato.waimaistaff.widget.GlideCircleTransform;
import com.evlato.waimaistaff.widget.GridViewForScrollView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.reply_content)
    EditText replyContentEt;
    @BindView(R.id.confirm_reply)
    TextView confirmReply;
    @BindView(R.id.evaluation_head)
    ImageView evaluationHead;
    @BindView(R.id.evaluation_name)
    TextView evaluationName;
    @BindView(R.id.evaluation_time)
    TextView evaluationTime;
    @BindView(R.id.evaluation_content)
    TextView evaluationContent;
    @BindView(R.id.evaluation_star)
    RatingBar evaluationStar;
    /**
     * Replaced in onCreate by the intent extra, and sent with both the detail and the reply
     * requests.
     */
    String comment_id = "";
    String replyContent = "";
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.comment_pics)
    GridViewForScrollView commentPics;
    OrderDetailPicAdapter picAdapter;
    /**
     * Set only when the detail request succeeds; the photo click handler reads its photos list.
     */
    Data data;
    /** The detail request, cancelled when the screen is destroyed. */
    Call<StaffResponse> detailCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        //这个方法应该在setContentView执行之后执行
        ButterKnife.bind(this);
        // ButterKnife.bind has already run, so the bound fields are non-null from this line on.
        titleName.setText(R.string.回复);
        comment_id = getIntent().getStringExtra("comment_id");

        // The request goes out before the adapter is created, but its callback is posted to the
        // main thread, which is still inside onCreate, so picAdapter exists when the answer is
        // handled.
        requestCommentDetail("staff/comment/detail", comment_id);

        picAdapter = new OrderDetailPicAdapter(this);
        commentPics.setAdapter(picAdapter);
        commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ReplyActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                // The grid only has items after picAdapter.setData, which runs after data is
                // assigned, so data is set whenever a photo can be tapped.
                b.putStringArrayList("pics", data.photos);
                i.putExtras(b);
                // The tapped position becomes the start page; tapping the third photo passes 2.
                i.putExtra("page", position);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An answer after this would fill views and load the face image into a destroyed screen.
        detailCall.cancel();
    }

    @OnClick({R.id.title_back, R.id.confirm_reply})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_reply:
                // Trimming makes a reply of only spaces count as empty.
                replyContent=replyContentEt.getText().toString().trim();
                if(TextUtils.isEmpty(replyContent)){
                    SnackUtils.show(confirmReply,getString(R.string.回复内容不能为空) ,confirmReply);
                }else{
                    requestReply("staff/comment/reply",comment_id,replyContent);
                }
                break;
        }
    }

    private void requestCommentDetail(String api, String comment_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("comment_id", comment_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept in a field so onDestroy can cancel it.
        detailCall = HttpUtils.requestData(api, o.toString());
        detailCall.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // The spinner is hidden for both success and error codes, but stays visible
                    // when onFailure runs.
                    progressWheel.setVisibility(View.GONE);
                    // An error code of "0" means success; any other code shows the server's
                    // message in a snackbar.
                    if (sr.error.equals("0")) {

                        data = sr.data;

                        evaluationName.setText(sr.data.member_name);
                        evaluationContent.setText(sr.data.content);
                        // The score string is parsed as an integer, so "4" sets progress 4; a
                        // non-numeric score throws and is handled by the catch below.
                        evaluationStar.setProgress(Integer.parseInt(sr.data.score));
                        // dateline is formatted with the pattern "yyyy-MM-dd HH:mm" by
                        // Utils.convertDate.
                        evaluationTime.setText(Utils.convertDate(sr.data.dateline, "yyyy-MM-dd HH:mm"));
                        // The avatar is cropped to a circle by GlideCircleTransform before it is
                        // shown in evaluationHead.
                        Glide.with(ReplyActivity.this)
                                .load("" + sr.data.member_face)
                                .transform(new GlideCircleTransform(ReplyActivity.this))
                                .into(evaluationHead);
                        // With no photos the grid is hidden; otherwise the adapter receives the
                        // list that data.photos also refers to.
                        if (sr.data.photos.size() == 0) {
                            commentPics.setVisibility(View.GONE);
                        } else {
                            picAdapter.setData(sr.data.photos);
                        }
                    } else {
                        SnackUtils.show(confirmReply, sr.message, confirmReply);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(confirmReply, getString(R.string.网络出了点小问题), confirmReply);
            }
        });
    }


    private void requestReply(String api, String comment_id,String replyContent) {
        JSONObject o = new JSONObject();
        try {
            o.put("comment_id", comment_id);
            o.put("reply",replyContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike detailCall, this call is kept only as a local variable.
        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        Intent resultI=new Intent();
                        // The result intent carries the localized success text under the key
                        // "type".
                        resultI.putExtra("type",getString(R.string.回复评论成功));
                        ReplyActivity.this.setResult(RESULT_OK,resultI);
                        // Subscribers registered for the "reply_ok" tag receive the same success
                        // text.
                        EventBus.getDefault().post(getString(R.string.回复评论成功),"reply_ok");
                        // setResult runs before finish so the calling screen receives RESULT_OK.
                        finish();
                    } else {
                        SnackUtils.show(confirmReply, sr.message, confirmReply);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(confirmReply, getString(R.string.网络出了点小问题), confirmReply);
            }
        });
    }
}
