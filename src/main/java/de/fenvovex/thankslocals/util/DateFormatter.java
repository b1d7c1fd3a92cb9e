/*
 * Turns the time left until an event ends into one localized phrase built from the largest whole
 * unit that fits, such as "3 hours", and falls back to a no-time string.
 */
package de.fenvovex.thankslocals.util;

import android.content.Context;

import de.fenvovex.thankslocals.thanks.R;

import java.util.Date;

@Deprecated
public class DateFormatter {
    /**
     * Millisecond lengths from largest to smallest, a 365-day year and a 30-day month down to one
     * second. Index i here matches index i in singularId and pluralId.
     */
    private static final long[] units = {31536000000l,
            2592000000l, 604800000, 86400000, 3600000, 60000, 1000};
    private static final int[] singularId = {R.string.year, R.string.month, R.string.week, R.string.day, R.string.hour, R.string.minute, R.string.second};
    private static final int[] pluralId = {R.string.years, R.string.months, R.string.weeks, R.string.days, R.string.hours, R.string.minutes, R.string.seconds};

    public static String formatRemainingTime(Date now, Date eventEnd, Context context) {
        long diff = eventEnd.getTime() - now.getTime();

        for (int i = 0; i < units.length; i++) {
            // Integer division truncates. For example, 90 minutes is 5,400,000 ms, which gives 0
            // for year through day and 1 for hour, so the result is "1 " plus the singular hour
            // string.
            int count = (int) (diff / units[i]);

            if (count > 1) {
                return Integer.toString(count) + " " +context.getString(pluralId[i]);
            } else if (count == 1) {
                return Integer.toString(count) + " " + context.getString(singularId[i]);
            }
        }

        // Reached when less than one second remains or the end is already past, because every
        // count is then zero or negative.
        return context.getString(R.string.no_time);
    }
}
