/*
 * Parses the date part of a "yyyy-MM-dd..." string and counts back from today by at most one day
 * to say whether it is today or yesterday.
 */
package com.example.dudao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Tells whether a "yyyy-MM-dd..." date is today or yesterday. */
public class DateUtil {
    public static boolean IsToday(String day) throws ParseException {
        return daysAgo(day) == 0;
    }

    public static boolean IsYesterday(String day) throws ParseException {
        return daysAgo(day) == 1;
    }

    private static int daysAgo(String day) throws ParseException {
        Calendar date = Calendar.getInstance();
        // Parsing reads only the leading date and ignores any trailing time. Text that does not
        // begin with a date throws ParseException.
        date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        Calendar today = Calendar.getInstance();
        // On each pass it compares year and day of year, then moves "today" back one day. Going
        // back from January 1 lands on December 31 of the year before.
        for (int ago = 0; ago < 2; ago++) {
            if (today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                return ago;
            }
            today.add(Calendar.DAY_OF_YEAR, -1);
        }
        // Older dates and future dates give -1, which is neither today nor yesterday.
        return -1;
    }
}
