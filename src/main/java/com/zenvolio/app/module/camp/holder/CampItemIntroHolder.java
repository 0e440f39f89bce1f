/*
 * Shows the description text of a CampDetailBean in one row of the camp detail list. The static
 * factory inflates the row layout, and the bind method fills it.
 */
package com.zenvolio.app.module.camp.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app.module.camp.bean.CampDetailBean;
import com.zenvolio.core.R;

public class CampItemIntroHolder extends RecyclerView.ViewHolder {

    private TextView introTv;
    private TextView title;
    private View titleLayout;

    public CampItemIntroHolder(View itemView) {
        super(itemView);
        titleLayout = itemView.findViewById(R.id.title_layout);
        title = itemView.findViewById(com.yalantis.ucrop.R.id.title);
        introTv = itemView.findViewById(com.zenvolio.app3030.R.id.introTv);
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View convertView = layoutInflater.inflate(com.zenvolio.app3030.R.layout.holder_bnb_intro, parent, false);
        CampItemIntroHolder viewHolder = new CampItemIntroHolder(convertView);
        return viewHolder;
    }

    /**
     * Only the intro text view is written here. The title views found in the constructor keep what
     * the layout gives them. The bean must not be null, since getDesc is called on it directly.
     */
    public void onBindViewHolder(CampDetailBean bean) {
        introTv.setText(bean.getDesc());
    }
}
