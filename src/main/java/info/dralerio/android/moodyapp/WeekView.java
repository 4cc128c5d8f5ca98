package info.dralerio.android.moodyapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows a few days side by side with 24 hours each, and the events of the loaded months.
 * <p>
 * Geometry, all in pixels (fields are package-private):
 * <pre>
 * mWidthPerDay = (getWidth() - mTimeColumnWidth) / mNumberOfVisibleDays
 * x of visible day i (i = 0 is getFirstVisibleDay(), origin x aligned to a day)
 *     = mTimeColumnWidth + i * mWidthPerDay
 * y of hour h = mHeaderHeight + mCurrentOrigin.y + h * mHourHeight
 * </pre>
 * mCurrentOrigin.x is 0 when the first visible day is the one given to goToDate, and goes down by
 * mWidthPerDay for each day scrolled forward. mCurrentOrigin.y is 0 when 00:00 is at the top and
 * goes down to (getHeight() - mHeaderHeight) - 24 * mHourHeight.
 */
public class WeekView extends View {

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EmptyViewClickListener {
        void onEmptyViewClicked(Calendar time);
    }

    // Settings.
    private int mDayNameLength = 3;
    private int mNumberOfVisibleDays = 3;
    int mHourHeight = 100;
    private float mTextSize;
    private int mTodayHeaderTextColor = Color.rgb(39, 137, 228);
    private int mDefaultEventColor = Color.rgb(159, 201, 235);
    private int mDayBackgroundColor = Color.rgb(245, 245, 245);
    private int mHeaderBackgroundColor = Color.WHITE;
    private int mTextColor = Color.BLACK;
    private int mLineColor = Color.rgb(220, 220, 220);

    // Geometry.
    float mHeaderHeight;
    float mTimeColumnWidth;
    float mWidthPerDay;
    final PointF mCurrentOrigin = new PointF(0, 0);
    /** The day at origin x 0, with its time cleared. */
    private Calendar mBaseDay;

    // Loading.
    private MonthLoader mMonthLoader;
    private int mLoadedPeriod = -1;
    private boolean mRefresh;
    private final Map<Integer, List<WeekViewEvent>> mEvents = new HashMap<>();

    // Drawing and touch.
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint();
    private final List<WeekViewEvent> mDrawnEvents = new ArrayList<>();
    private final List<RectF> mDrawnRects = new ArrayList<>();
    private final SparseArray<Drawable> mIcons = new SparseArray<>();
    private EventClickListener mEventClickListener;
    private EmptyViewClickListener mEmptyViewClickListener;
    private GestureDetector mGestureDetector;
    /** Direction of the current drag: 0 none yet, 1 days, 2 hours. */
    private int mScrollDirection;

    private final DateTimeInterpreter mDateTimeInterpreter = new DateTimeInterpreter() {
        @Override
        public String interpretDate(Calendar date) {
            String name = date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
            return name.substring(0, Math.min(mDayNameLength, name.length())) + " "
                    + date.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public String interpretTime(int hour) {
            return String.format(Locale.ENGLISH, "%02d:00", hour);
        }
    };

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        mBaseDay = clearTime(Calendar.getInstance());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScrollDirection = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScrollDirection == 0) {
                    mScrollDirection = Math.abs(distanceX) > Math.abs(distanceY) ? 1 : 2;
                }
                if (mScrollDirection == 1) {
                    mCurrentOrigin.x -= distanceX;
                } else {
                    mCurrentOrigin.y -= distanceY;
                    clampVertical();
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
        computeGeometry();
    }

    public void setDayNameLength(int length) {
        mDayNameLength = length;
        invalidate();
    }

    public void setTodayHeaderTextColor(int color) {
        mTodayHeaderTextColor = color;
        invalidate();
    }

    public void setDefaultEventColor(int color) {
        mDefaultEventColor = color;
        invalidate();
    }

    public int getDayBackgroundColor() {
        return mDayBackgroundColor;
    }

    public void setNumberOfVisibleDays(int days) {
        mNumberOfVisibleDays = Math.max(1, days);
        computeGeometry();
        invalidate();
    }

    public void setFullHourHeight(int height) {
        mHourHeight = Math.max(1, height);
        computeGeometry();
        invalidate();
    }

    public void setTextSize(int size) {
        mTextSize = size;
        computeGeometry();
        invalidate();
    }

