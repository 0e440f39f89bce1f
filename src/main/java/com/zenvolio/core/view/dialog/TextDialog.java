/*
 * Builds and shows a plain Dialog from dialog_text, then lets the caller set the title and append
 * buttons to its row. create must come first, because it makes the dialog and finds the views that
 * every other method uses. Since create already shows the dialog, later setters change a dialog
 * that is visible. Only setCanceledOnTouchOutside and setOnKeyListener return this for chaining.
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.core.R;

/** A dialog of a title and a row of buttons; create shows it, each setter returns it for chaining. */
public class TextDialog {

    private Dialog dialog;
    private TextView titleTv;
    private LinearLayout buttons;

    public TextDialog create(Context context) {
        dialog = new Dialog(context);
        // Inflated without a parent, then set as the dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
        titleTv = (TextView) view.findViewById(R.id.dialogTitleTv);
        buttons = (LinearLayout) view.findViewById(R.id.dialogButtons);
        dialog.setContentView(view);
        dialog.show();
        return this;
    }

    public TextDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TextDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void addButton(String text, View.OnClickListener listener) {
        // Uses an opaque dark default text color.
        addButton(text, listener, 0xFF212121);
    }

    public void addButton(String text, View.OnClickListener listener, int color) {
        // Inflating against the button row without attaching gives the button LinearLayout
        // parameters; addView then appends it after the earlier buttons.
        TextView button = (TextView) LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_text_button, buttons, false);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
