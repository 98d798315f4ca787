// Stand-in for MPAndroidChart v2.1.x com.github.mikephil.charting.components.YAxis (library not served by any registry).
package com.github.mikephil.charting.components;

/** A y axis (left or right side of the chart). */
public class YAxis extends ComponentBase {

    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int labelCount = 6;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** force is not kept: the labels are always spread evenly over the range. */
    public void setLabelCount(int count, boolean force) {
        // Unlike the library, which also caps the count at 25, there is no upper limit.
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public enum AxisDependency {
        LEFT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }
}
