/*
 * Turns a calendar date and an hour of day into display strings.
 */
package info.dralerio.android.moodyapp;

import java.util.Calendar;

public interface DateTimeInterpreter {
    String interpretDate(Calendar date);

    String interpretTime(int hour);
}
