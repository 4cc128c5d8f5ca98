package info.dralerio.android.moodyapp;

import java.util.Calendar;

/**
 * One event shown by WeekView. Start and end are expected on the same date.
 */
public class WeekViewEvent {

    private final long mId;
    private final String mName;
    private final Calendar mStartTime;
    private final Calendar mEndTime;
    /**
     * Drawable resource id of the icon drawn in the event, 0 for none.
     */
    private int mIconId;
    /**
     * Color value the icon is tinted with.
     */
    private int mIconColor;

    public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
        mId = id;
        mName = name;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    public int getIconId() {
        return mIconId;
    }

    public void setIconId(int iconId) {
        mIconId = iconId;
    }

    public int getIconColor() {
        return mIconColor;
    }

    public void setIconColor(int iconColor) {
        mIconColor = iconColor;
    }
}
