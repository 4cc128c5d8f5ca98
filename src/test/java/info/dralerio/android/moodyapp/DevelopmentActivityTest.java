/*
 * Robolectric tests of DevelopmentActivity's three rating charts and its header buttons. Each test
 * first stores hourly ratings through DBManager with rate(), then builds the activity with open().
 * It reads a chart back as text with points() and steps through days or weeks with click(), which
 * returns the header shown after the click. The database is opened before every test, and each
 * test inserts its ratings before open() so the charts are built from them. Expected values come
 * straight from those ratings, such as 4.5 as the average of 4 and 5.
 */
package info.dralerio.android.moodyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DevelopmentActivityTest {

    /**
     * Opened anew before each test by openDatabase(); rate() writes every rating through it.
     */
    private DBManager db;

    @Before
    public void openDatabase() throws Exception {
        db = new DBManager(RuntimeEnvironment.getApplication()).open();
    }

    private void rate(Calendar day, int hour, int rating) {
        // Works on a clone so the caller's Calendar stays unchanged and one Calendar can be rated
        // at several hours.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        // The event spans one hour from the full hour: rate(today, 14, 5) stores 14:00 to 15:00
        // with rating 5.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        db.insertEvent(start, end, "", 1, rating);
    }

    private DevelopmentActivity open() {
        return Robolectric.buildActivity(DevelopmentActivity.class).setup().get();
    }

    private LineChart chart(DevelopmentActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Each point of the chart's data set as "label=rating".
     */
    private String points(LineChart chart) {
        // The chart must already hold a LineData; only its first data set is read, and when that
        // set is null the loop test stops at once and an empty string is returned.
        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            // Points are joined by single spaces, each as the x axis label of its x value, then
            // '=' and the float y, so a rating of 3 at hour 9 reads 9=3.0.
            text.append(text.length() > 0 ? " " : "")
                    .append(chart.getXAxis().getValueFormatter().getFormattedValue(entry.getX(), chart.getXAxis()))
                    .append('=').append(entry.getY());
        }
        return text.toString();
    }

    private String click(DevelopmentActivity activity, int button, int header) {
        // The header is read only after the click, so it names the day or week the click moved to.
        activity.findViewById(button).performClick();
        return ((TextView) activity.findViewById(header)).getText().toString();
    }

    /**
     * Builds the day header the test expects: day of month, a space, then the short weekday name
     * in the default locale in capitals, for example 5 TUE for a Tuesday the 5th in an English
     * locale.
     */
    private static String dayHeader(Calendar day) {
        return day.get(Calendar.DAY_OF_MONTH) + " "
                + day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).toUpperCase();
    }

    @Test
    public void dayChartPlotsRatingsOverTheirHoursAndSteps() {
        // Ratings go in for 14:00 before 9:00, so the expected 9=3.0 14=5.0 requires the points to
        // come out ordered by hour, not by insertion.
        Calendar today = Calendar.getInstance(Locale.GERMAN);
        rate(today, 14, 5);
        rate(today, 9, 3);
        DevelopmentActivity activity = open();
        LineChart day = chart(activity, R.id.chart01);
        assertEquals("9=3.0 14=5.0", points(day));

        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(dayHeader(tomorrow), click(activity, R.id.btnNextDay, R.id.tvMonth1));
        // A day without ratings is expected to have no first data set at all, not an empty one.
        assertNull(day.getData().getDataSetByIndex(0));

        assertEquals(dayHeader(today), click(activity, R.id.btnPrevDay, R.id.tvMonth1));
        assertEquals("9=3.0 14=5.0", points(day));
        // Moves away again so that the Today button has a different day to return from.
        click(activity, R.id.btnNextDay, R.id.tvMonth1);
        assertEquals(dayHeader(today), click(activity, R.id.btnToday1, R.id.tvMonth1));
    }

    @Test
    public void weekChartAveragesEachOfSevenDaysAndStepsByWeek() {
        // first is the first day of the current week under this calendar's locale rules, and last
        // is six days later; the expected week header also uses this calendar's WEEK_OF_YEAR.
        Calendar first = Calendar.getInstance(Locale.GERMAN);
        first.set(Calendar.DAY_OF_WEEK, first.getFirstDayOfWeek());
        Calendar last = (Calendar) first.clone();
        last.add(Calendar.DAY_OF_MONTH, 6);
        rate(first, 10, 2);
        rate(last, 10, 4);
        rate(last, 12, 5);
        // The expected 7=4.5 is the average of 4 and 5 only, so the rating of -1 must stay out of
        // that day's average; day 1 holds just the 2.
        rate(last, 15, -1);
        DevelopmentActivity activity = open();
        LineChart week = chart(activity, R.id.chart02);
        assertEquals("1=2.0 7=4.5", points(week));

        Calendar next = (Calendar) first.clone();
        next.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals("Week " + next.get(Calendar.WEEK_OF_YEAR), click(activity, R.id.btnNextWeek, R.id.tvWeek));
        // The following week has no ratings; an empty string accepts either no data set or an
        // empty one.
        assertEquals("", points(week));
        assertEquals("Week " + first.get(Calendar.WEEK_OF_YEAR), click(activity, R.id.btnPrevWeek, R.id.tvWeek));
        assertEquals("1=2.0 7=4.5", points(week));
        // After Prev the current week is already shown, so Current Week must keep the same header.
        assertEquals("Week " + first.get(Calendar.WEEK_OF_YEAR), click(activity, R.id.btnCurWeek, R.id.tvWeek));
    }

    @Test
    public void yearChartPlacesEachWeeksAverageOverItsNumber() {
        Calendar monday = Calendar.getInstance(Locale.GERMAN);
        // The expected single point 10=4.5 treats this Monday and the following Tuesday as week 10
        // and averages their ratings, (4 + 5) / 2.
        monday.set(Calendar.WEEK_OF_YEAR, 10);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar tuesday = (Calendar) monday.clone();
        tuesday.add(Calendar.DAY_OF_MONTH, 1);
        rate(monday, 8, 4);
        rate(tuesday, 8, 5);
        LineChart year = chart(open(), R.id.chart03);
        assertEquals("10=4.5", points(year));
    }

    @Test
    public void headerButtonsHideAndShowTheirChartsWithTheArrow() {
        DevelopmentActivity activity = open();
        // Buttons and chart containers pair by index.
        int[] buttons = {R.id.btnDay, R.id.btnWeek, R.id.btnAll};
        int[] charts = {R.id.rlChartDay, R.id.rlChartWeek, R.id.rlChartAll};
        for (int i = 0; i < buttons.length; i++) {
            Button button = activity.findViewById(buttons[i]);
            View chart = activity.findViewById(charts[i]);
            button.performClick();
            // Each chart must start visible. The first click hides it and puts drawableDown at
            // index 2 of getCompoundDrawables(), the right-hand drawable; the second click
            // restores both. assertSame requires the very instances held in the activity's fields.
            assertEquals(View.GONE, chart.getVisibility());
            assertSame(activity.drawableDown, button.getCompoundDrawables()[2]);
            button.performClick();
            assertEquals(View.VISIBLE, chart.getVisibility());
            assertSame(activity.drawableUp, button.getCompoundDrawables()[2]);
        }
    }
}
