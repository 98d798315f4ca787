// Stand-in for MPAndroidChart v2.1.x com.github.mikephil.charting.data.LineData (library not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

/** x labels (one per index) and the lines drawn over them. */
public class LineData {

    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
