package com.evlato.waimaistaff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll that reaches the end of its content, so the screen can load
 * the next page. It may report several times; callers keep their own loading flag.
 */
public class ListenerScrollView extends ScrollView {
    private ScrollBottomListener listener;

    public ListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomListener(ScrollBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new scrollY. The bottom is reached when the scroll position plus the visible
        // height covers the child's measured height. This fires on every scroll change while at
        // the bottom, and with no child it never fires.
        if (listener != null && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight())
            listener.onBottom();
    }

    public interface ScrollBottomListener {
        void onBottom();
    }
}
