/*
 * Breaks a time in milliseconds into the device calendar's month, day and a Monday-first weekday.
 */
package com.zenvolio.app.module.outdoors.bean;

import java.util.Calendar;

/** The calendar day of a time: month (zero-based), day of month and weekday (1 = Monday .. 7 = Sunday). */
public class CalendarDay {

    public int month;
    public int day;
    private int week;

    public CalendarDay(long time) {
        setTime(time);
    }

    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Shifts Calendar's Sunday-first days (1 to 7): Monday 2 gives (2+5)%7+1 = 1, and Sunday 1
        // gives 6%7+1 = 7.
        week = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    public int getWeek() {
        return week;
    }
}
