/*
 * Hosts the contact pages inside R.id.contactPage, one at a time, and builds a drop-down menu
 * under the host's app bar whose entries switch between them. Page i of baseFragments is titled by
 * titles[i], so both arrays must keep the same length and order. The activity and inflater come
 * from SuperFragment.onAttach, so the menu can only be built once the fragment is attached.
 */
package com.zenvolio.core.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.chat.fragment.ConversationListFragment;
import com.zenvolio.core.fragment.SuperFragment;

/** The contacts part: its pages, the conversations first, and the app bar's popup of them. */
public class ContactFragment extends SuperFragment {

    public Fragment[] baseFragments = {new ConversationListFragment()};
    private final String[] titles = {"消息"};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Starts on the first page, the conversation list.
        showPage(0);
        return rootView;
    }

    private void showPage(int index) {
        // replace drops whatever page was shown before, so only one page lives in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.contactPage, baseFragments[index]).commit();
    }

    /** A popup of the given width under the app bar, an entry a page; a tap shows that page. */
    public PopupWindow getPopupWindowView(int widthPx) {
        LinearLayout entries = (LinearLayout) layoutInflater.inflate(R.layout.pop_menu, null);
        final PopupWindow popupWindow = new PopupWindow(entries, widthPx, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < titles.length; i++) {
            TextView entry = (TextView) layoutInflater.inflate(R.layout.item_pop_menu, entries, false);
            entry.setText(titles[i]);
            // Copied into a final so each entry's listener keeps its own page index rather than
            // the loop variable.
            final int index = i;
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showPage(index);
                }
            });
            entries.addView(entry);
        }
        // Shows the popup as soon as it is built, anchored to the app bar and aligned to its end
        // edge; the cast needs the host to be an AppBarActivity.
        popupWindow.showAsDropDown(((AppBarActivity) activity).getAppBar(), 0, 0, Gravity.END);
        return popupWindow;
    }
}
