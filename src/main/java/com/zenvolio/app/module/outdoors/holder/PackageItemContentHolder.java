/*
 * Renders a package's rich content as a vertical stack of views inside one RecyclerView row. The
 * static factory inflates the row layout and creates the holder. onBindViewHolder parses the
 * bean's content string through getItemsFromContent into CommonContent entries, then appends one
 * child per entry to the feature container: plain text, a full-width image loaded with Glide, or a
 * link-styled text that dispatches an action. Image paths are collected in the imgs field, which
 * the image click listeners read to open a multi-image viewer at the tapped picture.
 */
package com.zenvolio.app.module.outdoors.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.module.base.bnb.bean.BnbPackageDetailBean;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.core.R;
import com.zenvolio.core.bean.CommonContent;
import com.zenvolio.core.bean.OperateAction;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PackageItemContentHolder extends RecyclerView.ViewHolder {

    private View titleLayout;
    private TextView title;
    private LinearLayout featureLL;
    /**
     * Image paths in the order their image views were added. Every image click listener of this
     * row shares this list, so it must be filled in the same pass that creates those listeners.
     */
    private List<String> imgs;


    public PackageItemContentHolder(View itemView) {
        super(itemView);
        this.titleLayout = itemView.findViewById(R.id.title_layout);
        title = itemView.findViewById(com.yalantis.ucrop.R.id.title);
        featureLL = itemView.findViewById(com.zenvolio.app3030.R.id.featureLL);
        imgs = new ArrayList<>();
    }

    /**
     * Inflates the feature layout without attaching it, since RecyclerView attaches item views
     * itself, and wraps it in a new holder.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(com.zenvolio.app3030.R.layout.holder_bnb_feature, viewGroup, false);
        PackageItemContentHolder viewHolder = new PackageItemContentHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(BnbPackageDetailBean bdb, final SuperFragment fragment) {
        // Children are built only while the container is empty, so a second bind on the same
        // holder keeps the views from the first bind and adds nothing.
        if (featureLL != null && featureLL.getChildCount() == 0) {
            // Cleared because the list is rebuilt alongside the views below; stale paths would
            // shift the indexes the click listeners compute.
            imgs.clear();
            ArrayList<CommonContent> beans = getItemsFromContent(bdb.getContent());
            // Null when the content string is null or empty, and then the row stays empty.
            if (beans != null) {
                // content types: 2 text, 3 image, 5 action link; 1 and 4 are not shown
                for (CommonContent bean : beans) {
                    if (bean.getType() == 1) {
                        continue;
                    } else if (bean.getType() == 2) {
                        TextView textView = new TextView(featureLL.getContext());
                        textView.setTextColor(featureLL.getResources().getColor(com.zenvolio.app3030.R.color.new_black));
                        // The pixel dimension is converted to dp and passed to setTextSize, which
                        // reads a bare float as sp, so the size follows the dimension resource.
                        textView.setTextSize(DeviceUtils.px2dip(featureLL.getResources().getDimensionPixelSize(com.zenvolio.app3030.R.dimen.new_text_size_small)));
                        // Adds the dimension as extra spacing between lines and keeps the line
                        // height multiplier at 1.
                        textView.setLineSpacing(featureLL.getResources().getDimension(com.zenvolio.app3030.R.dimen.chatting_vertical_padding),1.0f);
                        textView.setText(bean.getContent().getCon());
                        // Horizontal padding of 13.3 dp on both sides; top and bottom stay zero.
                        int dp13_3 = DeviceUtils.dip2px(13.3f);
                        textView.setPadding(dp13_3, 0, dp13_3, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        featureLL.addView(textView, layoutParams);
                    } else if (bean.getType() == 3) {
                        ImageView imageView = new ImageView(featureLL.getContext());
                        int width = DeviceUtils.getScreenWidth();
                        // The width fills the parent and the height is 60% of the screen width,
                        // for example 648 px on a 1080 px wide screen.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * 0.6));
                        layoutParams.bottomMargin = DeviceUtils.dip2px(13.3f);
                        featureLL.addView(imageView, layoutParams);
                        final String imgPath = bean.getContent().getCon();
                        // The image is requested at the size of its slot, width by 0.6 of the
                        // width, while the unsized path is what the viewer list keeps.
                        String url = BaseUtils.transformImageUrl(imgPath, width, (int) (width * 0.6));
                        imgs.add(imgPath);
                        // Loading is tied to the fragment so Glide follows its lifecycle; the
                        // placeholder color shows until the image arrives, and centerCrop fills
                        // the fixed-height slot.
                        Glide.with(fragment).load(url)
                                .placeholder(com.zenvolio.app3030.R.color.default_img)
                                .centerCrop()
                                .into(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (imgs.size() > 0) {
                                    // indexOf returns the first match, so if the same path appears
                                    // twice, both images open the viewer at the first one's
                                    // position.
                                    int index = imgs.indexOf(imgPath);
                                    BaseUtils.viewMultiImage(fragment.getActivity(), imgs, imgs, index, false);
                                }
                            }
                        });
                    } else if (bean.getType() == 4) {

                    } else if (bean.getType() == 5) {
                        TextView textView = new TextView(featureLL.getContext());
                        textView.setTextColor(featureLL.getResources().getColor(com.zenvolio.app3030.R.color.blue_link_color));
                        textView.setTextSize(DeviceUtils.px2dip(featureLL.getResources().getDimensionPixelSize(com.zenvolio.app3030.R.dimen.new_text_size_small)));
                        textView.setLineSpacing(featureLL.getResources().getDimension(com.zenvolio.app3030.R.dimen.chatting_vertical_padding),1.0f);
                        // The visible label comes from the ext name, while con holds the action as
                        // JSON.
                        textView.setText(bean.getContent().getExt().getName());
                        int dp13_3 = DeviceUtils.dip2px(13.3f);
                        textView.setPadding(dp13_3, 0, dp13_3, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        final String con = bean.getContent().getCon();
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The JSON is parsed on each tap rather than at bind time, and the
                                // resulting OperateAction is handed to the protocol manager
                                // together with the fragment's activity.
                                ProtocolHandleManager.handleEvent(fragment.activity, MyGsonUtils.fromJson(con, OperateAction.class));
                            }
                        });
                        featureLL.addView(textView, layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Parses a JSON array string into CommonContent entries. The TypeToken keeps the ArrayList
     * element type, which a plain class literal would lose to erasure. For null or empty input it
     * returns null rather than an empty list, so callers must null-check.
     */
    public static ArrayList<CommonContent> getItemsFromContent(String content) {
        ArrayList<CommonContent> items = null;
        if (TextUtils.isEmpty(content)) {
            items = null;
        } else {
            Type type = new TypeToken<ArrayList<CommonContent>>(){}.getType();
            items = MyGsonUtils.fromJson(content, type);
        }
        return items;
    }

}
