/*
 * Robolectric tests of DBManager on a freshly opened database. They check how an event's icon and
 * tint follow its rating and whether its year is past or future, how the last placeholder is found
 * and deleted, and how a time is matched to stored events by hour.
 */
package info.dralerio.android.moodyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private Context context;
    private DBManager db;

    @Before
    public void openDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = new DBManager(context).open();
    }

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // The month is zero-based, and milliseconds keep their current value because this set call
        // leaves them alone.
        c.set(year, month, day, hour, minute, 0);
        return c;
    }

    private void insert(Calendar start, int rating) {
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        db.insertEvent(start, end, "", 0, rating);
    }

    /**
     * Icons and their colours as "icon/colour", one event per rating, in the given year's March.
     */
    private String looks(int year, int... ratings) {
        for (int i = 0; i < ratings.length; i++) {
            // Event i starts at hour i on March 10, so each rating gets its own one-hour slot.
            insert(at(year, Calendar.MARCH, 10, i, 0), ratings[i]);
        }
        StringBuilder text = new StringBuilder();
        List<WeekViewEvent> events = db.getEvents(year, Calendar.MARCH);
        for (WeekViewEvent event : events) {
            // Any colour other than orange is reported as colorAccent.
            int color = event.getIconColor() == context.getResources().getColor(R.color.orange)
                    ? R.color.orange : R.color.colorAccent;
            text.append(context.getResources().getResourceEntryName(event.getIconId())).append('/')
                    .append(context.getResources().getResourceEntryName(color)).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void iconAndColourFollowRatingAndTime() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A year ahead is in the future and a year back is in the past. Rating 0 gives the
        // complete icon untinted ahead but the incomplete icon tinted orange behind, 7 ahead gives
        // the complete icon and 9 behind the incomplete icon.
        assertEquals("task_complete_ico/colorAccent ic_add_circle/colorAccent ico_3/colorAccent "
                + "task_complete_ico/colorAccent", looks(year + 1, 0, -1, 3, 7));
        assertEquals("task_incomplete_ico/orange ico_1/colorAccent ico_5/colorAccent "
                + "task_incomplete_ico/colorAccent", looks(year - 1, 0, 1, 5, 9));
    }

    @Test
    public void placeholderIsFoundByItsRating() {
        insert(at(2026, Calendar.MAY, 4, 9, 0), 2);
        assertFalse(db.isLastEventPlus());
        insert(at(2026, Calendar.MAY, 4, 11, 0), -1);
        assertTrue(db.isLastEventPlus());
        long id = db.getLastEventId();
        assertEquals("-1", db.getEvent(id).get(1));

        db.deleteEvent(id);
        assertFalse(db.isLastEventPlus());
    }

    @Test
    public void isThereEventMatchesTheHourAndIgnoresMinutes() {
        insert(at(2026, Calendar.MAY, 4, 9, 5), 3);
        // The minutes differ but the hour matches, so 9:40 finds the 9:05 event, while the same
        // time a day later does not.
        assertTrue(db.isThereEvent(at(2026, Calendar.MAY, 4, 9, 40)));
        assertFalse(db.isThereEvent(at(2026, Calendar.MAY, 4, 10, 5)));
        assertFalse(db.isThereEvent(at(2026, Calendar.MAY, 5, 9, 5)));
    }
}
