/*
 * Holds the title text and refresh icon of a section header row. It binds nothing itself, because
 * RightMenuAdapter sets the text and click listener directly on these fields.
 */
package com.zenvolio.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.app3030.R;

public class RMItemTitleHolder extends RecyclerView.ViewHolder {

    protected ImageView changeData;
    protected TextView titleTv;

    public RMItemTitleHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.titleTv);
        changeData = itemView.findViewById(R.id.changeData);
    }

}
