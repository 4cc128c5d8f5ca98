// Stand-in for the chart library, written only from the app's calls to it.
package com.github.mikephil.charting.components;

/**
 * Its labels are always drawn below the chart.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) { }
}
