// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): no device ID service here,
// so every call answers "device not supported" and the listener is told so with no supplier.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    /** ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT of the MSA SDK. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
