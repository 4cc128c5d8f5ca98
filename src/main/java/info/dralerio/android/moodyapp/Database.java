/*
 * Defines the SQLite schema for the mood calendar. A helper at schema version 1 creates the Events
 * table in the Calendar database on first open, with an autoincrement eventID and eleven integer
 * or text columns. `getColumnNames` hands `DBManager` those eleven names in a fixed order, which
 * its positional inserts, updates and reads rely on.
 */
package info.dralerio.android.moodyapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class Database  extends SQLiteOpenHelper {

    public static final String DB_NAME = "Calendar";

    public static final String TABLE_NAME = "Events";

    /**
     * Primary key column. It is kept out of `getColumnNames`, so callers refer to it by the
     * literal "eventID".
     */
    private static final String PRIM_KEY = "eventID";
    private static final String sHour = "sHour";
    private static final String sMinute = "sMinute";

    private static final String sDay = "sDay";

    private static final String sDayOfWeek = "sDayOfWeek";

    private static final String sMonth = "sMonth";

    private static final String sYear = "sYear";

    private static final String eHour = "eHour";
    private static final String eMinute = "eMinute";
    private static final String desc = "desc";
    private static final String complete = "complete";
    private static final String rating = "rating";

    public Database(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run without error when the table is already present.
        String create_events_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + PRIM_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + sHour + " INTEGER,"
                + sMinute + " INTEGER,"
                + sDay + " INTEGER,"
                + sDayOfWeek + " INTEGER,"
                + sMonth + " INTEGER,"
                + sYear + " INTEGER,"
                + eHour + " INTEGER,"
                + eMinute + " INTEGER,"
                + desc + " TEXT,"
                + complete + " INTEGER,"
                + rating + " INTEGER" + ")";

        db.execSQL(create_events_table);
    }

    /**
     * Builds a fresh list on every call, from index 0 for `sHour` to index 10 for `rating`.
     * Reordering it changes which value lands in which column for every `DBManager` insert, update
     * and read.
     */
    public ArrayList<String> getColumnNames(){
        ArrayList<String> columnNames = new ArrayList<>();

        columnNames.add(0,sHour);
        columnNames.add(1,sMinute);
        columnNames.add(2,sDay);
        columnNames.add(3,sDayOfWeek);
        columnNames.add(4,sMonth);
        columnNames.add(5,sYear);
        columnNames.add(6,eHour);
        columnNames.add(7,eMinute);
        columnNames.add(8,desc);
        columnNames.add(9,complete);
        columnNames.add(10,rating);

        return columnNames;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
