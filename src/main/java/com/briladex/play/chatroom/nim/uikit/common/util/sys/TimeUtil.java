/*
 * Turns message timestamps into labels relative to now. Both the day comparisons and the
 * formatting use the default time zone.
 */
package com.briladex.play.chatroom.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels for message lists.
 */
public class TimeUtil {

    public static long getSecondsByMilliseconds(long milliseconds) {
        // Rounds to the nearest second, so 1499ms gives 1 and 1500ms gives 2.
        return (long) Math.round(milliseconds / 1000f);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Both year and day-of-year must match, so the same date in different years is not the
        // same day.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Today shows the time of day, yesterday "昨天", this year month and day, older dates the full
     * date; abbreviate drops the time of day from the older forms.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        // The checks run in this order: today, then yesterday, then the same year. Because
        // isSameDay compares years, a yesterday that falls in the previous year is still found.
        if (isSameDay(now.getTimeInMillis(), milliseconds)) {
            return hm;
        }
        Calendar yesterday = Calendar.getInstance();
        // Stepping back one day-of-year also crosses month and year boundaries, since Calendar
        // rolls the larger fields over.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday.getTimeInMillis(), milliseconds)) {
            return abbreviate ? "昨天" : "昨天 " + hm;
        }
        String day;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
        }
        return abbreviate ? day : day + " " + hm;
    }
}
