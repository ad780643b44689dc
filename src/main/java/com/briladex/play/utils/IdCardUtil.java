/*
 * Validates an 18-character ID number in stages and returns the first failure as a message string,
 * or the empty string on success: blank input, length, characters, embedded birth date, then the
 * weighted check character.
 */
package com.briladex.play.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland China resident ID number (18 characters, birth date, check digit).
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * An empty string when the number is valid, otherwise the reason it isn't.
     */
    public static String validate(String idNumber) {
        if (idNumber == null || idNumber.trim().length() == 0) {
            return "身份证号码不能为空";
        }
        // Upper-casing lets a lower-case x pass as the check character.
        String id = idNumber.trim().toUpperCase(Locale.US);
        if (id.length() != 18) {
            return "身份证号码长度应为18位";
        }
        for (int i = 0; i < 17; i++) {
            if (!Character.isDigit(id.charAt(i))) {
                return "身份证号码格式错误";
            }
        }
        char last = id.charAt(17);
        if (!Character.isDigit(last) && last != 'X') {
            return "身份证号码格式错误";
        }
        // Characters 7 to 14 (indexes 6 to 13) hold the birth date as yyyyMMdd; non-lenient
        // parsing rejects values such as month 13 instead of rolling them over.
        String birth = id.substring(6, 14);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setLenient(false);
            Date date = format.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight and the products are summed; sum
        // % 11 picks the expected check character, so a sum of 189 gives 189 % 11 = 2 and requires
        // 'X'.
        if (CHECK_CODES[sum % 11] != last) {
            return "身份证号码校验码错误";
        }
        return "";
    }
}
