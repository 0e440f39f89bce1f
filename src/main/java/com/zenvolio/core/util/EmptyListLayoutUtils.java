/*
 * Builds a list's empty view from one TextView layout, with the image as its top compound
 * drawable.
 */
package com.zenvolio.core.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.core.R;

public class EmptyListLayoutUtils {

    /** A list's empty view: the image above the text. */
    public static View getEmptyView(LayoutInflater inflater, int drawableRes, String text) {
        // Because it is inflated without a parent, the view gets no layout params from the XML, so
        // they must be set below.
        TextView view = (TextView) inflater.inflate(R.layout.view_empty_list, null);
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        view.setText(text);
        // Wraps its image and text, so that the list centres both together.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
