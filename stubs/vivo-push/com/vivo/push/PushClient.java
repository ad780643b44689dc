// Stand-in for the vivo push SDK (com.vivo.push.PushClient): there is no vivo push service here, so
// the device reports push as unsupported, turning push on fails and no regId is ever assigned.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    /** State passed to IPushActionListener when the system does not support vivo push. */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public boolean isSupport() {
        // Fixed at false here, unlike the vivo SDK, which reports whether the device's system
        // supports vivo push.
        return false;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    /**
     * Null while not registered, which is always the case here.
     */
    public String getRegId() {
        return null;
    }
}
