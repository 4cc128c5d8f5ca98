/*
 * Wraps the SQLite table of mood events. `open` creates the helper and a writable database, and
 * the other methods then read and write rows through that handle until `close`. Each row stores a
 * start time split into hour, minute, day, weekday, month and year, plus an end hour and minute, a
 * description, a complete flag and a rating. `insertEvent` and `updateEvent` fill columns by
 * position from the helper's column-name list, while the queries name columns literally. A rating
 * of -1 marks a placeholder row, 0 means unrated, and 1 to 5 pick a mood icon for the calendar
 * view.
 */
package info.dralerio.android.moodyapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.dralerio.android.moodyapp.POJO.MoodEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DBManager {

    private final String LOG = "DBManager";
    private Context context;
    /**
     * Helper that owns the connection and supplies the column-name order; it is set only by
     * `open`, so `close` and every column lookup need `open` first.
     */
    private Database CalendarDB;
    /**
     * Writable handle from the helper; it stays null until `open` runs, so every query method
     * depends on `open` having been called.
     */
    private SQLiteDatabase db;


    public DBManager(Context _context) {
        context = _context;
    }


    /**
     * Returns this so creating and opening can be chained, as in `new DBManager(ctx).open()`.
     */
    public DBManager open() throws SQLException {
        CalendarDB = new Database(context);
        db = CalendarDB.getWritableDatabase();
        return this;
    }


    /**
     * Closing the helper also closes the handle in `db`, so `open` must run again before any
     * further query.
     */
    public void close() {
        CalendarDB.close();
    }

    /**
     * Removes every row but keeps the table. With AUTOINCREMENT, SQLite keeps the highest used key
     * in sqlite_sequence, so later inserts continue numbering from there rather than from 1.
     */
    public void deleteTable() {
        db.execSQL("DELETE FROM " + Database.TABLE_NAME);
    }

    /**
     * Deletes the whole database file by name through the context; unlike the other methods it
     * works without `open`.
     */
    public void deleteDB() {
        context.deleteDatabase(Database.DB_NAME);
    }

    public void insertEvent(Calendar start, Calendar end, String desc, int complete, int rating) {

        ContentValues cValues = new ContentValues();
        // Positions 0 to 10 of this list follow the order that `Database.getColumnNames` builds,
        // and each put below depends on that order.
        ArrayList<String> columnArray = CalendarDB.getColumnNames();


        cValues.put(columnArray.get(0), start.get(Calendar.HOUR_OF_DAY));
        cValues.put(columnArray.get(1), start.get(Calendar.MINUTE));
        cValues.put(columnArray.get(2), start.get(Calendar.DAY_OF_MONTH));
        // `Calendar.DAY_OF_WEEK` runs from 1 for Sunday to 7 for Saturday, the same numbering
        // `getWeekDay` maps.
        cValues.put(columnArray.get(3), start.get(Calendar.DAY_OF_WEEK));

        // `Calendar.MONTH` is zero-based, so March is stored as 2, and any query on `sMonth` must
        // pass the same zero-based month.
        cValues.put(columnArray.get(4), start.get(Calendar.MONTH));

        cValues.put(columnArray.get(5), start.get(Calendar.YEAR));
        // Only the end hour and minute are stored; when the row is read back, the end date is
        // taken from the start date.
        cValues.put(columnArray.get(6), end.get(Calendar.HOUR_OF_DAY));
        cValues.put(columnArray.get(7), end.get(Calendar.MINUTE));
        cValues.put(columnArray.get(8), desc);
        cValues.put(columnArray.get(9), complete);
        cValues.put(columnArray.get(10), rating);


        // `eventID` is left out, so SQLite assigns the next autoincrement key.
        db.insert(Database.TABLE_NAME, null, cValues);

    }

    /**
     * Builds calendar events for one month. The month is zero-based like `Calendar.MONTH` and is
     * matched against `sMonth` and `sYear`, so passing month 0 returns the January rows of that
     * year.
     */
    public List<WeekViewEvent> getEvents(int year, int month) {

        List<WeekViewEvent> events = new ArrayList<>();

        ArrayList<String> columnNames = CalendarDB.getColumnNames();
        Cursor cursor = db.rawQuery("SELECT * FROM Events WHERE sMonth=" + month + " AND sYear=" + year, null);

        while (cursor.moveToNext()) {
            // Starts from the current instant, so fields not set below, such as seconds and
            // milliseconds, keep the current time's values.
            Calendar cStart = Calendar.getInstance();
            cStart.set(Calendar.HOUR_OF_DAY, cursor.getInt(cursor.getColumnIndex(columnNames.get(0))));
            cStart.set(Calendar.MINUTE, cursor.getInt(cursor.getColumnIndex(columnNames.get(1))));
            cStart.set(Calendar.DAY_OF_MONTH, cursor.getInt(cursor.getColumnIndex(columnNames.get(2))));
            cStart.set(Calendar.MONTH, cursor.getInt(cursor.getColumnIndex(columnNames.get(4))));
            cStart.set(Calendar.YEAR, cursor.getInt(cursor.getColumnIndex(columnNames.get(5))));

            // Cloning copies the start date, so the end differs only in hour and minute. A row
            // running from 9:30 to 11:00 gives a `cEnd` on the same day at 11:00.
            Calendar cEnd = (Calendar) cStart.clone();
            cEnd.set(Calendar.HOUR_OF_DAY, cursor.getInt(cursor.getColumnIndex(columnNames.get(6))));
            cEnd.set(Calendar.MINUTE, cursor.getInt(cursor.getColumnIndex(columnNames.get(7))));

            // The event gets an empty name; only the id and the two times come from the row.
            WeekViewEvent tmp = new WeekViewEvent(cursor.getInt(cursor.getColumnIndex("eventID")), "",
                    cStart, cEnd);

            // Both icon and color depend on the rating and on whether the start lies after now.
            // `getIcoColor` returns a color resource id, which `getColor` turns into a color
            // value.
            tmp.setIconId(getEventIcon(cursor, cStart));
            tmp.setIconColor(context.getResources().getColor(getIcoColor(cursor, cStart)));
            events.add(tmp);
        }
        cursor.close();

        return events;
    }

    /**
     * Returns the rated events of a single day, with every field except the rating converted to
     * text for `MoodEvent`. The month is zero-based, as in `getEvents`.
     */
    public List<MoodEvent> getEventsRating(int year, int month, int day) {

        List<MoodEvent> events = new ArrayList<>();
        ArrayList<String> columnNames = CalendarDB.getColumnNames();
        Cursor cursor = db.rawQuery("SELECT * FROM Events WHERE sMonth=" + month + " AND sYear=" + year + " AND sDay=" + day, null);
        try {
            while (cursor.moveToNext()) {
                MoodEvent tmp = new MoodEvent();

                tmp.setPrim_key(cursor.getString(cursor.getColumnIndex("eventID")));
                tmp.setStart_hour(String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames.get(0)))));
                tmp.setStart_minute(String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames.get(1)))));
                tmp.setDay_of_month(String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames.get(2)))));
                tmp.setDay_of_week(String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames.get(3)))));
                tmp.setEvent_month(String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames.get(4)))));
                tmp.setEvent_year(String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames.get(5)))));
                tmp.setEnd_hour(String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames.get(6)))));
                tmp.setEnd_minute(String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames.get(7)))));
                tmp.setDesc(cursor.getString(cursor.getColumnIndex(columnNames.get(8))));
                // Complete is set to true for each returned event, whatever the stored complete
                // column holds.
                tmp.setComplete(true);
                tmp.setRating(cursor.getInt(cursor.getColumnIndex(columnNames.get(10))));

                // The placeholder, rated -1, is no event yet, so it stays out of the ratings.
                if (tmp.getRating() != -1)
                    events.add(tmp);
            }
        } finally {
            if (cursor != null)
                cursor.close();

        }


        return events;
    }

    /**
     * Picks the calendar icon. Ratings 1 to 5 map to `ico_1` to `ico_5` and -1 maps to the
     * add-circle icon; 0 or any other value falls back to a time-based default.
     */
    private int getEventIcon(Cursor cursor, Calendar start) {
        int ico;
        // A start later than now gets `task_complete_ico`, and a past or current start gets
        // `task_incomplete_ico`. This default is returned only for rating 0 or for ratings outside
        // -1 to 5.
        if (start.after(Calendar.getInstance()))
            ico = R.drawable.task_complete_ico;
        else
            ico = R.drawable.task_incomplete_ico;

        if (cursor.getInt(cursor.getColumnIndex("rating")) == 0)
            return ico;
        else if (cursor.getInt(cursor.getColumnIndex("rating")) == -1)
            return R.drawable.ic_add_circle;
        switch (cursor.getInt(cursor.getColumnIndex("rating"))) {
            case 1:
                return R.drawable.ico_1;
            case 2:
                return R.drawable.ico_2;
            case 3:
                return R.drawable.ico_3;
            case 4:
                return R.drawable.ico_4;
            case 5:
                return R.drawable.ico_5;
        }
        return ico;
    }

    /**
     * Returns a color resource id, not a color. Any nonzero rating gets `colorAccent`, while
     * unrated rows (rating 0) get `colorAccent` if they start after now and orange otherwise; an
     * unrated event that started an hour ago is therefore orange.
     */
    private int getIcoColor(Cursor cursor, Calendar start) {
        int color = R.color.orange;

        if (start.after(Calendar.getInstance()))
            color = R.color.colorAccent;
        if (cursor.getInt(cursor.getColumnIndex("rating")) == 0)
            return color;
        else
            return R.color.colorAccent;

    }

    /**
     * Returns a three-item list of description, rating and complete, the last two as decimal
     * strings such as "3" and "1". The eventID must exist, because the first row is read without
     * checking the result of `moveToFirst`.
     */
    public ArrayList<String> getEvent(long eventID) {
        ArrayList<String> val = new ArrayList<>();

        Cursor c = db.rawQuery("SELECT desc,rating,complete FROM Events WHERE eventID=" + eventID, null);
        try {
            c.moveToFirst();

            val.add(c.getString(c.getColumnIndex("desc")));
            val.add(Integer.toString(c.getInt(c.getColumnIndex("rating"))));
            val.add(Integer.toString(c.getInt(c.getColumnIndex("complete"))));
        } finally {
            c.close();
        }
        return val;
    }

    /**
     * Overwrites all eleven data columns of the row with this eventID, using the same positional
     * mapping as `insertEvent`; no row changes if the id is absent.
     */
    public void updateEvent(Calendar start, Calendar end, String desc, int complete, int rating, long eventID) {

        ContentValues cValues = new ContentValues();
        ArrayList<String> columnArray = CalendarDB.getColumnNames();


        cValues.put(columnArray.get(0), start.get(Calendar.HOUR_OF_DAY));
        cValues.put(columnArray.get(1), start.get(Calendar.MINUTE));
        cValues.put(columnArray.get(2), start.get(Calendar.DAY_OF_MONTH));
        cValues.put(columnArray.get(3), start.get(Calendar.DAY_OF_WEEK));

        cValues.put(columnArray.get(4), start.get(Calendar.MONTH));

        cValues.put(columnArray.get(5), start.get(Calendar.YEAR));
        cValues.put(columnArray.get(6), end.get(Calendar.HOUR_OF_DAY));
        cValues.put(columnArray.get(7), end.get(Calendar.MINUTE));
        cValues.put(columnArray.get(8), desc);
        cValues.put(columnArray.get(9), complete);
        cValues.put(columnArray.get(10), rating);


        db.update(CalendarDB.TABLE_NAME, cValues, "eventID=" + eventID, null);
    }

    public void deleteEvent(long eventID) {

        db.execSQL("DELETE FROM " + CalendarDB.TABLE_NAME + " WHERE eventID=" + eventID);
    }


    /**
     * Matches on start hour, day, month and year only, so an event at 9:45 makes a query for 9:00
     * that day return true. The month comes from `Calendar.MONTH` and therefore stays zero-based,
     * like the stored values.
     */
    public boolean isThereEvent(Calendar date) {
        String hour = Integer.toString(date.get(Calendar.HOUR_OF_DAY));
        String day = Integer.toString(date.get(Calendar.DAY_OF_MONTH));
        String month = Integer.toString(date.get(Calendar.MONTH));
        String year = Integer.toString(date.get(Calendar.YEAR));

        Cursor c = db.rawQuery("SELECT * FROM Events WHERE sHour=" + hour + " AND sDay=" + day + " AND sMonth=" + month + " AND sYear=" + year, null);

        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Changes only the rating and leaves the times and description as they are; setting -1 turns
     * the row into a placeholder.
     */
    public void updateRating(long eventID, int rating) {

        db.execSQL("UPDATE Events SET rating=" + rating + " WHERE eventID=" + eventID);
    }

    /**
     * True when at least one placeholder row, rated -1, exists.
     */
    public boolean isLastEventPlus() {
        Cursor c = db.rawQuery("SELECT eventID FROM " + CalendarDB.TABLE_NAME + " WHERE rating=-1", null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Returns the eventID of the last placeholder row in cursor order. Call it only after
     * `isLastEventPlus` reports true, since `moveToLast` on an empty cursor leaves no row to read.
     */
    public int getLastEventId() {
        Cursor c = db.rawQuery("SELECT eventID FROM " + CalendarDB.TABLE_NAME + " WHERE rating=-1", null);
        try {
            c.moveToLast();
            return c.getInt(c.getColumnIndex("eventID"));
        } finally {
            c.close();
        }
    }

    /**
     * True only when the table has no rows at all, placeholders included.
     */
    public boolean isTableEmpty() {
        Cursor c = db.rawQuery("SELECT * FROM " + CalendarDB.TABLE_NAME, null);
        try {
            return c.getCount() <= 0;
        } finally {
            c.close();
        }
    }

    /**
     * Maps `Calendar.DAY_OF_WEEK` values 1 to 7 to short English names starting with Sunday; any
     * other value gives null.
     */
    private String getWeekDay(int day) {
        switch (day) {
            case 1:
                return "Sun";
            case 2:
                return "Mon";
            case 3:
                return "Tue";
            case 4:
                return "Wed";
            case 5:
                return "Thu";
            case 6:
                return "Fri";
            case 7:
                return "Sat";
        }
        return null;
    }

}
