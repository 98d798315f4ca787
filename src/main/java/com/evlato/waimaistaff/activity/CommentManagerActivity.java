/*
 * Shows a staff member's customer reviews: a summary of count, average star rating and a
 * percentage, above a paged list that grows when the scroll view reaches its bottom.
 * requestCommentItems posts a page number to the comment items endpoint. On a successful response
 * it appends the items to commentData and hands the whole list to the adapter. isFirst limits the
 * summary to the first successful response after it is set, and canLoadMore blocks a second bottom
 * event while a page request is pending. Pull-to-refresh and a "reply_ok" event both restart from
 * page 1.
 */
package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.CommentItemAdapter;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.ListViewForScrollView;
import com.evlato.waimaistaff.widget.ListenerScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentManagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.precent)
    TextView precent;
    @BindView(R.id.comment_star)
    RatingBar commentStar;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.comment_list)
    ListViewForScrollView commentList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.scroll_view)
    ListenerScrollView scrollView;

    @BindView(R.id.evaluate_no)
    LinearLayout noEvaluate;

    /**
     * True until a successful response fills the summary. Pull-to-refresh sets it back so the
     * count, stars and percentage are recomputed.
     */
    boolean isFirst = true;
    /**
     * Cleared when a bottom-of-scroll request is sent and set again only by a response whose error
     * is "0". After a failed or erroring page request, bottom events send nothing until some later
     * request succeeds.
     */
    boolean canLoadMore = true;

    CommentItemAdapter commentAdapter;
    /**
     * Next page to fetch; every reload from page 1 resets it to 1 and the bottom-of-scroll
     * handler pre-increments it before each request.
     */
    int page = 1;
    /**
     * Accumulates the items of every loaded page and is emptied only by resetData. The adapter
     * receives this same list after each page.
     */
    List<Items> commentData = new ArrayList<Items>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_manager);
        ButterKnife.bind(this);
        // Registered for the activity's lifetime so replyOk receives "reply_ok" posts; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void resetData() {
        if(commentData.size() > 0){
            commentData.clear();
        }
        // Rewinds the paging counter too, so the next bottom event after a reload asks for page 2.
        page = 1;
        requestCommentItems("staff/comment/items", 1);
    }

    private void initData() {
        // The first request starts before the adapter exists. Retrofit delivers the callback later
        // on the main thread, by which point initData has set commentAdapter.
        resetData();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFirst = true;
                page = 1;
                resetData();
            }
        });
        titleName.setText(R.string.评价管理);
        commentAdapter = new CommentItemAdapter(this);
        commentList.setFocusable(false);
        commentList.setAdapter(commentAdapter);
        scrollView.setOnBottomListener(new ListenerScrollView.ScrollBottomListener() {
            @Override
            public void onBottom() {
                // With page 1 loaded, the first bottom event sends page 2 (pre-increment), and
                // canLoadMore then holds off further pages until that response succeeds.
                if (canLoadMore) {
                    requestCommentItems("staff/comment/items", ++page);
                    canLoadMore = false;
                }
            }
        });
    }

    /**
     * The page parameter shadows the field, and the request body is {"page": n}. Both callbacks
     * hide the progress view and stop the refresh spinner before anything else.
     */
    private void requestCommentItems(String api, int page) {
        JSONObject o = new JSONObject();
        try {
            o.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {
                            progressWheel.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            // A null body or missing fields throw inside this try. The catch shows
                            // a toast and passes the exception to Utils.saveCrashInfo2File.
                            StaffResponse sr = response.body();
                            if (sr.error.equals("0")) {
                                canLoadMore = true;
                                if (isFirst) {
                                    if (sr.data.items.size() == 0){
                                        noEvaluate.setVisibility(View.VISIBLE);
                                    } else {
                                        noEvaluate.setVisibility(View.GONE);
                                    }
                                    commentCount.setText(getString(R.string.评价人数, sr.data.count));
                                    float stars = 0;
                                    // count and total_score arrive as strings. A count of "0"
                                    // gives zero stars instead of dividing by zero; otherwise
                                    // total_score "45" with count "10" gives 4.5.
                                    if (sr.data.count.equals("0")) {
                                        stars = 0;
                                    } else {
                                        stars = Float.parseFloat(sr.data.total_score)/Float.parseFloat(sr.data.count);
                                    }
                                    commentStar.setRating(stars);
                                    // total_precent is a fraction scaled to a percentage, so "0.5"
                                    // displays as "50.0%" because a double joined to a string
                                    // keeps its decimal.
                                    precent.setText(Double.parseDouble(sr.data.total_precent) * 100 + "%");
                                    isFirst = false;
                                }
                                // Items are appended, so pages accumulate. On a reload, resetData
                                // has already cleared the list before the request went out.
                                commentData.addAll(sr.data.items);
                                commentAdapter.setData(commentData);
                            } else {
                                // The server's message is shown. canLoadMore stays false if a
                                // bottom event had cleared it.
                                SnackUtils.show(refreshLayout, sr.message, null);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                            Utils.saveCrashInfo2File(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        progressWheel.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        SnackUtils.show(refreshLayout, getString(R.string.网络出了点小问题), null);
                    }
                });
    }

    @OnClick({R.id.title_back})
    @Override
    public void onClick(View v) {
        // Every click routed here closes the screen, and only the back view is bound to it.
        finish();
    }

    /**
     * Handles EventBus posts tagged "reply_ok" by showing the posted text and reloading page 1.
     * isFirst is left unchanged, so the summary is not recomputed.
     */
    @Subscriber(tag = "reply_ok")
    private void replyOk(String info){
        SnackUtils.show(refreshLayout, info, null);
        resetData();
    }
}
