/*
 * Formats chat message timestamps as short labels for the device's time zone and calendar.
 */
package com.cyvaza.xuecheng.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the chat screen.
 */
public class DateUtils {

    /**
     * The time label above a chat message, from its timestamp in seconds: "HH:mm" today,
     * "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getChatShowTime(long timestampSeconds) {
        // The input is in seconds, e.g. 1700000000 becomes 1700000000000 ms.
        long ms = timestampSeconds * 1000L;
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(ms);

        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day through Calendar handles year ends: on 1 January, yesterday is 31
        // December of the year before, which isSameDay still matches.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        String pattern;
        if (isSameDay(now, time)) {
            pattern = "HH:mm";
        } else if (isSameDay(yesterday, time)) {
            pattern = "'昨天' HH:mm";
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        // A new formatter per call because SimpleDateFormat is not thread-safe; Locale.CHINA fixes
        // the digits and the quoted 昨天 whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
