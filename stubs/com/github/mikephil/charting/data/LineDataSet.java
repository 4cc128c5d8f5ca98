// Stand-in for the chart library, written only from the app's calls to it.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> values = new ArrayList<>();
    private int color = Color.BLUE;
    private boolean drawCircles = true;
    private float lineWidth = 1f;
    private float circleRadius = 4f;

    /**
     * The label is dropped here; in the library it names the set in the legend.
     */
    public LineDataSet(List<Entry> values, String label) {
        setValues(values);
    }

    /** Replaces the points with a copy of the given list (null means none). */
    public void setValues(List<Entry> newValues) {
        values.clear();
        if (newValues != null) {
            values.addAll(newValues);
        }
    }

    @Override public int getEntryCount() { return values.size(); }
    @Override public Entry getEntryForIndex(int index) { return values.get(index); }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    @Override public float getCircleRadius() { return circleRadius; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }

    /**
     * Axis dependency, highlight colour and circle hole settings are ignored in this stub.
     */
    public void setAxisDependency(YAxis.AxisDependency dependency) { }
    public void setColor(int color) { this.color = color; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setHighLightColor(int color) { }
    public void setDrawCircleHole(boolean enabled) { }
}
