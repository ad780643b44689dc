// Stand-in for the NetEase NIM SDK (com.netease.nimlib): in-process AuthService (no IM server: see NimCore.login).
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthServiceImpl implements AuthService {

    private final NimCore core;

    AuthServiceImpl(NimCore core) {
        this.core = core;
    }

    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final ResultFuture<LoginInfo> future = new ResultFuture<>();
        // Decided here by NimCore, where NIM asks its server; the callback follows on the main
        // looper.
        final int code = core.login(info);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (code == ResponseCode.RES_SUCCESS) {
                    future.succeed(info);
                } else {
                    future.fail(code);
                }
            }
        });
        return future;
    }

    @Override
    public void logout() {
        core.logout();
    }
}
