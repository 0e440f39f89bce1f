/*
 * Launched for a result from a camp fragment, it opens a CalendarView on the caller's start time
 * and turns each tapped day into that day's local midnight in milliseconds. The selection state
 * lives in type and checkIn. In type 1 the first tap only stores checkIn and changes the bar
 * title, and a tap on a later day finishes with both times. Any other type finishes on the first
 * tap.
 */
package com.zenvolio.app.module.camp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CalendarView;

import com.zenvolio.app.module.camp.fragment.CampInfoFragment;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;

import java.util.Calendar;

/**
 * A month calendar: type 3 picks one date and returns it as "time"; type 1 picks a check-in and then a later
 * check-out date and returns them as "startTime" and "endTime".
 */
public class CampCalendarDialogActivity extends AppBarActivity implements CalendarView.OnDateChangeListener {

    private int type;
    /**
     * Midnight of the chosen check-in day. 0 means none is chosen yet, so the first type-1 tap
     * always lands here.
     */
    private long checkIn;

    public static void startActivity(long startTime, long endTime, CampInfoFragment fragment, int type, int requestCode) {
        start(CampCalendarDialogActivity.class, startTime, endTime, fragment, type, requestCode);
    }

    protected static void start(Class<?> clazz, long startTime, long endTime, Fragment fragment, int type, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), clazz).putExtra("startTime", startTime)
                .putExtra("endTime", endTime).putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as 3, the single-date mode.
        type = getIntent().getIntExtra("type", 3);
        setAppBarTitle(type == 1 ? "选择入住日期" : "选择日期");
        setContentView(R.layout.activity_calendar);
        CalendarView calendarView = (CalendarView) findViewById(R.id.calendarView);
        // Only startTime positions the calendar. Without that extra it opens on the current
        // moment.
        calendarView.setDate(getIntent().getLongExtra("startTime", System.currentTimeMillis()));
        calendarView.setOnDateChangeListener(this);
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current hour, minute, second and millisecond, so the result is
        // midnight of the tapped day in the default time zone. Without it the result would carry
        // the time of the tap.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        long time = calendar.getTimeInMillis();
        // A tap on or before the stored check-in replaces it instead of finishing, so a returned
        // range always ends after it starts. For example, check-in on the 10th and then a tap on
        // the 8th moves check-in to the 8th and keeps waiting.
        if (type == 1 && (checkIn == 0 || time <= checkIn)) {
            checkIn = time;
            setAppBarTitle("选择离店日期");
            return;
        }
        Intent data = new Intent();
        if (type == 1) {
            data.putExtra("startTime", checkIn).putExtra("endTime", time);
        } else {
            data.putExtra("time", time);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
