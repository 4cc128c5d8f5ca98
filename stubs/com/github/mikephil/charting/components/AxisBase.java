// Stand-in for the chart library, written only from the app's calls to it.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float textSize = 10f;
    private boolean drawGridLines = true;
    /**
     * Axis bounds stay at 0 and 1 until set, whereas the library computes them from the data;
     * granularity and label count are ignored.
     */
    private float axisMinimum = 0f;
    private float axisMaximum = 1f;
    private IAxisValueFormatter formatter;

    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }
    public void setGranularity(float granularity) { }
    public void setGranularityEnabled(boolean enabled) { }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setLabelCount(int count) { }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setValueFormatter(IAxisValueFormatter formatter) { this.formatter = formatter; }

    /** Returns the formatter set by the app, or one that prints the value as it is. */
    public IAxisValueFormatter getValueFormatter() {
        if (formatter == null) {
            formatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                }
            };
        }
        return formatter;
    }
}
