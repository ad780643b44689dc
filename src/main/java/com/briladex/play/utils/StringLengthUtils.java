/*
 * Returns str.length(), so an empty string and null both give 0.
 */
package com.briladex.play.utils;

/**
 * Text length, 0 for null.
 */
public class StringLengthUtils {

    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }
}
