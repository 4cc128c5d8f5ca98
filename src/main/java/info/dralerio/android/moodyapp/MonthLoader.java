package info.dralerio.android.moodyapp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loads the events of one month through a MonthChangeListener. A period is
 * year * 12 + zero-based month.
 */
public class MonthLoader {

    public interface MonthChangeListener {
        /**
         * newMonth runs from 1 (January) to 12 (December).
         */
        List<WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    private final MonthChangeListener mListener;

    public MonthLoader(MonthChangeListener listener) {
        mListener = listener;
    }

    /**
     * Returns the period of a date.
     */
    public static int getPeriod(Calendar date) {
        return date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH);
    }

    /**
     * Asks the listener for the events of a period. A null answer gives an empty list.
     */
    public List<WeekViewEvent> onLoad(int periodIndex) {
        List<WeekViewEvent> events = mListener.onMonthChange(periodIndex / 12, periodIndex % 12 + 1);
        return events == null ? new ArrayList<WeekViewEvent>() : events;
    }
}
