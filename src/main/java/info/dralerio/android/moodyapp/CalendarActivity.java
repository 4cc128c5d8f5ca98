/*
 * Shows mood events from DBManager in a scrollable WeekView calendar and lets the user add, edit,
 * rate and delete them through a pop-up dialog. onCreate opens the database, wires the month
 * buttons and bottom bar, and calls weekViewInit. weekViewInit sizes the view for the screen and
 * installs listeners: month loads fetch events and update the month header, taps on empty cells
 * insert a one-hour event, and taps on events open inflateEvent. The dialog methods and
 * setSelected share the startTime, endTime, llBtns and rating fields, so only one dialog's values
 * are held at a time.
 */
package info.dralerio.android.moodyapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends AppCompatActivity {

    WeekView mWeekView;
    DBManager dbManager;

    /**
     * Month and year of the previous onMonthChange call, -1 until the first one; newMonth counts
     * January as 1, as its use with newMonth - 1 and the 12 and 1 checks show.
     */
    int oldMonth = -1;
    int oldYear = -1;
    /**
     * Year printed in the month header; at a year boundary it can differ from oldYear, because the
     * loaded month may lie in the next or previous year.
     */
    int realYear = -1;

    /**
     * Start and end of the event in the open dialog; its OK handler reads these fields, so opening
     * another dialog replaces them.
     */
    Calendar startTime = Calendar.getInstance();
    Calendar endTime = Calendar.getInstance();

    /**
     * Row of rating buttons in the most recently inflated dialog; setSelected walks its children.
     */
    LinearLayout llBtns;
    /**
     * Rating chosen in the open dialog, 0 when none; the dismiss listeners set it back to 0 so a
     * choice doesn't carry into the next dialog.
     */
    int rating = 0;

    Button btnToday, btnNextMonth, btnPrevMonth;
    TextView tvMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // A SQLException from open is only printed, and onCreate goes on with the rest of the
        // setup.
        dbManager = new DBManager(CalendarActivity.this);
        try {
            dbManager.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        btnToday = findViewById(R.id.btnToday);
        tvMonth = findViewById(R.id.tvMonth);
        btnNextMonth = findViewById(R.id.btnNextMonth);
        btnPrevMonth = findViewById(R.id.btnPrevMonth);
        // Today jumps the view to the current date; the arrows move it one month from its first
        // visible day through changeMonth.
        btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeekView.goToToday();
            }
        });
        btnNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(true);
            }
        });
        btnPrevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(false);
            }
        });

        // tvMonth must be found before this call, because the month listener installed here writes
        // the header into it.
        weekViewInit();

        BottomBar bottomBar = findViewById(R.id.bottomBar);
        // Calendar is tab 0; the false argument below keeps the listener from being called for
        // this initial selection.
        bottomBar.selectTabAtPosition(0);
        bottomBar.setDefaultTab(R.id.tab_calendar);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // Another tab starts its activity and finishes this one, so the screens replace
                // one another instead of stacking; the calendar tab has no branch.
                if (tabId == R.id.tab_development) {
                    Intent developmentIntent = new Intent(getApplicationContext(), DevelopmentActivity.class);
                    startActivity(developmentIntent);
                    finish();
                }
                if (tabId == R.id.tab_values) {
                    Intent valuesIntent = new Intent(getApplicationContext(), ValuesActivity.class);
                    startActivity(valuesIntent);
                    finish();
                }
            }
        }, false);
    }

    @Override
    protected void onDestroy() {
        dbManager.close();
        super.onDestroy();
    }

    void weekViewInit() {
        mWeekView = findViewById(R.id.weekView);
        // Two-letter day names are used, and events drawn in the default color match the day
        // background.
        mWeekView.setDayNameLength(2);
        mWeekView.setTodayHeaderTextColor(getResources().getColor(R.color.colorAccent));
        mWeekView.setDefaultEventColor(mWeekView.getDayBackgroundColor());

        // The display's pixel width and font scale decide, in scaleScreen, the number of days,
        // hour height, text size and starting date.
        DisplayMetrics dMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        int widthDisplay = dMetrics.widthPixels;
        float fontScale = getResources().getConfiguration().fontScale;
        scaleScreen(fontScale, widthDisplay);

        MonthLoader.MonthChangeListener mMonthChangeListener = new MonthLoader.MonthChangeListener() {
            @Override
            public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
                // Work out which month name to show in the header from the sequence of loaded months
                Calendar c = Calendar.getInstance();
                // Day 1 exists in every month, so setting the month below never rolls over.
                c.set(Calendar.DAY_OF_MONTH, 1);
                // On the first call or within one year, a later month than the last call means a
                // forward move, so the header shows Calendar month newMonth - 2; an earlier month
                // or the first call shows newMonth. Example: oldMonth 5 then newMonth 6 gives
                // MONTH 4, May. An equal month leaves the header on the current date's month.
                if (oldYear == -1 || oldYear == newYear) {
                    c.set(Calendar.YEAR, newYear);
                    if (oldMonth == -1 || oldMonth > newMonth) {
                        c.set(Calendar.MONTH, newMonth);
                    } else if (oldMonth < newMonth) {
                        c.set(Calendar.MONTH, newMonth - 2);
                    }
                    oldMonth = newMonth;
                    oldYear = newYear;
                    // realYear follows newYear whenever the year is unchanged.
                    realYear = oldYear;
                } else if (oldYear > newYear) {
                    // The year went down. Moving back loads the month before the one shown, so
                    // Calendar month newMonth is shown in newYear; only newMonth 12, the December
                    // before a January, shows January and keeps realYear.
                    if (newMonth != 12) {
                        // Example: showing December 2019 after January 2020 loads November 2019,
                        // newMonth 11, so MONTH 11, December, with realYear 2019; newMonth 12 of
                        // 2019 shows January and leaves realYear at 2020.
                        c.set(Calendar.MONTH, newMonth);
                        realYear = newYear;
                    } else {
                        c.set(Calendar.MONTH, 0);
                    }
                    oldMonth = newMonth;
                    oldYear = newYear;
                    if (oldMonth < newMonth) {
                        c.set(Calendar.MONTH, newMonth - 2);
                    } else if (oldMonth > newMonth) {
                        c.set(Calendar.MONTH, newMonth);
                    }
                } else if (oldYear < newYear) {
                    // The year went up. Moving forward loads the month after the one shown, so
                    // Calendar month newMonth - 2 is shown in newYear; only newMonth 1, the January
                    // after a December, shows December and keeps realYear.
                    if (newMonth != 1) {
                        // Example: showing January 2020 after December 2019 loads February 2020,
                        // newMonth 2, so MONTH 0, January, with realYear 2020; newMonth 1 of 2020
                        // shows December and leaves realYear at 2019.
                        c.set(Calendar.MONTH, newMonth - 2);
                        realYear = newYear;
                    } else {
                        c.set(Calendar.MONTH, 11);
                    }
                    oldMonth = newMonth;
                    oldYear = newYear;
                    if (oldMonth < newMonth) {
                        c.set(Calendar.MONTH, newMonth - 2);
                    } else if (oldMonth > newMonth) {
                        c.set(Calendar.MONTH, newMonth);
                    }
                }
                // Only the month name is formatted, so c's year never appears and the year comes
                // from realYear; Locale.ENGLISH gives English names whatever the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.ENGLISH);
                String currentMonth = sdf.format(c.getTime());
                tvMonth.setText(currentMonth + ", " + Integer.toString(realYear));
                // Events are fetched by newYear and newMonth - 1, the zero-based Calendar index of
                // the loaded month, which need not be the month named in the header.
                return dbManager.getEvents(newYear, newMonth - 1);
            }
        };
        WeekView.EventClickListener mEventClickListener = new WeekView.EventClickListener() {
            @Override
            public void onEventClick(final WeekViewEvent event, RectF eventRect) {
                inflateEvent(event);
            }
        };
        WeekView.EmptyViewClickListener mEmptyViewClickListener = new WeekView.EmptyViewClickListener() {
            @Override
            public void onEmptyViewClicked(Calendar time) {
                // Before inserting, the latest event is deleted whenever isLastEventPlus reports
                // true.
                if (dbManager.isLastEventPlus()) {
                    dbManager.deleteEvent(dbManager.getLastEventId());
                }
                // The slot snaps to the start of the tapped hour and lasts one hour; end is a
                // clone so time keeps the start. Tapping 14:37 inserts 14:00 to 15:00 with an
                // empty description, completion 0 and rating -1.
                time.set(Calendar.MINUTE, 0);
                Calendar end = (Calendar) time.clone();
                end.add(Calendar.HOUR_OF_DAY, 1);
                dbManager.insertEvent(time, end, "", 0, -1);
                mWeekView.notifyDatasetChanged();
            }
        };

        mWeekView.setOnEventClickListener(mEventClickListener);
        mWeekView.setMonthChangeListener(mMonthChangeListener);
        mWeekView.setEmptyViewClickListener(mEmptyViewClickListener);
    }

    private void changeMonth(boolean next) {
        // Calendar.add clamps the day, so a first visible day of 31 January moves to the last day
        // of February.
        Calendar c = mWeekView.getFirstVisibleDay();
        if (next) {
            c.add(Calendar.MONTH, 1);
        } else {
            c.add(Calendar.MONTH, -1);
        }
        mWeekView.goToDate(c);
    }

    /**
     * The slot begins at the top of the hour of time, and time itself is then advanced by an hour,
     * so the caller's Calendar ends up at the slot's end.
     */
    private void inflateNewEvent(Calendar time) {
        time.set(Calendar.MINUTE, 0);
        startTime = (Calendar) time.clone();
        time.add(Calendar.HOUR_OF_DAY, 1);
        endTime = (Calendar) time.clone();

        View eventPopUp = getLayoutInflater().inflate(R.layout.new_event, null);
        llBtns = eventPopUp.findViewById(R.id.llBtns);

        RelativeLayout rlRating = eventPopUp.findViewById(R.id.rlRating);
        // time now holds the slot's end, so the rating row is hidden when that end is after the
        // present moment.
        if (time.after(Calendar.getInstance())) {
            rlRating.setVisibility(View.GONE);
        }

        CircleButton btnOK = eventPopUp.findViewById(R.id.btnCheck);
        CircleButton btnCancel = eventPopUp.findViewById(R.id.btnDelete);
        final EditText etDesc = eventPopUp.findViewById(R.id.etDescription);
        final CheckBox chComplete = eventPopUp.findViewById(R.id.cbComplete);
        AlertDialog.Builder mDialog = new AlertDialog.Builder(CalendarActivity.this);
        mDialog.setView(eventPopUp);
        final AlertDialog newEventPopUp = mDialog.create();
        newEventPopUp.show();

        // Every close, through OK or Cancel, passes through dismiss and so resets rating.
        newEventPopUp.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rating = 0;
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The insert reads startTime, endTime and rating from the shared fields that this
                // dialog set.
                dbManager.insertEvent(startTime, endTime, etDesc.getText().toString(),
                        isActivityComplete(chComplete), rating);
                rating = 0;
                mWeekView.notifyDatasetChanged();
                newEventPopUp.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newEventPopUp.dismiss();
            }
        });
    }

    private void inflateEvent(final WeekViewEvent event) {
        // When the clicked event is the placeholder, its rating is reset to 0 before its fields
        // are read back.
        if (dbManager.isLastEventPlus() && dbManager.getLastEventId() == event.getId()) {
            // With rating 0, the preselection check below leaves every rating button unselected
            // for this event.
            dbManager.updateRating(event.getId(), 0);
        }
        // Copies of the event's times go into the shared fields, which the OK handler writes back
        // unchanged, so an edit keeps the event's slot.
        startTime = (Calendar) event.getStartTime().clone();
        endTime = (Calendar) event.getEndTime().clone();

        // getEvent returns strings: description at 0, rating at 1 and completion flag at 2, the
        // last two parsed with Integer.parseInt below.
        ArrayList<String> parameters = dbManager.getEvent(event.getId());

        View eventPopUp = getLayoutInflater().inflate(R.layout.new_event, null);
        llBtns = eventPopUp.findViewById(R.id.llBtns);

        RelativeLayout rlRating = eventPopUp.findViewById(R.id.rlRating);
        // Events that start in the future get no rating row.
        if (event.getStartTime().after(Calendar.getInstance())) {
            rlRating.setVisibility(View.GONE);
        }

        CircleButton btnOK = eventPopUp.findViewById(R.id.btnCheck);
        CircleButton btnDelete = eventPopUp.findViewById(R.id.btnDelete);
        final EditText etDesc = eventPopUp.findViewById(R.id.etDescription);
        final CheckBox chComplete = eventPopUp.findViewById(R.id.cbComplete);
        etDesc.setText(parameters.get(0));
        if (Integer.parseInt(parameters.get(2)) == 0) {
            chComplete.setChecked(false);
        } else {
            chComplete.setChecked(true);
        }
        // A stored rating preselects its button through setSelected, which also copies it into
        // rating, so pressing OK without touching the row keeps the old value.
        if (Integer.parseInt(parameters.get(1)) != 0) {
            setSelected(getBtn(eventPopUp, Integer.parseInt(parameters.get(1))));
        }
        AlertDialog.Builder mDialog = new AlertDialog.Builder(CalendarActivity.this);
        mDialog.setView(eventPopUp);
        final AlertDialog newEventPopUp = mDialog.create();
        newEventPopUp.show();

        // Closing by any route clears rating and redraws the view.
        newEventPopUp.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rating = 0;
                mWeekView.notifyDatasetChanged();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbManager.updateEvent(startTime, endTime, etDesc.getText().toString(),
                        isActivityComplete(chComplete), rating, event.getId());
                rating = 0;
                mWeekView.notifyDatasetChanged();
                newEventPopUp.dismiss();
            }
        });
        // Delete asks for confirmation in a second dialog; YES removes the row, redraws and closes
        // both dialogs, while NO closes only the confirmation.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CalendarActivity.this);
                builder.setMessage("Are you sure you want to delete this event?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dbManager.deleteEvent(event.getId());
                        mWeekView.notifyDatasetChanged();
                        dialog.dismiss();
                        newEventPopUp.dismiss();

                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Takes the rating from the button's label, so each label must parse as a whole number. It
     * marks that button and clears every other child of llBtns whose index is not rating - 1,
     * which assumes child i is labelled i + 1. The button labelled 3 sets rating 3 and deselects
     * children 0, 1, 3 and 4.
     */
    public void setSelected(View v) {
        Button button = (Button) v;
        rating = Integer.parseInt(button.getText().toString());
        button.setSelected(true);
        for (int i = 0; i < llBtns.getChildCount(); i++) {
            if (i != rating - 1) {
                llBtns.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Turns the checkbox into the 1 or 0 completion flag passed to DBManager.
     */
    private int isActivityComplete(CheckBox chBox) {
        if (chBox.isChecked()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Maps ratings 1 to 5 to the button ids in the dialog view; any other number returns null.
     */
    private View getBtn(View v, int num) {
        switch (num) {
            case 1:
                return v.findViewById(R.id.btn_1);
            case 2:
                return v.findViewById(R.id.btn_2);
            case 3:
                return v.findViewById(R.id.btn_3);
            case 4:
                return v.findViewById(R.id.btn_4);
            case 5:
                return v.findViewById(R.id.btn_5);
            default:
                return null;
        }
    }

    /**
     * Above a font scale of 1, fewer days and taller hours are shown so larger text fits.
     */
    private void scaleScreen(float fontScale, int widthDisplay) {
        // c starts at today and moves forward only on displays wider than 720 pixels.
        Calendar c = Calendar.getInstance();
        if (fontScale > 1) {
            mWeekView.setNumberOfVisibleDays(4);
            mWeekView.setFullHourHeight(200);
        } else {
            mWeekView.setNumberOfVisibleDays(7);
            mWeekView.setFullHourHeight(130);
        }
        // Width bands in pixels are: over 480 up to 720, up to 480, over 720 up to 1080, and
        // wider. The narrowest band forces four days even at font scale 1.
        if (480 < widthDisplay && widthDisplay <= 720) {
            if (fontScale > 1) {
                mWeekView.setTextSize(20);
            } else {
                mWeekView.setTextSize(21);
            }
        } else if (widthDisplay <= 480) {
            mWeekView.setTextSize(16);
            mWeekView.setNumberOfVisibleDays(4);
        } else if (widthDisplay > 720 & widthDisplay <= 1080) {
            // Example: a display 1080 pixels wide at font scale 1 shows 7 days with hour height
            // 130 and text size 34, and starts 8 days after today.
            c.add(Calendar.DATE, 8);
            if (fontScale > 1) {
                mWeekView.setTextSize(30);
            } else {
                mWeekView.setTextSize(34);
            }
        } else {
            c.add(Calendar.DATE, 9);
            if (fontScale > 1) {
                mWeekView.setTextSize(40);
            } else {
                mWeekView.setTextSize(46);
            }
        }
        mWeekView.goToDate(c);
    }
}
