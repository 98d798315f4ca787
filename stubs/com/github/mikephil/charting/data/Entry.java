// Stand-in for MPAndroidChart v2.1.x com.github.mikephil.charting.data.Entry (library not served by any registry).
package com.github.mikephil.charting.data;

/** One point: value at x index. */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
