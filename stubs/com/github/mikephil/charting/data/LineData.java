// Stand-in for the chart library, written only from the app's calls to it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public LineData() {
    }

    public LineData(List<ILineDataSet> sets) {
        if (sets != null) {
            dataSets.addAll(sets);
        }
    }

    public int getDataSetCount() { return dataSets.size(); }

    /** Returns the data set at the index, or null if there is none. */
    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** Removes the data set; returns false (and changes nothing) for null or an unknown set. */
    public boolean removeDataSet(ILineDataSet set) {
        return set != null && dataSets.remove(set);
    }

    public void notifyDataChanged() { }
    public void setDrawValues(boolean enabled) { }
}
