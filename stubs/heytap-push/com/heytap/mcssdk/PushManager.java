// Stand-in for the OPPO / HeyTap push SDK (com.heytap.mcssdk.PushManager): there is no HeyTap push
// service here, so push is reported as unsupported and a register call answers with an error and
// no regId.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {

    /** Response code for a register call on a device without the HeyTap push service. */
    public static final int ERROR_NOT_SUPPORT = -2;

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public static boolean isSupportPush(Context context) {
        // Always false in this stub, unlike the HeyTap SDK, which checks whether the device offers
        // its push service.
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(ERROR_NOT_SUPPORT, "push service not supported");
        }
    }

    /**
     * Null while not registered, which is always the case here.
     */
    public String getRegisterID() {
        return null;
    }
}
