// Stand-in for the chart library, written only from the app's calls to it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();
    Entry getEntryForIndex(int index);
    int getColor();
    float getLineWidth();
    float getCircleRadius();
    boolean isDrawCirclesEnabled();
}
