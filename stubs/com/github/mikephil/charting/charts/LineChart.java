// Stand-in for MPAndroidChart v2.1.x com.github.mikephil.charting.charts.LineChart (library not served by any registry).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws LineData: a grid area, left y axis labels, x labels under (or over) it, one line per data
 * set through its points (straight or smoothed, with or without circles and values) and a legend
 * at the bottom. animateX reveals the lines from left to right. It is display only: the touch,
 * zoom and scale switches are kept but nothing acts on touch.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    /**
     * These switches and scaleEnabled are stored and never read, whereas MPAndroidChart uses them
     * to drive dragging, pinch zoom, double-tap zoom and value highlighting.
     */
    private boolean touchEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleEnabled = true;
    /**
     * Stored but never read, so the y range always spans every entry. In MPAndroidChart this
     * setting instead refits the y axis to the entries in the visible x range as the view moves.
     */
    private boolean autoScaleMinMaxEnabled;
    private float visibleYRange = Float.MAX_VALUE;
    private float viewBottomY = Float.NaN;
    private float phaseX = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMaxEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** At most this much of the y range is shown at once. */
    public void setVisibleYRangeMaximum(float maxYRange, YAxis.AxisDependency axis) {
        visibleYRange = maxYRange;
        invalidate();
    }

    /** The shown y range starts at yValue (if the range is narrowed by setVisibleYRangeMaximum). */
    public void moveViewToY(float yValue, YAxis.AxisDependency axis) {
        viewBottomY = yValue;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelSize = dp(axisLeft.getTextSize());
        float xLabelSize = dp(xAxis.getTextSize());
        float legendHeight = legend.isEnabled() ? dp(Math.max(legend.getFormSize(), legend.getTextSize())) + dp(8) : 0;
        paint.setTextSize(labelSize);
        float left = getPaddingLeft() + dp(8) + (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? paint.measureText("000000") : 0);
        float right = getWidth() - getPaddingRight() - dp(16);
        float top = getPaddingTop() + dp(8) + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabelSize + dp(4) : 0);
        float bottom = getHeight() - getPaddingBottom() - legendHeight - dp(4)
                - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabelSize + dp(4) : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // y range: from 0 (or below, for negative values) to the largest value.
        float min = 0f;
        float max = 0f;
        List<String> xVals = data == null ? null : data.getXVals();
        int count = xVals == null ? 0 : xVals.size();
        // With null data the grid, axes and y labels are still drawn over a 0 to 1 range.
        // MPAndroidChart instead draws only its no-data text until data is set.
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                    count = Math.max(count, e.getXIndex() + 1);
                }
            }
        }
        // Unlike the library's viewport, this range is fixed by the two calls above and cannot be
        // dragged. For example, values 0 to 100 with visibleYRange 30 and viewBottomY 50 show 50
        // to 80. With no moveViewToY call, the same values show 0 to 30.
        if (max - min > visibleYRange) {
            min = Float.isNaN(viewBottomY) ? min : viewBottomY;
            max = min + visibleYRange;
        }
        if (max == min) {
            max = min + 1f;
        }

        // grid lines, axis lines and labels
        paint.setStrokeWidth(dp(1) / 2);
        int labels = axisLeft.getLabelCount();
        for (int i = 0; i < labels; i++) {
            float value = min + (max - min) * i / (labels - 1);
            float y = bottom - (bottom - top) * i / (labels - 1);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, y, right, y, paint);
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(labelSize);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(value), left - dp(4), y + labelSize / 3, paint);
            }
            if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(dp(axisRight.getTextSize()));
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label(value), right + dp(4), y + labelSize / 3, paint);
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(right, top, right, bottom, paint);
        }
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        if (xAxis.isEnabled()) {
            boolean atBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            canvas.drawLine(left, atBottom ? bottom : top, right, atBottom ? bottom : top, paint);
            paint.setTextSize(xLabelSize);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; xVals != null && i < xVals.size(); i += xAxis.getSpaceBetweenLabels() + 1) {
                float x = left + step * i;
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(xVals.get(i)), x, atBottom ? bottom + dp(4) + xLabelSize : top - dp(4), paint);
            }
        }

        // lines, up to the animation phase
        if (data != null) {
            canvas.save();
            canvas.clipRect(left, top - dp(8), left + (right - left) * phaseX + dp(8), bottom + dp(8));
            for (LineDataSet set : data.getDataSets()) {
                drawSet(canvas, set, left, bottom, step, (bottom - top) / (max - min), min);
            }
            canvas.restore();
            drawLegend(canvas, getPaddingLeft() + dp(8), getHeight() - getPaddingBottom() - dp(4));
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, float left, float bottom, float step, float scale, float min) {
        List<Entry> entries = set.getYVals();
        Path path = new Path();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float x = left + step * entries.get(i).getXIndex();
            float y = bottom - (entries.get(i).getVal() - min) * scale;
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.isDrawCubicEnabled()) {
                float mid = (prevX + x) / 2;
                path.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : entries) {
            float x = left + step * e.getXIndex();
            float y = bottom - (e.getVal() - min) * scale;
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleSize()), paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(dp(set.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label(e.getVal()), x, y - dp(6), paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float x, float baseline) {
        if (!legend.isEnabled()) {
            return;
        }
        float form = dp(legend.getFormSize());
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : data.getDataSets()) {
            float cy = baseline - form / 2;
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.FILL);
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, cy, form / 2, paint);
            } else if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(dp(3));
                canvas.drawLine(x, cy, x + form, cy, paint);
            } else {
                canvas.drawRect(x, cy - form / 2, x + form, cy + form / 2, paint);
            }
            x += form + dp(4);
            paint.setColor(Color.DKGRAY);
            String text = String.valueOf(set.getLabel());
            canvas.drawText(text, x, cy + paint.getTextSize() / 3, paint);
            x += paint.measureText(text) + dp(12);
        }
    }

    private static String label(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
