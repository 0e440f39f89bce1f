/*
 * Builds and shows a bottom popup of reward amounts, with one row per fixed amount and a final row
 * for another amount. A click dismisses the popup, then reports either the chosen amount or a
 * request for a custom one.
 */
package com.zenvolio.app.module.live.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.app3030.R;

/** The reward menu for an item's sender: 1, 5 or 10 元, or another amount. */
public class LiveContentRewardPop {

    /**
     * Row order follows this array. Labels cast each amount to int, so a fractional amount such as
     * 2.5 would be shown as 2 but still reported as 2.5.
     */
    private static final double[] AMOUNTS = {1, 5, 10};

    public interface SelectListener {
        void rewardNum(double cost);

        void rewardOtherNum();
    }

    public static void initPopupWindow(LiveItem item, LayoutInflater inflater, View anchor, final SelectListener listener) {
        LinearLayout menu = (LinearLayout) inflater.inflate(R.layout.pop_menu, null);
        final PopupWindow popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Runs one step past the array: for indexes 0 to 2 it makes amount rows, and index 3 makes
        // the 其他金额 row.
        for (int i = 0; i <= AMOUNTS.length; i++) {
            TextView entry = (TextView) inflater.inflate(R.layout.item_pop_menu, menu, false);
            final int index = i;
            entry.setText(i < AMOUNTS.length ? "打赏" + (int) AMOUNTS[i] + "元" : "其他金额");
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The same index test as the label decides the callback: index 1 calls
                    // rewardNum(5.0), and index 3 calls rewardOtherNum.
                    if (index < AMOUNTS.length) {
                        listener.rewardNum(AMOUNTS[index]);
                    } else {
                        listener.rewardOtherNum();
                    }
                }
            });
            menu.addView(entry);
        }
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
