// Stand-in for TwinklingRefreshLayout 1.0.x com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (library not served by any registry).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Wraps one content view (the first child from XML). startRefresh() / startLoadMore(), a pull down
 * at the top / a pull up at the bottom of the content, and with setAutoLoadMore(true) scrolling to
 * the end of the content show the header / bottom view and call onRefresh / onLoadMore on the main
 * looper (never inside the triggering call). finishRefreshing() / finishLoadmore() hide them again.
 */
public class TwinklingRefreshLayout extends RelativeLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View content;
    private View headerView;
    private View bottomView;
    private RefreshListenerAdapter listener;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (autoLoadMore && !loadingMore && content != null
                        && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setHeaderView(IHeaderView header) {
        headerView = replace(headerView, header.getView(), ALIGN_PARENT_TOP, BELOW);
    }

    public void setBottomView(IBottomView bottom) {
        bottomView = replace(bottomView, bottom.getView(), ALIGN_PARENT_BOTTOM, ABOVE);
    }

    /** The new view sits at the parent's edge, hidden; the content is laid out beside it. */
    private View replace(View old, View view, int edge, int contentRule) {
        if (content == null) {
            content = getChildAt(0);
        }
        if (old != null) {
            removeView(old);
        }
        if (view.getId() == NO_ID) {
            view.setId(generateViewId());
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * getResources().getDisplayMetrics().density));
        params.addRule(edge);
        view.setVisibility(GONE);
        addView(view, params);
        if (content != null) {
            LayoutParams contentParams = (LayoutParams) content.getLayoutParams();
            contentParams.addRule(contentRule, view.getId());
            content.setLayoutParams(contentParams);
        }
        return view;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void startRefresh() {
        refreshing = true;
        show(headerView);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void startLoadMore() {
        loadingMore = true;
        show(bottomView);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadMore(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
    }

    private void show(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            return dy > pullDistance() / 3 && !content.canScrollVertically(-1)
                    || -dy > pullDistance() / 3 && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Nothing follows the finger while it moves: the header or bottom view just appears once a
        // release lands past 60 dp, and finishRefreshing() hides it at once, whereas
        // TwinklingRefreshLayout stretches its header with the pull and animates it back.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance() && !refreshing) {
                startRefresh();
            } else if (-dy > pullDistance() && !loadingMore) {
                startLoadMore();
            }
        }
        return true;
    }

    private float pullDistance() {
        return 60 * getResources().getDisplayMetrics().density;
    }
}
