/*
 * A hidden-by-default publish panel. It inflates five clickable views and makes itself their
 * single click listener, then forwards each click to one ItemClick method. show, dismiss and
 * isShow only change or read its visibility.
 */
package com.zenvolio.app.module.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvolio.app3030.R;

/** The map's publish menu: images, a video, a recorded live, a live, and close. */
public class GlobalMapPublishView extends LinearLayout implements View.OnClickListener {

    public interface ItemClick {
        void onTextClick();

        void onImageClick();

        void onVideoClick();

        void onLiveVideoClick();

        void onCloseClick();
    }

    /**
     * Must be set through setOnItemClick before any of the five views can be clicked, since
     * onClick calls it without a check.
     */
    private ItemClick itemClick;

    public GlobalMapPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_map_publish, this);
        for (int id : new int[]{R.id.tvChoosePhoto, R.id.tvVideo, R.id.tvVideoLive, R.id.tvVoice, R.id.delEdit}) {
            findViewById(id).setOnClickListener(this);
        }
        // Starts hidden, so the panel appears only once show is called.
        setVisibility(GONE);
    }

    public void setOnItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Only five views are registered, so the else branch serves
        // delEdit alone: it hides the panel first and then calls onCloseClick.
        int id = v.getId();
        if (id == R.id.tvChoosePhoto) {
            itemClick.onTextClick();
        } else if (id == R.id.tvVideo) {
            itemClick.onImageClick();
        } else if (id == R.id.tvVideoLive) {
            itemClick.onVideoClick();
        } else if (id == R.id.tvVoice) {
            itemClick.onLiveVideoClick();
        } else {
            dismiss();
            itemClick.onCloseClick();
        }
    }
}
