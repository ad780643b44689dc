// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): there is no JPush service here. init issues
// the install a registration ID, made once and kept in the app's storage as the SDK keeps it; no REGISTRATION
// broadcast is sent.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "cn.jpush.android";
    private static final String KEY = "registration_id";

    /**
     * Ignored here; in JPush it turns the SDK's debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY)) {
            prefs.edit().putString(KEY, UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
    }

    /**
     * Empty until init has issued the install its ID.
     */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
