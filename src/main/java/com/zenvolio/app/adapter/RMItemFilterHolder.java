/*
 * Binds a filter row of the right menu. It shows the item's name and forwards a tap on the whole
 * row to the fragment's selectSort with that item.
 */
package com.zenvolio.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.fragment.RightMenuFragment;
import com.zenvolio.app3030.R;

/**
 * function：右侧过滤列表项
 */

public class RMItemFilterHolder extends RecyclerView.ViewHolder {
    protected TextView filterContent;
    protected View itemView;

    public RMItemFilterHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        filterContent = itemView.findViewById(R.id.filterContent);
    }

    public void onBindViewHolder(final RightMenuFragment fragment, final MapRecomd recomd) {
        filterContent.setText(recomd.getName());
        //点击
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on each bind, so a recycled row forwards the item it
                // currently displays, not an earlier one.
                fragment.selectSort(recomd);

            }
        });
    }

}
