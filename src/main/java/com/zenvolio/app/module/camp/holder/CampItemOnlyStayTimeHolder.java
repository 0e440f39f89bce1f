/*
 * Shows a single check-in date in the camp info list and opens the calendar dialog when that row
 * is tapped. The date comes from the bound CampInfoFragment's getOnlyClickTime. That value is used
 * both for the text and as the dialog's starting value. The fragment is stored at bind time for
 * the click handler to use.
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

public class CampItemOnlyStayTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View checkInLL;
    private TextView checkInTv;
    private CampInfoFragment fragment;
    private static String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Shared by every instance and reused by each getTimeForme call. Every call overwrites its
     * time before reading it.
     */
    private static CalendarDay day;

    public CampItemOnlyStayTimeHolder(View itemView) {
        super(itemView);
        checkInLL = itemView.findViewById(R.id.checkInLL);
        checkInTv = itemView.findViewById(R.id.checkInTv);
        checkInLL.setOnClickListener(this);
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View convertView = layoutInflater.inflate(R.layout.holder_bnb_only_stay_time, parent, false);
        CampItemOnlyStayTimeHolder viewHolder = new CampItemOnlyStayTimeHolder(convertView);
        return viewHolder;
    }

    public void onBindViewHolder(CampInfoFragment fragment) {
        this.fragment = fragment;
        checkInTv.setText(getTimeForme(fragment.getOnlyClickTime()));
    }


    /**
     * Builds month/day(weekday) text. month + 1 is added as integers before the first string join,
     * so a month field of 4 and a day of 9 give "5/9(", then the label, then ")" and two spaces.
     * getWeek must fall in 1..7: 1 picks the first label and 7 the last.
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
        // fragment is set only by onBindViewHolder, so a tap needs a prior bind. In the slot where
        // the two-date holder passes the end time, this call passes 0, along with the fixed values
        // 3 and 103.
        CampCalendarDialogActivity.startActivity(fragment.getOnlyClickTime(), 0, fragment,
                3, 103);
    }
}
