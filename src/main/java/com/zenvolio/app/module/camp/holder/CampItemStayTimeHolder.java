/*
 * Shows check-in and check-out dates in the camp info list from the bound CampInfoFragment's start
 * and end times. Tapping the check-in row opens the calendar dialog preset with both times. The
 * fragment is stored at bind time for the click handler.
 */
package com.zenvolio.app.module.camp.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app.module.camp.activity.CampCalendarDialogActivity;
import com.zenvolio.app.module.camp.fragment.CampInfoFragment;
import com.zenvolio.app.module.outdoors.bean.CalendarDay;
import com.zenvolio.app3030.R;

public class CampItemStayTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View checkInLL;
    private TextView checkInTv;
    private TextView checkOutTv;
    private CampInfoFragment fragment;
    private static String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Shared by every instance and reused by each getTimeForme call. Every call resets its time
     * before reading it.
     */
    private static CalendarDay day;

    public CampItemStayTimeHolder(View itemView) {
        super(itemView);
        checkInLL = itemView.findViewById(R.id.checkInLL);
        checkInTv = itemView.findViewById(R.id.checkInTv);
        checkOutTv = itemView.findViewById(R.id.checkOutTv);
        checkInLL.setOnClickListener(this);
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View convertView = layoutInflater.inflate(R.layout.holder_bnb_stay_time, parent, false);
        CampItemStayTimeHolder viewHolder = new CampItemStayTimeHolder(convertView);
        return viewHolder;
    }

    public void onBindViewHolder(CampInfoFragment fragment) {
        this.fragment = fragment;
        checkInTv.setText(getTimeForme(fragment.getStartTime()));
        // Both texts go through the same shared CalendarDay. Each call returns a new string before
        // the next call resets the day, so the check-in text is not changed by the check-out call.
        checkOutTv.setText(getTimeForme(fragment.getEndTime()));
    }


    /**
     * Example: a month field of 11 and a day of 3 give "12/3(" plus the weekday label, then ")"
     * and two spaces. The month is added as an integer before joining. getWeek must return 1..7 to
     * index the seven labels.
     */
    public static String getTimeForme(long time) {
        if (day == null) {
            day = new CalendarDay(time);
        } else {
            day.setTime(time);
        }
        return day.month + 1 + "/" + day.day + "(" + weeks[day.getWeek() - 1] + ")  ";
    }

    @Override
    public void onClick(View v) {
        // Only the check-in row has a listener. The dialog receives the fragment's current start
        // and end times along with the fixed values 1 and 102. A tap before any bind finds
        // fragment null.
        CampCalendarDialogActivity.startActivity(fragment.getStartTime(), fragment.getEndTime(),
                fragment, 1, 102);
    }
}
