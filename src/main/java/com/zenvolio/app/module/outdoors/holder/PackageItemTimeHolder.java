/*
 * Shows the selected date in a row and opens a calendar dialog when the row is tapped.
 * onBindViewHolder formats the fragment's stored time into the date label and keeps a reference to
 * the fragment. The click handler reads the same time from that fragment to start the calendar.
 */
package com.zenvolio.app.module.outdoors.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app.module.base.bnb.activity.BnbCalendarDialogActivity;
import com.zenvolio.app.module.outdoors.fragment.PackageH5Fragment;
import com.zenvolio.app3030.R;
import com.zenvolio.core.util.CommonTimeUtils;

public class PackageItemTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View selectDate;
    private TextView dateTv;

    /**
     * Set only by onBindViewHolder and read by onClick.
     */
    private PackageH5Fragment fragment;

    public PackageItemTimeHolder(View itemView) {
        super(itemView);
        selectDate = itemView.findViewById(R.id.selectDate);
        selectDate.setOnClickListener(this);
        dateTv = itemView.findViewById(R.id.dateTv);
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_package_time, viewGroup, false);
        PackageItemTimeHolder viewHolder = new PackageItemTimeHolder(view);
        return viewHolder;
    }

    /**
     * Must run before any tap, because onClick uses the fragment saved here.
     */
    public void onBindViewHolder(PackageH5Fragment fragment) {
        dateTv.setText(CommonTimeUtils.formatTime4(fragment.getOnlyClickTime()));
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Passes the fragment's current time, so the calendar starts from the same value the label
        // was formatted from.
        BnbCalendarDialogActivity.startActivity(fragment.getOnlyClickTime(), 0L, fragment, 3, 103);
    }
}
