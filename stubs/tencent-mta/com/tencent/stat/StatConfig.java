// Stand-in for Tencent MTA (com.tencent.stat.StatConfig): keeps the settings, sends nothing.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    private static boolean debugEnable;
    private static String installChannel;
    private static String appKey;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }

    public static void setAppKey(Context context, String key) {
        // Only kept in a field here, while MTA uses the key when it reports.
        appKey = key;
    }
}
