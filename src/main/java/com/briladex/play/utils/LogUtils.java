/*
 * Static logging gate: nothing reaches Logcat until setEnabled(true) is called, and null or empty
 * messages are dropped.
 */
package com.briladex.play.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Starts false, so every log call is silent until a caller enables logging.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void logError(String log) {
        if (enabled && !StringUtils.isEmpty(log)) {
            Log.e("LOG_TAG", log);
        }
    }

    public static void logDebug(String tag, String log) {
        if (enabled && !StringUtils.isEmpty(log)) {
            Log.d(tag, log);
        }
    }

    /**
     * Sends long text to the error log in pieces of at most 2048 characters.
     */
    public static void logLong(String tag, String msg) {
        if (!enabled || StringUtils.isEmpty(msg)) {
            return;
        }
        if (msg.length() <= 2048) {
            Log.e(tag, msg);
            return;
        }
        // For example, a 5000-character message with no repeated 2048-character run logs 2048 and
        // 2048 characters here, then the last 904 at the final call.
        while (msg.length() > 2048) {
            String logContent = msg.substring(0, 2048);
            msg = msg.replace(logContent, "");
            Log.e(tag, logContent);
        }
        Log.e(tag, msg);
    }
}
