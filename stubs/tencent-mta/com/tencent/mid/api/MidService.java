// Stand-in for Tencent MID (com.tencent.mid.api.MidService): there is no MID server here, so every
// request fails.
package com.tencent.mid.api;

import android.content.Context;

public class MidService {

    public static final int ERROR_UNAVAILABLE = -1;

    public static void requestMid(Context context, MidCallback callback) {
        if (callback != null) {
            // Every request fails here, unlike Tencent MID, which can deliver an id through
            // onSuccess.
            callback.onFail(ERROR_UNAVAILABLE, "mid service unavailable");
        }
    }
}
