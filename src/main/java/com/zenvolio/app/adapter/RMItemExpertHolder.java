/*
 * Binds one expert row of the right-side menu list. It shows the item's name, loads its avatar as
 * a circle-cropped image, and wires two separate tap targets. Tapping the avatar reads a numeric
 * "rid" from the item's JSON data and opens a personal page for it. Tapping anywhere else on the
 * row hands the item back to the fragment's selectSort. Views are looked up once in the
 * constructor and reused on every bind.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.fragment.RightMenuFragment;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.core.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function：地图配置项圈主holder
 */

public class RMItemExpertHolder extends RecyclerView.ViewHolder {
    protected CircleImageView avatar;
    protected TextView userNameTv;
    protected TextView labelTv;
    private View itemView;
    private View filterItem;


    public RMItemExpertHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        avatar = itemView.findViewById(R.id.avatar);
        userNameTv = itemView.findViewById(R.id.user_name_tv);
        labelTv = itemView.findViewById(R.id.tv_user_label);
        filterItem = itemView.findViewById(R.id.filterItem);

    }


    /**
     * Called by RightMenuAdapter on every bind, so both listeners are replaced each time and a
     * recycled row always acts on the item it currently shows.
     */
    public void onBindViewHolder(final Context context, final RightMenuFragment fragment, final MapRecomd recomd) {
        // The avatar is requested at 33 by 33 through BaseUtils.transformImageUrl, with a
        // placeholder shown until it loads.
        userNameTv.setText(recomd.getName());
        //头像
        Glide.with(fragment)
                .load(BaseUtils.transformImageUrl(recomd.getImg(), 33, 33))
                .placeholder(R.drawable.placeholder_avatar126)
                .bitmapTransform(new CircleCropTransformation(context))
                .into(avatar);

        //头像点击
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the data is null or empty, the avatar tap does nothing.
                if (recomd != null && !TextUtils.isEmpty(recomd.getData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(recomd.getData());
                        // optLong falls back to 0 when "rid" is absent or not numeric. For
                        // example, data {"name":"x"} gives 0, and the check below skips
                        // navigation.
                        long rid = jsonObject.optLong("rid");
                        if (rid > 0) {
                            // The third argument is true only when the current user id equals
                            // 1000.
                            Intent intent = PersonalPageManager.newIntent(context, rid, BaseApplication.getCurrentUserId() == 1000);
                            context.startActivity(intent);
                        }

                    } catch (JSONException e) {
                        // Malformed data is only printed, so the tap has no visible effect.
                        e.printStackTrace();
                    }
                }

            }
        });

        //条目点击
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row outside the avatar passes the whole item to the fragment.
                fragment.selectSort(recomd);
            }
        });

    }

}
