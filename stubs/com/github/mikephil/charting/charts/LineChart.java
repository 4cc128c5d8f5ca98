// Stand-in for the chart library, written only from the app's calls to it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each data set as a line with circles, scaled to the x axis and the left y axis, in the
 * visible x window [lowestVisibleX, lowestVisibleX + range] that a horizontal drag scrolls.
 */
public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawBorders;
    private float visibleRange = Float.NaN;
    private float lowestX = -Float.MAX_VALUE;
    private float lastTouchX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public LineData getData() { return data; }
    public void setData(LineData data) { this.data = data; invalidate(); }
    /**
     * This stub only redraws; the library's chart also recomputes its axis ranges from the data
     * here.
     */
    public void notifyDataSetChanged() { invalidate(); }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    /**
     * setPinchZoom, setDrawGridBackground and setExtraBottomOffset do nothing in this stub; in the
     * library they enable pinch zoom, fill the grid background and add space below the chart.
     */
    public void setPinchZoom(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setExtraBottomOffset(float offset) { }
    public void setVisibleXRangeMaximum(float range) { visibleRange = range; invalidate(); }
    public void moveViewToX(float x) { lowestX = x; invalidate(); }

    /** Width of the visible x window in x units: the set range, at most the whole axis. */
    public float getVisibleXRange() {
        float span = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return Float.isNaN(visibleRange) || visibleRange <= 0 || visibleRange > span ? span : visibleRange;
    }

    /** Left edge of the visible x window, kept so the window stays within the axis min and max. */
    public float getLowestVisibleX() { return clampX(lowestX); }

    private float clampX(float x) {
        return Math.max(xAxis.getAxisMinimum(), Math.min(x, xAxis.getAxisMaximum() - getVisibleXRange()));
    }

    public float getHighestVisibleX() { return getLowestVisibleX() + getVisibleXRange(); }

    private float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    private float contentLeft() { return getPaddingLeft() + dp(8); }
    private float contentRight() { return getWidth() - getPaddingRight() - dp(8); }
    private float contentTop() { return getPaddingTop() + dp(8); }
    private float contentBottom() { return getHeight() - getPaddingBottom() - dp(xAxis.getTextSize() + 8); }

    private float toPixelX(float x) {
        float range = getVisibleXRange();
        float fraction = range > 0 ? (x - getLowestVisibleX()) / range : 0f;
        return contentLeft() + fraction * (contentRight() - contentLeft());
    }

    private float toPixelY(float y) {
        float span = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        float fraction = span > 0 ? (y - axisLeft.getAxisMinimum()) / span : 0f;
        return contentBottom() - fraction * (contentBottom() - contentTop());
    }

    /**
     * Unlike the library, this never draws the description, the legend or either y axis.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = contentLeft(), right = contentRight(), top = contentTop(), bottom = contentBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        if (drawBorders) {
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float lowest = getLowestVisibleX(), highest = getHighestVisibleX();
        for (int x = (int) Math.ceil(lowest); x <= highest; x++) {
            float px = toPixelX(x);
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.isEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                String label = xAxis.getValueFormatter().getFormattedValue(x, xAxis);
                canvas.drawText(label == null ? "" : label, px, bottom - paint.ascent() + dp(2), paint);
            }
        }
        if (data == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        canvas.restore();
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float px = toPixelX(e.getX()), py = toPixelY(e.getY());
            if (i > 0) {
                Entry p = set.getEntryForIndex(i - 1);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(toPixelX(p.getX()), toPixelY(p.getY()), px, py, paint);
            }
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(px, py, dp(set.getCircleRadius()), paint);
            }
        }
    }

    /** A horizontal drag moves the visible x window by the dragged distance in x units. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only horizontal dragging is handled here; the library's chart also zooms by pinch and
        // double tap and highlights entries on tap.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - lastTouchX;
            lastTouchX = event.getX();
            float width = Math.max(1f, contentRight() - contentLeft());
            lowestX = clampX(getLowestVisibleX() - dx / width * getVisibleXRange());
            invalidate();
        }
        return true;
    }
}
