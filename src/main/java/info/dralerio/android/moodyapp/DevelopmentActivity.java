/*
 * Shows mood ratings from the database in three line charts: the ratings of one day placed by
 * start hour, daily averages across one week, and weekly averages across the current year. Each
 * chart has its own Calendar cursor (dayTime, weekTime, yearTime), and its data method reads that
 * cursor to call DBManager.getEventsRating one date at a time. The prev, next and current buttons
 * move the day and week cursors, then clear the chart with removeDataSet, rebuild it with the
 * matching set...ChartData method and redraw it. onCreate opens the database before the charts are
 * first filled and onDestroy closes it. The bottom bar switches to the calendar or values screen
 * and finishes this one.
 */
package info.dralerio.android.moodyapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import info.dralerio.android.moodyapp.POJO.MoodEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Activity that holds the three charts, their date cursors and the database handle; every chart
 * refresh follows the same remove, rebuild, invalidate sequence.
 */
public class DevelopmentActivity extends AppCompatActivity {

    //Database
    DBManager dbManager;

    //Button
    Button btnPrevDay;
    Button btnNextDay;
    Button btnTodayDay;

    Button btnPrevWeek;
    Button btnNextWeek;
    Button btnCurWeek;

    //Textview
    TextView tvNoData;
    /**
     * tvDay shows the day number and short weekday, tvWeek shows the week number and tvYear shows
     * the year.
     */
    TextView tvDay;
    TextView tvWeek;
    TextView tvYear;


    /**
     * mChart1 is the day chart, mChart2 the week chart and mChart3 the year chart, judging by
     * which data method fills each.
     */
    private LineChart mChart1, mChart2, mChart3;

    /**
     * The day shown by the day chart; it starts at the current time, the day buttons move it, and
     * setDayChartData reads its year, month and date.
     */
    Calendar dayTime = Calendar.getInstance(Locale.GERMAN);
    /**
     * Any moment in the week to chart; setWeekChartData snaps it to the week's first day and walks
     * it forward, so after each call it rests six days past that start.
     */
    Calendar weekTime = Calendar.getInstance(Locale.GERMAN);
    /**
     * Walked day by day from 1 January by setYearChartData, which runs once from onCreate, so
     * after that call it sits near the end of the charted range.
     */
    Calendar yearTime = Calendar.getInstance(Locale.GERMAN);

    int oldMonth = -1;
    int oldYear = -1;
    int realYear = -1;
    /**
     * Read only for the first day label; it is created together with dayTime, so both name the
     * same day.
     */
    Calendar startTime = Calendar.getInstance(Locale.GERMAN);
    Calendar tempTime = Calendar.getInstance(Locale.GERMAN);

    private Button btnDayChart, btnWeekChart, btnAllChart;

    Drawable drawableDown, drawableUp;

    //Sort MoodEvent by start hour
    class SortByStartHour implements Comparator<MoodEvent> {

        @Override
        public int compare(MoodEvent a, MoodEvent b) {
            // Parses both hour strings as integers, so "9" sorts before "13" (9 - 13 = -4),
            // whereas string order would put "13" first; a non-numeric hour makes Integer.valueOf
            // throw NumberFormatException.
            return Integer.valueOf(a.getStart_hour()) - Integer.valueOf(b.getStart_hour());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_development);

        dbManager = new DBManager(this);
        try {
            // On SQLException the trace is printed and onCreate still goes on to build and fill
            // the charts.
            dbManager.open();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        mChart1 = findViewById(R.id.chart01);
        mChart2 = findViewById(R.id.chart02);
        mChart3 = findViewById(R.id.chart03);

        btnDayChart = findViewById(R.id.btnDay);
        btnWeekChart = findViewById(R.id.btnWeek);
        btnAllChart = findViewById(R.id.btnAll);

        btnPrevDay = findViewById(R.id.btnPrevDay);
        btnNextDay = findViewById(R.id.btnNextDay);
        btnTodayDay = findViewById(R.id.btnToday1);

        btnNextWeek = findViewById(R.id.btnNextWeek);
        btnPrevWeek = findViewById(R.id.btnPrevWeek);
        btnCurWeek = findViewById(R.id.btnCurWeek);

        tvDay = findViewById(R.id.tvMonth1);
        tvWeek = findViewById(R.id.tvWeek);
        tvYear = findViewById(R.id.tvMonth3);

        // Gives a label such as "5 TUE", with the weekday name taken from the device's default
        // locale and upper-cased.
        tvDay.setText(startTime.get(Calendar.DAY_OF_MONTH) + " " +
                startTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                        Locale.getDefault()).toUpperCase());

