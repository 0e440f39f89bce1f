/*
 * Binds one package row of the camp info list from a CampPackBean: image, name, sales count and
 * base price, plus a booking button. The image loads through Glide tied to the owning
 * CampInfoFragment. Booking reads the stay start time that fragment holds at the moment of the
 * tap, so the fragment passed in must be the one holding the chosen dates.
 */
package com.zenvolio.app.module.camp.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.module.base.order.activity.CampOrderConfirmActivity;
import com.zenvolio.app.module.camp.bean.CampPackBean;
import com.zenvolio.app.module.camp.fragment.CampInfoFragment;
import com.zenvolio.app3030.R;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.GuestUtils;

public class CampItemMatingHolder extends RecyclerView.ViewHolder {

    private ImageView packImg;
    private TextView packName;
    private TextView salesTv;
    private TextView price;
    private View rootView;
    private View bookHouse;

    public CampItemMatingHolder(View itemView) {
        super(itemView);
        packImg = itemView.findViewById(R.id.pack_img);
        packName = itemView.findViewById(R.id.pack_name);
        salesTv = itemView.findViewById(R.id.salesTv);
        price = itemView.findViewById(R.id.price);
        rootView = itemView.findViewById(R.id.rootView);
        bookHouse = itemView.findViewById(R.id.bookHouse);
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View convertView = layoutInflater.inflate(R.layout.holder_bnb_mating, parent, false);
        CampItemMatingHolder viewHolder = new CampItemMatingHolder(convertView);
        return viewHolder;
    }

    public void onBindViewHolder(CampPackBean bean, CampInfoFragment fragment) {
        // A null bean leaves the row untouched, so a recycled row keeps the previous package's
        // texts and click listeners.
        if (bean != null) {
            // The image URL is rewritten by BaseUtils.transformImageUrl for a 133.4 by 100 target
            // before loading, and centerCrop then fills the view.
            String transformUrl = BaseUtils.transformImageUrl(bean.getImage(), 133.4f, 100f);
            Glide.with(fragment).load(transformUrl).placeholder(R.color.default_img).
                    centerCrop().into(packImg);
            packName.setText(bean.getName());
            // The sales count and base price are converted to text by string concatenation and
            // String.valueOf, so a number of 12 shows as "12".
            salesTv.setText("销量：" + bean.getSaleCount());
            price.setText(String.valueOf(bean.getBasePrice()));
            //详情
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            //预定
            bookHouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order screen opens only when GuestUtils.checkLogin returns false. The
                    // listener captures this bind's bean, and every rebind installs a new listener
                    // for the new package. The values 1, 0 and null are passed as fixed arguments.
                    if(!GuestUtils.checkLogin(fragment.getContext())) {
                        CampOrderConfirmActivity.startActivityForMating(fragment.getActivity(), bean.getId(),
                                fragment.getStartTime(), 1, bean.getNum(), 0, null);
                    }
                }
            });
        }
    }
}
