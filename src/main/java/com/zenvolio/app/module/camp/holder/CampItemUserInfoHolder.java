/*
 * Binds the host and location header of a camp detail from a CampDetailBean: circular host avatar,
 * camp name, host name, signature and address. Tapping the avatar opens the host's personal page,
 * and tapping the location icon opens MapShowActivity. Both are started from the given
 * SuperFragment, and each only when the bean carries the needed values. The listeners capture this
 * bind's bean and are replaced on every rebind.
 */
package com.zenvolio.app.module.camp.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.module.camp.bean.CampDetailBean;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.MapShowActivity;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.core.view.CircleImageView;

public class CampItemUserInfoHolder extends RecyclerView.ViewHolder {
    private CircleImageView avatar;
    private TextView bnbTitle;
    private TextView userNameTv;
    private TextView userSignature;
    private ImageView locationIv;
    private TextView bnbAddress;


    public CampItemUserInfoHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.avatar);
        bnbTitle = itemView.findViewById(R.id.bnb_title);
        userNameTv = itemView.findViewById(R.id.user_name_tv);
        userSignature = itemView.findViewById(R.id.user_signature);
        locationIv = itemView.findViewById(R.id.locationIv);
        bnbAddress = itemView.findViewById(R.id.bnb_address);
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View convertView = layoutInflater.inflate(R.layout.holder_bnb_userinfo, parent, false);
        CampItemUserInfoHolder viewHolder = new CampItemUserInfoHolder(convertView);
        return viewHolder;
    }

    public void onBindViewHolder(final CampDetailBean bean, final SuperFragment fragment) {
        // The avatar URL is transformed for a 33 by 33 target. Glide.with(fragment) ties the
        // request to that fragment's lifecycle, and the circle crop is applied to the loaded
        // bitmap.
        String iconUrl = BaseUtils.transformImageUrl(bean.getHostImg(), 33, 33);
        Glide.with(fragment).load(iconUrl).placeholder(R.drawable.placeholder_avatar126).
                bitmapTransform(new CircleCropTransformation(fragment.getActivity())).into(avatar);
        bnbTitle.setText(bean.getName());
        userNameTv.setText(bean.getHostName());
        userSignature.setText("掌柜签名：" + bean.getSlogan());
        // Every "|" character is removed for display only, and getAddress must not return null.
        // The map screen below receives the unchanged address.
        bnbAddress.setText(bean.getAddress().replace("|", ""));
        //点击了之后去往掌柜的人 个人圈
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host id of 0 or below counts as no host, so the tap does nothing.
                if (bean.getHostRid() > 0) {
                    Intent intent = PersonalPageManager.newIntent(fragment.getActivity(), bean.getHostRid());
                    fragment.startActivity(intent);
                }
            }
        });
        //跳转到地图
        locationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到地图
                if (bean.getLat() != 0 && bean.getLng() != 0) {
                    Intent intent = new Intent(fragment.getActivity(), MapShowActivity.class);
                    // The type is sent as the fixed value 1, along with lat, lng and the raw
                    // address, including any "|" characters, as extras.
                    intent.putExtra("type", 1);
                    intent.putExtra("lat", bean.getLat());
                    intent.putExtra("lng", bean.getLng());
                    intent.putExtra("address", bean.getAddress());
                    fragment.startActivity(intent);
                }
            }
        });
    }
}
