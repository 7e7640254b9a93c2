/*
 * Builds midnight-based calendars for yesterday, the start of this week and the start of this
 * month, and labels an hour as morning, afternoon or evening.
 */
package com.velvono.xertebc.web_api_interface;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarHelper {
    public Calendar thisWeek, thisMonth, yesterday;

    public CalendarHelper(){
        today();
        yesterday = today(); yesterday.add(Calendar.DATE, -1);
        // The first day of the week comes from the calendar's locale, so this may land on Sunday
        // or Monday.
        thisWeek = today(); thisWeek.set(Calendar.DAY_OF_WEEK, thisWeek.getFirstDayOfWeek());
        thisMonth = today(); thisMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Hours 0–11 give "Morning", 12–17 give "Afternoon" and 18–23 give "Evening"; e.g. 17:59 is
     * "Afternoon".
     */
    public String whenToday(Calendar c){
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if(hour < 12)
            return "Morning";
        if(hour < 18)
            return "Afternoon";
        return "Evening";
    }

    /**
     * Each call returns a new instance set to 00:00:00.000 of the current day, so the three fields
     * can be shifted independently.
     */
    public final Calendar today(){
        Calendar today = GregorianCalendar.getInstance(); // creates calendar
        today.set(GregorianCalendar.HOUR, 0);
        today.set(GregorianCalendar.HOUR_OF_DAY, 0);
        today.set(GregorianCalendar.MINUTE, 0);
        today.set(GregorianCalendar.SECOND, 0);
        today.set(GregorianCalendar.MILLISECOND, 0);
        return today;
    }
}
