/*
 * Formats a millisecond time as a date in the device's time zone, using a new formatter on each
 * call.
 */
package com.zenvolio.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonTimeUtils {

    /** A date as "yyyy-MM-dd". */
    public static String formatTime4(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
