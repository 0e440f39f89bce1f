/*
 * Forwards the context and message unchanged to BaseUtils.showToast.
 */
package com.zenvolio.core.city.utils;

import android.content.Context;

import com.zenvolio.core.util.BaseUtils;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        BaseUtils.showToast(context, msg);
    }
}
