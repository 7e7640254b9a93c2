/*
 * Time helpers: the current epoch time in seconds or milliseconds, activity dates labelled
 * relative to today, and elapsed-time strings that Util.formatElapsedTime builds.
 */
package com.velvono.common.util;

import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Time {
    static public SimpleDateFormat sdf          = new SimpleDateFormat("MMM d, yyyy @ h:mm a");
    static public SimpleDateFormat sdfTimeOnly  = new SimpleDateFormat(" @ h:mm a");

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * A date on the same calendar day as now gives the today resource plus " @ h:mm a", the
     * previous day gives the yesterday resource, and any other day gets the full sdf format; a
     * null date gives "".
     */
    static public String activityDate(Date an_activity_date) {
        if (an_activity_date == null)
            return "";

        String dateString = null;
        Date now = new Date();
        Date activity_time_date = null;
        if (an_activity_date != null)
            activity_time_date = an_activity_date;
        else
            activity_time_date = now;

        Calendar cal = Calendar.getInstance();
        cal.setTime(activity_time_date);

        Calendar sec_cal = Calendar.getInstance();
        sec_cal.setTime(now);

        if ((cal.get(Calendar.YEAR) == sec_cal.get(Calendar.YEAR))  &&
                (cal.get(Calendar.MONTH) == sec_cal.get(Calendar.MONTH)) &&
                (cal.get(Calendar.DAY_OF_MONTH) == sec_cal.get(Calendar.DAY_OF_MONTH))) {
            dateString = Strings.get(R.string.today);
        } else {
            // Going back one day with Calendar.add crosses month and year ends, so an activity on
            // Dec 31 still counts as yesterday when now is Jan 1.
            sec_cal.add(Calendar.DAY_OF_MONTH, -1);

            if ((cal.get(Calendar.YEAR) == sec_cal.get(Calendar.YEAR)) &&
                    (cal.get(Calendar.MONTH) == sec_cal.get(Calendar.MONTH)) &&
                    (cal.get(Calendar.DAY_OF_MONTH) == sec_cal.get(Calendar.DAY_OF_MONTH)))
                dateString = Strings.get(R.string.yesterday);
        }

        // Null means neither today nor yesterday matched; when Context is unset the label is "",
        // so the result is only the time part, such as " @ 3:05 PM".
        if (dateString == null) {
            dateString = sdf.format(an_activity_date);
        } else {
            dateString = dateString + sdfTimeOnly.format(an_activity_date);
        }

        return dateString;
    }

    /**
     * Gives minutes within the hour, not total minutes: 3725 seconds is 62 minutes, which gives 2.
     */
    public static long minutesFromSeconds(long seconds) {
        return (seconds / 60) % 60;
    }

    /**
     * Formats the absolute gap between anchor_time, in epoch seconds, and now, so past and future
     * anchors give the same kind of string.
     */
    public static String timeStringRelativeToAnchorTime(long anchor_time) {
        long secs_since_epoch = (System.currentTimeMillis() / 1000);

        long delta_seconds = (anchor_time - secs_since_epoch);
        if (delta_seconds > 0)
            return Util.formatElapsedTime(delta_seconds);
        else
            return Util.formatElapsedTime(secs_since_epoch - anchor_time);
    }

    public static String formatElapsedTime(long timeInSeconds) {
        return Util.formatElapsedTime(timeInSeconds);
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1000;
    }
}
