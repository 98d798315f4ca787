// Stand-in for TwinklingRefreshLayout 1.0.x com.lcodecore.tkrefreshlayout.header.SinaRefreshView (library not served by any registry).
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/** Refresh header: an arrow image and a "refreshing" text, centred. */
public class SinaRefreshView extends FrameLayout implements IHeaderView {

    private final ImageView arrow;
    private final TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        arrow = new ImageView(context);
        text = new TextView(context);
        // This text never changes, while the library's SinaRefreshView changes its text and turns
        // the arrow as the pull state changes.
        text.setText("正在刷新...");
        text.setPadding(16, 0, 0, 0);
        row.addView(arrow);
        row.addView(text);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }
}
