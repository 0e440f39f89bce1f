/*
 * Turns millisecond times into the short Chinese texts that lists show, measured against the
 * device clock in its default time zone.
 */
package com.zenvolio.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonDateUtils {

    /** A conversation's time: "HH:mm" today, 昨天 yesterday, "MM-dd" this year, else "yyyy-MM-dd". */
    public static String getTimeByMillisecondsOfConversation(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = "yyyy-MM-dd";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Days are counted only within one year. A time from an earlier year always gets the
            // full date, and a future time in this year gets MM-dd.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "HH:mm";
            } else if (days == 1) {
                return "昨天";
            } else {
                pattern = "MM-dd";
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** A comment's time: 刚刚 within a minute, "N分钟前" within an hour, "N小时前" within a day, else the date. */
    public static String getArticleComment(long time) {
        // Counts whole minutes, truncated. A future time gives a negative count, which also yields
        // 刚刚.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Integer division drops the remainder: 150 minutes gives 2小时前.
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatSeconds(int seconds) {
        if (seconds >= 3600) {
            // 3725 seconds gives 1:02:05; below an hour, 125 seconds gives 02:05.
            return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
