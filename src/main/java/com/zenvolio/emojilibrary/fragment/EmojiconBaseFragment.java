/*
 * Base fragment for emoji panels, with the listener interface a host activity implements to
 * receive tapped emoji.
 */
package com.zenvolio.emojilibrary.fragment;

import android.support.v4.app.Fragment;

import com.zenvolio.emojilibrary.emoji.Emojicon;

/** An emoji panel; its host takes the taps. */
public class EmojiconBaseFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
