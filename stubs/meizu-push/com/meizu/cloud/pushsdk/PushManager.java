// Stand-in for the Meizu Flyme push SDK (com.meizu.cloud.pushsdk.PushManager): there is no Flyme
// push service here, so registration sends nothing and no push ID is ever assigned.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }

    /**
     * Null while not registered, which is always the case here.
     */
    public static String getPushId(Context context) {
        return null;
    }
}
