// Stand-in for TwinklingRefreshLayout 1.0.x com.lcodecore.tkrefreshlayout.Footer.LoadingView (library not served by any registry).
package com.lcodecore.tkrefreshlayout.Footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/** Load-more footer: an open circle in the middle. */
public class LoadingView extends ImageView implements IBottomView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 0, 270, false, paint);
    }

    @Override
    public View getView() {
        return this;
    }
}
