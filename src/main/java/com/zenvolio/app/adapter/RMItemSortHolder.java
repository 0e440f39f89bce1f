/*
 * Binds a sort row of the right menu. It shows the item's name and image, and forwards a tap on
 * the row to the fragment's selectSort with that item.
 */
package com.zenvolio.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.fragment.RightMenuFragment;
import com.zenvolio.app3030.R;

/**
 * function：排序列表
 */

public class RMItemSortHolder extends RecyclerView.ViewHolder {
    protected TextView sortContent;
    protected View itemView;
    private ImageView img;

    public RMItemSortHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        sortContent = itemView.findViewById(R.id.sortContent);
        img = itemView.findViewById(R.id.img);
    }

    public void onBindViewHolder(final RightMenuFragment fragment, final MapRecomd recomd) {
        sortContent.setText(recomd.getName());
        // Glide is bound to the fragment's lifecycle. The image is centre-cropped into the view,
        // and a default colour shows until it loads or when the URL is empty.
        Glide.with(fragment).load(recomd.getImg()).placeholder(R.color.default_img).centerCrop().into(img);
        //点击
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.selectSort(recomd);

            }
        });
    }

}
