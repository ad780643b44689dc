/*
 * Tests whether a string is made entirely of digits, returning false for null or empty text.
 */
package com.briladex.play.utils;

/**
 * Number checks for text.
 */
public class NumericUtils {

    /**
     * True when the text is non-empty and made only of the digits 0-9.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts digits from other scripts, such as full-width ones;
            // signs and decimal points fail.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
