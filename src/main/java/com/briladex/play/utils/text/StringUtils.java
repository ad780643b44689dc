/*
 * Null-tolerant text checks plus a byte-size formatter; StringUtil and getLength only forward to
 * isEmpty and length.
 */
package com.briladex.play.utils.text;

import java.util.Locale;

/**
 * Null-safe text helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Same as isEmpty (older name kept by callers).
     */
    public static boolean StringUtil(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(CharSequence str) {
        // Blank means trim() leaves nothing, so "\t\n" is blank.
        return str == null || str.toString().trim().length() == 0;
    }

    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    public static int getLength(CharSequence str) {
        return length(str);
    }

    /**
     * Trimmed text; null stays null.
     */
    public static String trim(String str) {
        // Removes leading and trailing characters up to U+0020.
        return str == null ? null : str.trim();
    }

    /**
     * Human readable size: B, KB, MB or GB with one decimal above bytes.
     */
    public static String formatFileSize(long size) {
        // Thresholds are powers of 1024: 1023 prints "1023B", 1536 prints "1.5KB" and 1048576
        // prints "1.0MB".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            // Locale.US keeps the decimal separator a dot whatever the device language.
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024f * 1024f * 1024f));
    }
}
