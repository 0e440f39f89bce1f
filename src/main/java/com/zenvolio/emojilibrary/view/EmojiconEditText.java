/*
 * An EditText subclass with only the code and XML constructors, so it behaves exactly like
 * EditText and the emoji in it are ordinary characters.
 */
package com.zenvolio.emojilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input whose emoji are plain text. */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
