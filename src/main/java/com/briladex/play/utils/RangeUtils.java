/*
 * Checked before a span is applied: 2..5 passes, while 3..3 and -1..4 fail.
 */
package com.briladex.play.utils;

/**
 * Span range checks.
 */
public class RangeUtils {

    /**
     * A span range is usable when it starts at 0 or later and ends after it starts.
     */
    public static boolean isValidRange(int start, int end) {
        return start >= 0 && end > start;
    }
}