        Calendar cal = Calendar.getInstance(Locale.GERMAN);
        // cal is a fresh current-time Calendar, so this label reports the current week under the
        // GERMAN locale's week rules.
        tvWeek.setText("Week" + String.valueOf(cal.get(Calendar.WEEK_OF_YEAR)));

        tvYear.setText(String.valueOf(cal.get(Calendar.YEAR)));

        // drawableUp marks an expanded chart and drawableDown a collapsed one. The three toggle
        // listeners rely on this pairing.
        drawableUp = getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24px);
        drawableDown = getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24px);

        // Show or hide week chart
        btnWeekChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View chartWeek = findViewById(R.id.rlChartWeek);
                // A visible section collapses to GONE, which frees its layout space, and the
                // button gets the down arrow at its right edge; any other state, INVISIBLE
                // included, expands it and shows the up arrow.
                if (chartWeek.getVisibility()==View.VISIBLE) {
                    btnWeekChart.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawableDown, null);
                    chartWeek.setVisibility(View.GONE);
                } else {
                    chartWeek.setVisibility(View.VISIBLE);
                    btnWeekChart.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawableUp, null);
                }
            }
        });

        // Show or hide day chart
        btnDayChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View chartDay = findViewById(R.id.rlChartDay);
                // Same toggle as the week section, applied to the day chart's container.
                if (chartDay.getVisibility()==View.VISIBLE) {
                    btnDayChart.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawableDown, null);
                    chartDay.setVisibility(View.GONE);
                } else {
                    chartDay.setVisibility(View.VISIBLE);
                    btnDayChart.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawableUp, null);
                }
            }
        });

        // Show or hide year chart
        btnAllChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View chartYear = findViewById(R.id.rlChartAll);
                // Same toggle, applied to the year chart's container.
                if (chartYear.getVisibility()==View.VISIBLE) {
                    btnAllChart.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawableDown, null);
                    chartYear.setVisibility(View.GONE);
                } else {
                    chartYear.setVisibility(View.VISIBLE);
                    btnAllChart.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawableUp, null);
                }
            }
        });

        btnNextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            // Show timetable of next day
            public void onClick(View view) {
                // Calendar.add rolls over month and year borders, so 31 January plus one day
                // becomes 1 February.
                dayTime.add(Calendar.DAY_OF_MONTH, 1);

                // Emptying the chart first means setDayChartData finds no data set to reuse and
                // builds a fresh one, or an empty LineData when the new day has no ratings.
                removeDataSet(mChart1);
                setDayChartData();
                mChart1.invalidate();

                tvDay.setText(dayTime.get(Calendar.DAY_OF_MONTH) + " " +
                        dayTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                                Locale.getDefault()).toUpperCase());
            }
        });
        btnPrevDay.setOnClickListener(new View.OnClickListener() {
            @Override
            // Show timetable of previous day
            public void onClick(View view) {
                // Rolls back across borders too, so 1 March becomes the last day of February.
                dayTime.add(Calendar.DAY_OF_MONTH, -1);

                removeDataSet(mChart1);
                setDayChartData();
                mChart1.invalidate();

                tvDay.setText(dayTime.get(Calendar.DAY_OF_MONTH) + " " +
                        dayTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                                Locale.getDefault()).toUpperCase());
            }
        });
        btnTodayDay.setOnClickListener(new View.OnClickListener() {
            @Override
            //Show timetable of current day
            public void onClick(View view) {
                // Replaces the cursor with the current time, so later next and prev steps count
                // from today.
                dayTime = Calendar.getInstance(Locale.GERMAN);

                removeDataSet(mChart1);
                setDayChartData();
                mChart1.invalidate();

                tvDay.setText(dayTime.get(Calendar.DAY_OF_MONTH) + " " +
                        dayTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                                Locale.getDefault()).toUpperCase());
            }
        });
        btnNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            // Show timetable of next week
            public void onClick(View view) {
                // Starting from the week start plus six, where setWeekChartData left the cursor,
                // seven days lands at start plus 13, and the next snap moves it to the following
                // week's first day, start plus 7.
                weekTime.add(Calendar.DAY_OF_MONTH, 7);

                removeDataSet(mChart2);
                setWeekChartData();
                mChart2.invalidate();

                tvWeek.setText("Week " + String.valueOf(weekTime.get(Calendar.WEEK_OF_YEAR)));
            }
        });
        btnPrevWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            // Show timetable of previous week
            public void onClick(View view) {
                // Start plus six minus seven is start minus one, the last day of the previous
                // week, which the snap then moves to that week's first day.
                weekTime.add(Calendar.DAY_OF_MONTH, -7);

                removeDataSet(mChart2);
                setWeekChartData();
                mChart2.invalidate();

                tvWeek.setText("Week " + String.valueOf(weekTime.get(Calendar.WEEK_OF_YEAR)));
            }
        });
        btnCurWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            //Show timetable of current week
            public void onClick(View view) {
                // A fresh current-time Calendar; setWeekChartData snaps it to the first day of the
                // current week.
                weekTime = Calendar.getInstance(Locale.GERMAN);

                removeDataSet(mChart2);
                setWeekChartData();
                mChart2.invalidate();

                tvWeek.setText("Week " + String.valueOf(weekTime.get(Calendar.WEEK_OF_YEAR)));
            }
        });

        activateDayChart();
        activateWeekChart();
        activateYearChart();

        //Activate navigation
        BottomBar bottomBar = findViewById(R.id.bottomBar);
        bottomBar.selectTabAtPosition(1);
        bottomBar.setDefaultTab(R.id.tab_development);
        // Only the calendar and values tab ids lead anywhere, and selecting the development tab
        // does nothing; each navigation calls finish, so Back does not return to this screen.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                //Navigate to Calendar
                if (tabId == R.id.tab_calendar) {
                    Intent gotoCalendar = new Intent(getApplicationContext(), CalendarActivity.class);
                    startActivity(gotoCalendar);
                    finish();
                }
                //Navigate to Values
                if (tabId == R.id.tab_values) {
                    Intent gotoValues = new Intent(getApplicationContext(), ValuesActivity.class);
                    startActivity(gotoValues);
                    finish();
                }

            }
        }, false);
    }

    @Override
    protected void onDestroy() {
        // Closes the database that onCreate opened, before the framework tears the activity down.
        dbManager.close();
        super.onDestroy();
    }


    //Initialize DAY-Diagram
    private void activateDayChart () {
        mChart1.setBackgroundColor(Color.WHITE);
        mChart1.setDrawBorders(true);
        mChart1.getDescription().setEnabled(false);
        mChart1.setPinchZoom(false);
        mChart1.setDrawGridBackground(false);

        mChart1.setExtraBottomOffset(-50f);

        mChart1.getLegend().setEnabled(false);

        XAxis xAxis = mChart1.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);

        YAxis leftAxis = mChart1.getAxisLeft();
        // A fixed 0 to 5 range with the granularity of 1 set below gives whole-number ticks and a
        // scale that stays the same whatever ratings the data holds.
        leftAxis.setAxisMaximum(5f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart1.getAxisRight();
        // The data sets are tied to the left axis with setAxisDependency, so the right axis is not
        // needed.
        rightAxis.setEnabled(false);

        mChart1.getAxisLeft().setGranularity(1f);

        // Data is loaded only after the axes are configured, and invalidate draws the result.
        setDayChartData();
        mChart1.invalidate();
    }

    //Initialize WEEK-Diagram
    private void activateWeekChart () {
        // Same styling as the day chart; only the data method and the x-axis setup inside it
        // differ.
        mChart2.setBackgroundColor(Color.WHITE);
        mChart2.setDrawBorders(true);
        mChart2.getDescription().setEnabled(false);
        mChart2.setPinchZoom(false);
        mChart2.setDrawGridBackground(false);

        mChart2.setExtraBottomOffset(-50f);

        mChart2.getLegend().setEnabled(false);

        XAxis xAxis = mChart2.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);

        YAxis leftAxis = mChart2.getAxisLeft();
        leftAxis.setAxisMaximum(5f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart2.getAxisRight();
        rightAxis.setEnabled(false);

        mChart2.getAxisLeft().setGranularity(1f);


        setWeekChartData();
        mChart2.invalidate();
    }

    //Initialize YEAR-Diagram
    private void activateYearChart() {
        // Same styling as the day and week charts, with the year chart's data and scrolling set up
        // in setYearChartData.
        mChart3.setBackgroundColor(Color.WHITE);

        mChart3.setDrawBorders(true);
        mChart3.getDescription().setEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart3.setPinchZoom(false);
        mChart3.setDrawGridBackground(false);

        mChart3.setExtraBottomOffset(-50f);

        Legend l = mChart3.getLegend();
        l.setEnabled(false);

        XAxis xAxis = mChart3.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);

        YAxis leftAxis = mChart3.getAxisLeft();
        leftAxis.setAxisMaximum(5f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart3.getAxisRight();
        rightAxis.setEnabled(false);

        mChart3.getAxisLeft().setGranularity(1f);


        setYearChartData();
        mChart3.invalidate();
    }

    //DAY-Diagram get data
    private void setDayChartData () {
        // Label i is shown at x position i. getHourPosition maps these strings back to positions,
        // so both lists must stay in the same order.
        final String[] chartTime = new String[]{
                "0", "2", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15", "16", "17",
                "18", "19", "20", "21", "22", "23"
        };

        XAxis xAxis = mChart1.getXAxis();
        // The 20 labels occupy x positions 0 to 19. The axis runs from -0.2 to 20, and the label
        // count asks for 18 labels, so the chart may skip some hours.
        xAxis.setLabelCount(chartTime.length - 2);
        xAxis.setAxisMaximum(chartTime.length);
        xAxis.setAxisMinimum(-0.2f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is cut to an int and wrapped by the label count, so x 3 shows "7"
                // and x 20 at the axis maximum shows "0" again.
                return chartTime[(int) value % chartTime.length];
            }
        });

        ArrayList<Entry> values = new ArrayList<>();

        List<MoodEvent> items = new ArrayList<>();
        try {
            // Get values
            items = dbManager.getEventsRating(
                    dayTime.get(Calendar.YEAR), dayTime.get(Calendar.MONTH),
                    dayTime.get(Calendar.DATE));

            Collections.sort(items, new SortByStartHour());
        } catch (IndexOutOfBoundsException exception) {
            // If the query throws this, items keeps its empty list and the chart ends up with no
            // points.
            exception.printStackTrace();
        }

        for (int i = 0; i < items.size(); i++) {
            // A rating of 0 counts as no rating and gets no point, so ratings 3 at "9" and 0 at
            // "10" give the single entry (5, 3).
            float val = items.get(i).getRating();

            //create data point
            if (val!=0) {
                // The x position is the one whose label is the start hour, from getHourPosition.
                values.add(new Entry(getHourPosition(items.get(i).getStart_hour()), val));
            }
        }

        LineDataSet set1;

        //Add data
        if (mChart1.getData() != null &&
                mChart1.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart1.getData().getDataSetByIndex(0);
            set1.setValues(values);
        } else if (values.size()>0){
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "One day events");

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.rgb(255, 241, 46));
            set1.setDrawCircles(true);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mChart1.setData(data);
            mChart1.invalidate();
        } else {
            // An empty LineData holds no data set, so the chart draws no line at all.
            LineData data = new LineData();

            // set data
            mChart1.setData(data);
            mChart1.invalidate();
        }
    }

    //WEEK-Diagram get data
    private void setWeekChartData () {
        final String[] chartTime2 = new String[]{
                "1", "2", "3", "4", "5", "6", "7"
        };
        // Setting DAY_OF_WEEK keeps the cursor in the same week, so a cursor on the fourth day of
        // the week moves three days back.
        weekTime.set(Calendar.DAY_OF_WEEK, weekTime.getFirstDayOfWeek());

        XAxis xAxis2 = mChart2.getXAxis();
        xAxis2.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return chartTime2[(int) value % chartTime2.length];
            }
        });
        // Seven labels sit at x 0 to 6 with small margins on both sides; they number the days
        // within the week and are not calendar dates.
        xAxis2.setLabelCount(chartTime2.length);
        xAxis2.setAxisMaximum(6.1f);
        xAxis2.setAxisMinimum(-0.1f);

        ArrayList<Entry> values2 = new ArrayList<>();
        List<MoodEvent> items2 = new ArrayList<>();

        // Runs for i = 1 to 7, which is seven consecutive days from the week start, charted at x
        // positions 0 to 6.
        for (int i = 1; i < 8; i++) {
            try {
                // Get values
                items2 =  dbManager.getEventsRating(
                        weekTime.get(Calendar.YEAR), weekTime.get(Calendar.MONTH),
                        weekTime.get(Calendar.DATE));

                Collections.sort(items2, new SortByStartHour());
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }

            // Ratings 4, 0 and 2 sum to 6 and are divided by all 3 events, giving 2. A zero rating
            // does not stop the point but still counts in the divisor, and a day whose sum is 0
            // gets no point.
            float result = 0f;
            for (int j = 0; j < items2.size(); j++) {
                result += items2.get(j).getRating();
            }
            if (result!=0) {
                // Calculate average value
                result = result / items2.size();

                // Create data point
                values2.add(new Entry(i-1, result));
            }

            // Moves to the next day; after seven passes the cursor is seven days past the week
            // start.
            weekTime.add(Calendar.DAY_OF_MONTH, 1);
        }
        // One day back, so the cursor sits six days after the week start, inside the charted week.
        weekTime.add(Calendar.DAY_OF_MONTH, -1);

        LineDataSet set2;

        //Add data
        if (mChart2.getData() != null &&
                mChart2.getData().getDataSetCount() > 0) {
            set2 = (LineDataSet) mChart2.getData().getDataSetByIndex(0);
            set2.setValues(values2);
        } else if (values2.size()>0) {
            // Create dataset and give it a type
            set2 = new LineDataSet(values2, "One day events");

            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.rgb(255, 241, 46));
            set2.setDrawCircles(true);
            set2.setLineWidth(2f);
            set2.setCircleRadius(3f);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setDrawCircleHole(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set2); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mChart2.setData(data);
            mChart2.invalidate();
        } else {
            LineData data = new LineData();

            mChart2.setData(data);
            mChart2.invalidate();
        }
    }

    // YEAR-Diagram get data
    private void setYearChartData() {
        List<String> weekString = new ArrayList<>();

        // Builds the 52 labels "1" to "52", one for each week position from 0 to 51.
        for (int j = 1; j < 53; j++) {
            weekString.add(String.valueOf(j));
        }

        final String[] chartWeeks3 = weekString.toArray(new String[0]);

        XAxis xAxis3 = mChart3.getXAxis();
        xAxis3.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x 0 shows "1" and x 51 shows "52"; values are truncated to int before the
                // lookup.
                return chartWeeks3[(int) value % chartWeeks3.length];
            }
        });
        xAxis3.setLabelCount(weekString.size());
        xAxis3.setAxisMaximum(51.1f);
        xAxis3.setAxisMinimum(-0.1f);

        // Show at most 12 weeks at a time
        mChart3.setVisibleXRangeMaximum(12f);
        // Starts the 12-week window at x 0, so weeks 1 to 12 are shown first.
        mChart3.moveViewToX(0f);

        ArrayList<Entry> values3 = new ArrayList<>();
        List<MoodEvent> items3 = new ArrayList<>();

        // Moves the cursor to 1 January of its own year; each outer pass then reads one week from
        // here.
        yearTime.set(Calendar.DAY_OF_YEAR, 1);
        // Week 1 is the week that holds 1 January, so the first days of the year never count as
        // week 52 or 53 of the year before.
        yearTime.setMinimalDaysInFirstWeek(1);
        Calendar tempTime = Calendar.getInstance(Locale.GERMAN);
        // This local Calendar hides the field of the same name; it marks the first day after the
        // week being read.
        tempTime.set(Calendar.DAY_OF_YEAR, 1);
        tempTime.setMinimalDaysInFirstWeek(1);

        // Each pass handles one week and stops once tempTime reaches a week past 52 or leaves
        // yearTime's year.
        while (
                tempTime.get(Calendar.WEEK_OF_YEAR)<=52
                        && tempTime.get(Calendar.YEAR)==yearTime.get(Calendar.YEAR)) {
            // Set temp time to the next week
            tempTime.add(Calendar.WEEK_OF_YEAR, 1);
            // From 1 January, one week forward and then snapped to the week's first day gives the
            // start of week 2, whatever weekday 1 January falls on.
            tempTime.set(Calendar.DAY_OF_WEEK, tempTime.getFirstDayOfWeek());

            // Collects one average for each day in this week that has a point.
            List<Float> resultDay = new ArrayList<>();
            // The week whose days the loop below reads; week N sits at x position N - 1.
            int week = yearTime.get(Calendar.WEEK_OF_YEAR);

            // Go through each day until the start of the next week
            while(yearTime.get(Calendar.DAY_OF_YEAR)<tempTime.get(Calendar.DAY_OF_YEAR)
                    && tempTime.get(Calendar.DAY_OF_YEAR)<366) {
                // Reads yearTime's day, then moves it forward until it reaches tempTime's day of
                // year; if that next week start falls in the following year, its day of year is
                // small and no day is read.
                try {
                    items3 = dbManager.getEventsRating(
                            yearTime.get(Calendar.YEAR), yearTime.get(Calendar.MONTH),
                            yearTime.get(Calendar.DAY_OF_MONTH));

                    Collections.sort(items3, new SortByStartHour());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                float result3 = 0f;
                for (int ms = 0; ms < items3.size(); ms++) {
                    result3 += items3.get(ms).getRating();
                }

                // If any data added for a day
                if (result3!=0) {
                    // Same daily average as the week chart: the sum of the ratings divided by the
                    // number of events.
                    resultDay.add(result3/items3.size());
                }
                // One day later
                yearTime.add(Calendar.DAY_OF_YEAR, 1);
            }
            if (resultDay.size() > 0) {
                // Calculate average value
                float valWeek = 0f;
                for (float vald : resultDay) {
                    valWeek += vald;
                }

                // Averages the daily averages, so days of 3.0 and 4.5 give 3.75 plotted at x week
                // - 1; days without a point do not lower the result.
                valWeek = valWeek / resultDay.size();

                // Create data point
                values3.add(new Entry(week - 1, valWeek));
            }
        }
        LineDataSet set3;

        // Add data
        if (mChart3.getData() != null &&
                mChart3.getData().getDataSetCount() > 0) {
            // Same three cases as the day chart: reuse the existing set, build a new one, or set
            // an empty LineData.
            set3 = (LineDataSet)mChart3.getData().getDataSetByIndex(0);
            set3.setValues(values3);
        } else if (values3.size()>0) {
            // create a dataset and give it a type
            set3 = new LineDataSet(values3, "One day events");

            set3.setAxisDependency(YAxis.AxisDependency.LEFT);
            set3.setColor(Color.rgb(255, 241, 46));
            set3.setDrawCircles(true);
            set3.setLineWidth(2f);
            set3.setCircleRadius(3f);
            set3.setHighLightColor(Color.rgb(244, 117, 117));
            set3.setDrawCircleHole(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set3); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mChart3.setData(data);
            mChart3.invalidate();
        } else {
            // No week in the range had a rating, so the chart is given empty data.
            LineData data = new LineData();

            // set data
            mChart3.setData(data);
            mChart3.invalidate();
        }
    }

    // DAY-Diagram: Get x-axis position of an hour string
    int getHourPosition(String start) {
        int startHour;

        // Inverts the chartTime label order from setDayChartData, so "14" gives 10 because
        // chartTime holds "14" at index 10; the two lists must change together.
        switch (start) {
            case "0":
                startHour = 0;
                break;
            case "2":
                startHour = 1;
                break;
            case "6":
                startHour = 2;
                break;
            case "7":
                startHour = 3;
                break;
            case "8":
                startHour = 4;
                break;
            case "9":
                startHour = 5;
                break;
            case "10":
                startHour = 6;
                break;
            case "11":
                startHour = 7;
                break;
            case "12":
                startHour = 8;
                break;
            case "13":
                startHour = 9;
                break;
            case "14":
                startHour = 10;
                break;
            case "15":
                startHour = 11;
                break;
            case "16":
                startHour = 12;
                break;
            case "17":
                startHour = 13;
                break;
            case "18":
                startHour = 14;
                break;
            case "19":
                startHour = 15;
                break;
            case "20":
                startHour = 16;
                break;
            case "21":
                startHour = 17;
                break;
            case "22":
                startHour = 18;
                break;
            case "23":
                startHour = 19;
                break;
            default:
                // Any other string, such as "1", "5" or "07", lands at position 0 and shares it
                // with "0".
                startHour = 0;
        }
        return startHour;
    }

    private void removeDataSet(LineChart mChart) {
        if (mChart.getData() != null) {
            // Each chart only ever receives one data set, so removing index 0 leaves it empty; the
            // two notify calls update the data's and the chart's cached bounds before the redraw.
            // Nothing happens while a chart has no data yet.
            mChart.getData().removeDataSet(mChart.getData().getDataSetByIndex(0));
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
            mChart.invalidate();
        }
    }
}
