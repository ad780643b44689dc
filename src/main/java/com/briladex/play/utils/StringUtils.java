/*
 * Static checks that never throw on null arguments; isNotEmpty is the exact negation of isEmpty.
 */
package com.briladex.play.utils;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True when the text is null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        // trim() strips characters up to U+0020, so tabs and newlines count as blank, but a
        // non-breaking space does not.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * Equality where two nulls are equal and null never equals a non-null value.
     */
    public static boolean equalsNullable(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Character count, 0 for null; callers use it as a span offset.
     */
    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    /**
     * The text without the given ending, or the text itself when it doesn't end with it.
     */
    public static String removeSuffix(String str, String suffix) {
        // Null text or suffix returns the text unchanged.
        if (str == null || suffix == null || !str.endsWith(suffix)) {
            return str;
        }
        // removeSuffix("photo.jpg", ".jpg") cuts 4 of 9 characters and gives "photo".
        return str.substring(0, str.length() - suffix.length());
    }
}
