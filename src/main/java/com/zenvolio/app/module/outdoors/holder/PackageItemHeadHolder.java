/*
 * Binds a package's header row: a background image, the package name, its sales count and its base
 * price. The static factory inflates the header layout and creates the holder. onBindViewHolder
 * fills the views from a BnbPackageDetailBean and loads the image through Glide, tied to the given
 * fragment.
 */
package com.zenvolio.app.module.outdoors.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.module.base.bnb.bean.BnbPackageDetailBean;
import com.zenvolio.app3030.R;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;

public class PackageItemHeadHolder extends RecyclerView.ViewHolder {

    private TextView packageTitle;
    private TextView salesTv;
    private TextView price;
    private ImageView bgLayout;


    public PackageItemHeadHolder(View itemView) {
        super(itemView);
        bgLayout = itemView.findViewById(R.id.bg_layout);
        packageTitle = itemView.findViewById(R.id.packageTitle);
        salesTv = itemView.findViewById(R.id.salesTv);
        price = itemView.findViewById(R.id.price);
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.view_head_package, viewGroup, false);
        PackageItemHeadHolder viewHolder = new PackageItemHeadHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(BnbPackageDetailBean bean, SuperFragment fragment) {
        // A null bean leaves whatever the views already show.
        if (bean != null) {
            // Asks for the image at screen width by half that width, for example 1080 by 540.0 on
            // a 1080 px screen.
            String transformUrl = BaseUtils.transformImageUrl(bean.getImage(), DeviceUtils.getScreenWidth(), (float) (DeviceUtils.getScreenWidth() * 0.5));
            Glide.with(fragment)
                    .load(transformUrl)
                    .placeholder(R.color.default_img)
                    .centerCrop().into(bgLayout);
            packageTitle.setText(bean.getName());
            // The %d conversion needs an integral value from getSaleCount; the rest of the label
            // is fixed in the format string.
            salesTv.setText(String.format("销量%d:",bean.getSaleCount()));
            price.setText(String.valueOf(bean.getBasePrice()));
        }
    }
}
