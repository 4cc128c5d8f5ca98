/*
 * Drives CalendarActivity through Robolectric by drawing its WeekView, tapping grid cells and
 * clicking dialog buttons, then checks the rows read back from the activity's own DBManager. Each
 * test gets a fresh activity from start. A draw must come before each tap: the view loads its
 * months and records the rectangles of drawn events only while drawing, and its tap handling
 * matches against those rectangles. Tests that tap day 0 expect that day to be today.
 */
package info.dralerio.android.moodyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    private CalendarActivity activity;
    private WeekView weekView;
    private DBManager db;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        weekView = activity.findViewById(R.id.weekView);
        db = activity.dbManager;
    }

    /**
     * Draws the week view as the screen would, which loads its months.
     */
    private void draw() {
        // Calling draw runs onDraw, which loads the months around the first visible day and
        // rebuilds the list of drawn event rectangles.
        weekView.draw(new Canvas(Bitmap.createBitmap(weekView.getWidth(), weekView.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    private String header() {
        draw();
        return ((TextView) activity.findViewById(R.id.tvMonth)).getText().toString();
    }

    /**
     * Taps the middle of an hour of a visible day, counted from the first visible day.
     */
    private void tap(int day, int hour) {
        draw();
        // Leaves out mCurrentOrigin.x, so this relies on the origin sitting on a whole day.
        // Example: with a time column of 60 and a day width of 200, day 1 gives x = 60 + 1.5 * 200
        // = 360.
        float x = weekView.mTimeColumnWidth + (day + 0.5f) * weekView.mWidthPerDay;
        // With header 40, origin y 0 and hour height 100, hour 2 gives y = 40 + 2.5 * 100 = 290,
        // which the view's tap handling turns into minute 150, that is 02:30, when no event is
        // there.
        float y = weekView.mHeaderHeight + weekView.mCurrentOrigin.y + (hour + 0.5f) * weekView.mHourHeight;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a single tap rather than a scroll
        // for the view's gesture detector.
        weekView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        weekView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        // After a delete click this is the confirmation dialog, not the event dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static Calendar today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    /**
     * The stored events of today's month as "day hour:minute rating", sorted.
     */
    private List<String> stored() {
        Calendar now = Calendar.getInstance();
        List<String> rows = new ArrayList<>();
        for (WeekViewEvent event : db.getEvents(now.get(Calendar.YEAR), now.get(Calendar.MONTH))) {
            Calendar s = event.getStartTime();
            // Index 1 of getEvent is the rating as text, with -1 marking a placeholder.
            rows.add(s.get(Calendar.DAY_OF_MONTH) + " " + s.get(Calendar.HOUR_OF_DAY) + ":"
                    + s.get(Calendar.MINUTE) + " " + db.getEvent(event.getId()).get(1));
        }
        // Sorts as strings, so a day 10 row comes before a day 9 row; the expected lists use that
        // same order.
        rows.sort(null);
        return rows;
    }

    private static String month(int monthsAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthsAhead);
        return new SimpleDateFormat("MMMM, yyyy", Locale.ENGLISH).format(c.getTime());
    }

    @Test
    public void opensOnTodaysMonthWithStoredEventsDrawn() {
        Calendar start = today(0);
        // Rating 3 with complete 1, from 00:00 to 01:00 today, so tap(0, 0) lands on its drawn
        // rectangle and opens it.
        db.insertEvent(start, today(1), "breakfast", 1, 3);

        assertEquals(month(0), header());
        tap(0, 0);
        assertEquals("breakfast", ((EditText) dialog().findViewById(R.id.etDescription)).getText().toString());
        assertTrue(dialog().findViewById(R.id.btn_3).isSelected());
    }

    @Test
    public void monthButtonsMoveTheViewAndTheHeaderAcrossAYear() {
        header();
        int toDecember = Calendar.DECEMBER - Calendar.getInstance().get(Calendar.MONTH);
        // Forward to December, back and forth there, over the new year, and back and forth again.
        List<Integer> steps = new ArrayList<>(Collections.nCopies(toDecember, 1));
        // This is zero forward steps when run in December. From December the listed steps visit
        // November, December, January, December, January, February, January and February, so they
        // cross the year both ways and end two months past December.
        steps.addAll(Arrays.asList(-1, 1, 1, -1, 1, 1, -1, 1));
        int ahead = 0;
        for (int step : steps) {
            activity.findViewById(step > 0 ? R.id.btnNextMonth : R.id.btnPrevMonth).performClick();
            ahead += step;
            assertEquals(month(ahead), header());
        }
        assertTrue(header().startsWith("February, "));

        activity.findViewById(R.id.btnToday).performClick();
        assertEquals(month(0), header());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                weekView.getFirstVisibleDay().get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void tapOnAnEmptySlotStoresOnePlaceholder() {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        // One tap on an empty slot stores a placeholder with rating -1; a second tap at another
        // hour still leaves one row, now at 0:00.
        tap(0, 1);
        assertEquals(Arrays.asList(day + " 1:0 -1"), stored());
        tap(0, 0);
        assertEquals(Arrays.asList(day + " 0:0 -1"), stored());
        assertEquals(R.drawable.ic_add_circle,
                db.getEvents(now.get(Calendar.YEAR), now.get(Calendar.MONTH)).get(0).getIconId());
    }

    @Test
    public void dialogSavesDescriptionCompleteAndRating() {
        tap(1, 0);
        // The first tap on the empty slot stores a placeholder and the second lands on its
        // rectangle; for tomorrow the dialog hides the rating row.
        tap(1, 0);
        assertEquals(View.GONE, dialog().findViewById(R.id.rlRating).getVisibility());
        dialog().dismiss();

        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        tap(0, 0);
        tap(0, 0);
        AlertDialog event = dialog();
        assertEquals(View.VISIBLE, event.findViewById(R.id.rlRating).getVisibility());
        ((EditText) event.findViewById(R.id.etDescription)).setText("walk");
        ((CheckBox) event.findViewById(R.id.cbComplete)).setChecked(true);
        event.findViewById(R.id.btn_4).performClick();
        // After btn_4 and btnCheck the dialog is closed, and the row reads back as description
        // walk, rating 4 and complete 1, with icon ico_4.
        event.findViewById(R.id.btnCheck).performClick();
        assertFalse(event.isShowing());
        assertTrue(stored().contains(day + " 0:0 4"));
        Calendar now = Calendar.getInstance();
        for (WeekViewEvent saved : db.getEvents(now.get(Calendar.YEAR), now.get(Calendar.MONTH))) {
            if (saved.getStartTime().get(Calendar.DAY_OF_MONTH) == day) {
                assertEquals(Arrays.asList("walk", "4", "1"), db.getEvent(saved.getId()));
                assertEquals(R.drawable.ico_4, saved.getIconId());
            }
        }

        tap(0, 1);
        tap(0, 1);
        dialog().findViewById(R.id.btn_2).performClick();
        dialog().findViewById(R.id.btn_5).performClick();
        // Clicking btn_5 after btn_2 clears btn_2, so only one rating button stays selected, and 5
        // is the one saved.
        assertFalse(dialog().findViewById(R.id.btn_2).isSelected());
        dialog().findViewById(R.id.btnCheck).performClick();
        assertTrue(stored().contains(day + " 1:0 5"));
    }

    @Test
    public void openingARatedEventKeepsItsRatingWhileAPlaceholderWaits() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // A rated event at 00:00 and then a placeholder at 01:00; opening the rated one and
        // dismissing must leave both rows, with ratings 2 and -1.
        db.insertEvent(today(0), today(1), "call", 0, 2);
        tap(0, 1);
        tap(0, 0);
        dialog().dismiss();
        assertEquals(Arrays.asList(day + " 0:0 2", day + " 1:0 -1"), stored());
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheEvent() {
        db.insertEvent(today(0), today(1), "call", 0, 2);
        tap(0, 0);
        AlertDialog event = dialog();

        event.findViewById(R.id.btnDelete).performClick();
        assertEquals("Are you sure you want to delete this event?",
                shadowOf(dialog()).getMessage().toString());
        // The negative answer keeps the row and leaves the event dialog open underneath.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, stored().size());
        assertTrue(event.isShowing());

        event.findViewById(R.id.btnDelete).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored().isEmpty());
        assertFalse(event.isShowing());
    }
}
