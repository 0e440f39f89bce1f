/*
 * Writes error-level messages to the Android log.
 */
package com.zenvolio.core.util;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.e(tag, String.valueOf(msg));
    }
}
