// Stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk.MiPushClient). There is no
// MIUI push service here: it is reported as not to be used, registration sends nothing and no regId
// is ever assigned. i(context) keeps the obfuscated name the app calls it by: use shows only that it
// is called right after registerPush, not which one-argument MiPushClient call it is.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /**
     * shouldUseMIUIPush: false, the MIUI push service is not present.
     */
    public static boolean shouldUseMIUIPush(Context context) {
        // The result is fixed at false, even on MIUI devices, where the SDK returns true when its
        // push service is available.
        return false;
    }

    /**
     * registerPush(context, appId, appKey): no push service to register with; no register result
     * is ever delivered.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    /**
     * Called right after registerPush; nothing to do without a push service.
     */
    public static void i(Context context) {
    }

    /**
     * getRegId: null while not registered, which is always the case here.
     */
    public static String getRegId(Context context) {
        return null;
    }
}
