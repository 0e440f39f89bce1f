/*
 * Builds an emoji panel in code: a six-column grid of fixed code points shown as text, above a
 * backspace label. Taps are forwarded to the hosting activity only if it implements the matching
 * listener. The static input and backspace helpers then apply those taps to an EditText.
 */
package com.zenvolio.emojilibrary.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.emojilibrary.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/** A grid of emoji as text and a backspace key; taps go to the hosting activity's listeners. */
public class EmojiconsFragment extends EmojiconBaseFragment {

    /**
     * Eighteen entries fill three rows of six columns.
     */
    private static final int[] CODE_POINTS = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F622, 0x1F62D,
            0x1F620, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F525, 0x1F389, 0x1F31F, 0x1F3D5};

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /** Puts the emoji at the cursor of the input. */
    public static void input(EditText editText, Emojicon emojicon) {
        // A missing selection reads as -1 and is clamped to 0, so replace gets valid bounds.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Ordered with min and max because a selection may run backwards, so a selection from 5 to
        // 2 replaces 2 to 5. Any selected text is replaced by the emoji.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes what is before the cursor of the input, as the backspace key does. */
    public static void backspace(EditText editText) {
        // Sends only a key-down of the delete key, which the field handles as a press of that key.
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Filled once per view creation and captured by the click listener, so grid positions map
        // straight to the code points.
        final List<String> emojis = new ArrayList<>();
        for (int codePoint : CODE_POINTS) {
            emojis.add(Emojicon.fromCodePoint(codePoint).getEmoji());
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(6);
        grid.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, emojis));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity is read on each tap, and a host without the listener ignores taps.
                if (getActivity() instanceof OnEmojiconClickedListener) {
                    ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(new Emojicon(emojis.get(position)));
                }
            }
        });
        // Height 0 with weight 1 makes the grid take the space left above the backspace row.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView backspace = new TextView(getActivity());
        backspace.setText("⌫");
        backspace.setGravity(Gravity.END);
        // Padding is in raw pixels.
        backspace.setPadding(24, 12, 24, 12);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        root.addView(backspace);
        return root;
    }
}
