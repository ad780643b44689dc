// Stand-in for the Xiaomi push SDK's MiPushClient, under the obfuscated name the app calls it by
// (com.xiaomi.mipush.sdk.h). There is no MIUI push service here: it is reported as not to be used,
// registration sends nothing and no regId is ever assigned.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class h {

    /**
     * shouldUseMIUIPush: false, the MIUI push service is not present.
     */
    public static boolean a(Context context) {
        return false;
    }

    /**
     * registerPush(context, appId, appKey): no push service to register with; no register result
     * is ever delivered.
     */
    public static void a(Context context, String appId, String appKey) {
    }

    /**
     * Called right after registerPush (resumePush); nothing to resume.
     */
    public static void i(Context context) {
    }

    /**
     * getRegId: null while not registered, which is always the case here.
     */
    public static String o(Context context) {
        return null;
    }
}
