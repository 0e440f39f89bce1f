/*
 * Builds and shows a bottom popup menu of publish choices, one text row per entry. Each row first
 * dismisses the popup and then calls one SelectListener method, chosen by the row's label. hasRec
 * decides whether the recommend entry is offered.
 */
package com.zenvolio.app.module.live.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.app3030.R;

/** The owner's publish menu: images, audio, video, text, a recommend (where offered) and a live room. */
public class LiveContentPublishPop {

    /**
     * One callback per menu entry. Each one runs after the popup has already been dismissed.
     */
    public interface SelectListener {
        void addImageListener();

        void addAudioListener();

        void addVideoListener();

        void addTextListener();

        void addBusinessListener();

        void addLiveListener();
    }

    public static void initPopupWindow(boolean hasRec, LayoutInflater inflater, View anchor, final SelectListener listener) {
        // With hasRec the list has six entries, with 推荐 between 文字 and 直播; without it there are
        // five. Array order is the order the rows appear in.
        String[] entries = hasRec ? new String[]{"图片", "语音", "视频", "文字", "推荐", "直播"}
                : new String[]{"图片", "语音", "视频", "文字", "直播"};
        LinearLayout menu = (LinearLayout) inflater.inflate(R.layout.pop_menu, null);
        // The popup is full width, as tall as its rows, and focusable, so it takes focus from the
        // window beneath while it is shown.
        final PopupWindow popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (final String entry : entries) {
            TextView item = (TextView) inflater.inflate(R.layout.item_pop_menu, menu, false);
            item.setText(entry);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Dispatch is by label text, so a renamed label must be renamed in the array
                    // as well. Any label matched by no branch, here 直播, falls through to
                    // addLiveListener.
                    if (entry.equals("图片")) {
                        listener.addImageListener();
                    } else if (entry.equals("语音")) {
                        listener.addAudioListener();
                    } else if (entry.equals("视频")) {
                        listener.addVideoListener();
                    } else if (entry.equals("文字")) {
                        listener.addTextListener();
                    } else if (entry.equals("推荐")) {
                        listener.addBusinessListener();
                    } else {
                        listener.addLiveListener();
                    }
                }
            });
            menu.addView(item);
        }
        // The anchor only supplies the window; the menu sits at the bottom of that window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
