/*
 * Turns a birthday string or Date into whole years of age, falling back to 0 for null, blank,
 * unparseable or future input; the String form parses with a fixed pattern and then defers to the
 * Date form.
 */
package com.briladex.play.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Age in whole years from a birthday ("yyyy-MM-dd", or a Date); 0 when the birthday is missing
 * or unreadable.
 */
public class AgeUtils {

    public static int getAge(String birthday) {
        return calculateAge(birthday);
    }

    public static int calculateAge(String birthday) {
        if (birthday == null || birthday.trim().length() == 0) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday.trim());
            return calculateAge(date);
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int calculateAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        if (birth.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year is taken off when today's day of the year comes before the birthday's: born on
        // day 200 of a year 30 years back, with today on day 100, gives 30 - 1 = 29.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * An age as shown: negative values show as 0.
     */
    public static int formatAge(int age) {
        return Math.max(age, 0);
    }
}