    public void setOnEventClickListener(EventClickListener listener) {
        mEventClickListener = listener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        mEmptyViewClickListener = listener;
    }

    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        mMonthLoader = listener == null ? null : new MonthLoader(listener);
        mRefresh = true;
        invalidate();
    }

    /**
     * Makes date the first visible day. Works before layout too, as the origin is kept in days.
     */
    public void goToDate(Calendar date) {
        mBaseDay = clearTime((Calendar) date.clone());
        mCurrentOrigin.x = 0;
        invalidate();
    }

    public void goToToday() {
        goToDate(Calendar.getInstance());
    }

    /** Returns a copy of the first visible day, with its time cleared. */
    public Calendar getFirstVisibleDay() {
        return dayAt(firstDayIndex());
    }

    /** Reloads the previous, current and next month at the next draw. */
    public void notifyDatasetChanged() {
        mRefresh = true;
        invalidate();
    }

    private static Calendar clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Returns a new calendar index days after the base day. */
    private Calendar dayAt(int index) {
        Calendar c = (Calendar) mBaseDay.clone();
        c.add(Calendar.DATE, index);
        return c;
    }

    /** Index, relative to the base day, of the first (even partly) visible day. */
    private int firstDayIndex() {
        if (mWidthPerDay <= 0) {
            return 0;
        }
        return (int) Math.floor(-mCurrentOrigin.x / mWidthPerDay + 0.001);
    }

    private void computeGeometry() {
        mTextPaint.setTextSize(mTextSize);
        float pad = Math.max(4, mTextSize / 2);
        mHeaderHeight = mTextSize + 2 * pad;
        mTimeColumnWidth = Math.max(mTextPaint.measureText("00:00"), mTextSize * 3) + 2 * pad;
        float oldWidth = mWidthPerDay;
        mWidthPerDay = Math.max(0, (getWidth() - mTimeColumnWidth) / mNumberOfVisibleDays);
        if (oldWidth > 0 && mWidthPerDay > 0 && oldWidth != mWidthPerDay) {
            // Keep the same first day when the day width changes.
            mCurrentOrigin.x = mCurrentOrigin.x / oldWidth * mWidthPerDay;
        }
        clampVertical();
    }

    private void clampVertical() {
        float min = Math.min(0, getHeight() - mHeaderHeight - 24 * mHourHeight);
        mCurrentOrigin.y = Math.max(min, Math.min(0, mCurrentOrigin.y));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeGeometry();
    }

    /**
     * Loads months around the first visible day: all three on the first draw, after
     * notifyDatasetChanged and after a jump, else only the newly adjacent month.
     */
    private void loadEvents() {
        if (mMonthLoader == null) {
            return;
        }
        int period = MonthLoader.getPeriod(getFirstVisibleDay());
        if (!mRefresh && period == mLoadedPeriod) {
            return;
        }
        int[] toLoad;
        if (mRefresh || mLoadedPeriod < 0 || Math.abs(period - mLoadedPeriod) > 1) {
            mEvents.clear();
            toLoad = new int[]{period - 1, period, period + 1};
        } else {
            toLoad = new int[]{period + (period - mLoadedPeriod)};
        }
        mRefresh = false;
        mLoadedPeriod = period;
        for (int p : toLoad) {
            mEvents.put(p, mMonthLoader.onLoad(p));
        }
        mEvents.keySet().retainAll(Arrays.asList(period - 1, period, period + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        loadEvents();
        mDrawnEvents.clear();
        mDrawnRects.clear();
        int width = getWidth();
        int height = getHeight();
        if (mWidthPerDay <= 0) {
            return;
        }
        Calendar today = Calendar.getInstance();
        int first = firstDayIndex();
        canvas.drawColor(mHeaderBackgroundColor);

        // Day columns with their hour lines and events, below the header.
        canvas.save();
        canvas.clipRect(mTimeColumnWidth, mHeaderHeight, width, height);
        for (int i = first; i <= first + mNumberOfVisibleDays; i++) {
            float x = mTimeColumnWidth + mCurrentOrigin.x + i * mWidthPerDay;
            if (x >= width) {
                break;
            }
            mFillPaint.setColor(mDayBackgroundColor);
            canvas.drawRect(x + 1, mHeaderHeight, x + mWidthPerDay, height, mFillPaint);
            mFillPaint.setColor(mLineColor);
            for (int h = 0; h <= 24; h++) {
                float y = mHeaderHeight + mCurrentOrigin.y + h * mHourHeight;
                canvas.drawLine(x, y, x + mWidthPerDay, y, mFillPaint);
            }
            drawEvents(canvas, dayAt(i), x);
        }
        canvas.restore();

        // Time column.
        canvas.save();
        canvas.clipRect(0, mHeaderHeight, mTimeColumnWidth, height);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int h = 0; h < 24; h++) {
            float y = mHeaderHeight + mCurrentOrigin.y + h * mHourHeight + mTextSize;
            canvas.drawText(mDateTimeInterpreter.interpretTime(h), mTimeColumnWidth - mTextSize / 2, y,
                    mTextPaint);
        }
        canvas.restore();

        // Header row.
        canvas.save();
        canvas.clipRect(mTimeColumnWidth, 0, width, mHeaderHeight);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = first; i <= first + mNumberOfVisibleDays; i++) {
            float x = mTimeColumnWidth + mCurrentOrigin.x + i * mWidthPerDay;
            Calendar day = dayAt(i);
            mTextPaint.setColor(isSameDay(day, today) ? mTodayHeaderTextColor : mTextColor);
            canvas.drawText(mDateTimeInterpreter.interpretDate(day), x + mWidthPerDay / 2,
                    (mHeaderHeight + mTextSize) / 2, mTextPaint);
        }
        canvas.restore();
    }

    /**
     * Draws the loaded events of one day in the column at x and records their rectangles.
     */
    private void drawEvents(Canvas canvas, Calendar day, float x) {
        for (List<WeekViewEvent> events : mEvents.values()) {
            for (WeekViewEvent event : events) {
                Calendar start = event.getStartTime();
                Calendar end = event.getEndTime();
                if (!isSameDay(start, day)) {
                    continue;
                }
                float from = start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) / 60f;
                float to = end.get(Calendar.HOUR_OF_DAY) + end.get(Calendar.MINUTE) / 60f;
                if (to <= from) {
                    // An end at 00:00 means the end of the day.
                    to = 24;
                }
                float top = mHeaderHeight + mCurrentOrigin.y;
                RectF rect = new RectF(x + 1, top + from * mHourHeight, x + mWidthPerDay - 1,
                        top + to * mHourHeight);
                mFillPaint.setColor(mDefaultEventColor);
                canvas.drawRect(rect, mFillPaint);
                drawIcon(canvas, event, rect);
                mDrawnEvents.add(event);
                mDrawnRects.add(rect);
            }
        }
    }

    private void drawIcon(Canvas canvas, WeekViewEvent event, RectF rect) {
        int id = event.getIconId();
        if (id == 0) {
            return;
        }
        Drawable icon = mIcons.get(id);
        if (icon == null) {
            try {
                icon = getContext().getResources().getDrawable(id).mutate();
            } catch (Resources.NotFoundException e) {
                return;
            }
            mIcons.put(id, icon);
        }
        float size = Math.min(rect.width(), rect.height()) * 0.8f;
        if (size < 1) {
            return;
        }
        icon.setColorFilter(event.getIconColor(), PorterDuff.Mode.SRC_IN);
        icon.setBounds((int) (rect.centerX() - size / 2), (int) (rect.centerY() - size / 2),
                (int) (rect.centerX() + size / 2), (int) (rect.centerY() + size / 2));
        icon.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScrollDirection == 1 && mWidthPerDay > 0) {
            // Snap to a whole day.
            mCurrentOrigin.x = Math.round(mCurrentOrigin.x / mWidthPerDay) * mWidthPerDay;
            mScrollDirection = 0;
            invalidate();
        }
        return handled;
    }

    /**
     * Calls the event listener for a tap on a drawn event, else the empty-view listener for a tap
     * in the grid.
     */
    private void onTap(float x, float y) {
        if (x <= mTimeColumnWidth || y <= mHeaderHeight || mWidthPerDay <= 0) {
            return;
        }
        for (int i = mDrawnRects.size() - 1; i >= 0; i--) {
            if (mDrawnRects.get(i).contains(x, y)) {
                if (mEventClickListener != null) {
                    mEventClickListener.onEventClick(mDrawnEvents.get(i), new RectF(mDrawnRects.get(i)));
                }
                return;
            }
        }
        // The small additions keep a tap on an exact line from falling into the slot before it.
        int minutes = (int) ((y - mHeaderHeight - mCurrentOrigin.y) * 60 / mHourHeight + 0.001);
        if (mEmptyViewClickListener == null || minutes >= 24 * 60) {
            return;
        }
        float days = (x - mTimeColumnWidth - mCurrentOrigin.x) / mWidthPerDay;
        Calendar time = dayAt((int) Math.floor(days + 0.001));
        time.set(Calendar.HOUR_OF_DAY, minutes / 60);
        time.set(Calendar.MINUTE, minutes % 60);
        mEmptyViewClickListener.onEmptyViewClicked(time);
    }
}
