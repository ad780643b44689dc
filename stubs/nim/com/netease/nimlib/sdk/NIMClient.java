// Stand-in for the NetEase NIM SDK (com.netease.nimlib): entry point; getService(Class) returns the in-process implementation of a service interface.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    /**
     * Keeps the context and, when login info with an account is given, signs that account in
     * (the real SDK's auto login).
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // options is ignored here, unlike the SDK, which reads appKey and sdkStorageRootPath from
        // it.
        NimCore.get().init(context, info);
    }

    public static <T> T getService(Class<T> clazz) {
        return NimCore.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return NimCore.get().getStatus();
    }
}
