/*
 * Wraps the dialog_edit_text layout and looks up its views by id on every call.
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.core.R;

/** A dialog with a title, an input and two buttons, 取消 and 确定. */
public class EditTextDialog extends Dialog {

    public EditTextDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_edit_text);
    }

    /**
     * Sets the layout's title text view, not the window title that Dialog.setTitle would set.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.dialogTitleTv)).setText(title);
    }

    public void setMaxLength(int length) {
        // Replaces any input filters the field had with this single length limit.
        getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setHint(String hint) {
        getInputEditText().setHint(hint);
    }

    public EditText getInputEditText() {
        return (EditText) findViewById(R.id.dialogEt);
    }

    public String getInputText() {
        return getInputEditText().getText().toString();
    }

    /**
     * Nothing here dismisses the dialog on a click, so the listener must do so if that is wanted.
     */
    public void setLeftBtn(View.OnClickListener listener) {
        findViewById(R.id.dialogLeftBtn).setOnClickListener(listener);
    }

    public void setRightBtn(View.OnClickListener listener) {
        findViewById(R.id.dialogRightBtn).setOnClickListener(listener);
    }
}
