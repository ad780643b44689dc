// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): there is no JPush service here,
// so init registers nothing, no REGISTRATION broadcast is sent and the registration ID stays empty.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Empty while not registered, which is always the case here.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
