/*
 * Formats byte counts for display. The decimal separator is fixed through Locale.US.
 */
package com.briladex.play.chatroom.nim.uikit.common.util.file;

import java.util.Locale;

public class FileUtil {

    /**
     * Byte count as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        // Values below 1024, including negatives, are printed as whole bytes. For example, 1023
        // gives "1023B", and 1048576 gives "1.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        } else {
            return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
        }
    }
}
