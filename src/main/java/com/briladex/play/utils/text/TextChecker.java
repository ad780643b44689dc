/*
 * isBlank trims before measuring, so whitespace-only text is blank though isEmpty calls it
 * non-empty.
 */
package com.briladex.play.utils.text;

/**
 * Null-safe emptiness checks for text.
 */
public class TextChecker {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the text is null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }
}
