// Stand-in for the NetEase NIM SDK (com.netease.nimlib): in-process FriendService: the signed-in account's blacklist.
package com.netease.nimlib.local;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;

public class FriendServiceImpl implements FriendService {

    private final NimCore core;

    FriendServiceImpl(NimCore core) {
        this.core = core;
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String account) {
        if (TextUtils.isEmpty(account)) {
            return ResultFuture.failure(ResponseCode.RES_EPARAM);
        }
        synchronized (core) {
            core.data().blacklist.add(account);
        }
        return ResultFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        synchronized (core) {
            core.data().blacklist.remove(account);
        }
        return ResultFuture.success(null);
    }

    @Override
    public boolean isInBlackList(String account) {
        synchronized (core) {
            return core.data().blacklist.contains(account);
        }
    }

    @Override
    public List<String> getBlackList() {
        synchronized (core) {
            return new ArrayList<>(core.data().blacklist);
        }
    }
}
