/*
 * Holds the values of one stored event: every date and time part is kept as a string, beside a
 * complete flag and an integer rating. Values only go in through setters, and only the start hour
 * and the rating can be read back.
 */
package info.dralerio.android.moodyapp.POJO;

/**
 * One row of the Events table as DBManager reads it back for the charts.
 */
public class MoodEvent {
    private String prim_key;
    /**
     * Date and time parts are text, so any numeric comparison or ordering on them needs parsing
     * first.
     */
    private String start_hour;
    private String start_minute;
    private String day_of_month;
    private String day_of_week;
    private String event_month;
    private String event_year;
    private String end_hour;
    private String end_minute;
    private String desc;
    /**
     * Stays false, and rating stays 0, until their setters run, since neither field has an
     * initializer.
     */
    private boolean complete;
    private int rating;

    public void setPrim_key(String prim_key) {
        this.prim_key = prim_key;
    }

    public void setStart_hour(String start_hour) {
        this.start_hour = start_hour;
    }

    public String getStart_hour() {
        return start_hour;
    }

    public void setStart_minute(String start_minute) {
        this.start_minute = start_minute;
    }

    public void setDay_of_month(String day_of_month) {
        this.day_of_month = day_of_month;
    }

    public void setDay_of_week(String day_of_week) {
        this.day_of_week = day_of_week;
    }

    public void setEvent_month(String event_month) {
        this.event_month = event_month;
    }

    public void setEvent_year(String event_year) {
        this.event_year = event_year;
    }

    public void setEnd_hour(String end_hour) {
        this.end_hour = end_hour;
    }

    public void setEnd_minute(String end_minute) {
        this.end_minute = end_minute;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRating() {
        return rating;
    }
}
