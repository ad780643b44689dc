// Stand-in for the NetEase NIM SDK (com.netease.nimlib): in-process UserService: profiles kept for every account.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserServiceImpl implements UserService {

    private final NimCore core;

    UserServiceImpl(NimCore core) {
        this.core = core;
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        return core.getUserInfo(account);
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = core.getUserInfo(account);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Every account exists for the in-process IM: one never seen before gets a profile holding
     * just its account.
     */
    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        if (accounts != null) {
            for (String account : accounts) {
                if (account != null) {
                    list.add(core.userInfo(account));
                }
            }
        }
        return ResultFuture.success(list);
    }

    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = core.getAccount();
        if (account == null) {
            return ResultFuture.failure(ResponseCode.RES_EXCEPTION);
        }
        core.saveUserInfo(account, fields);
        return ResultFuture.success(null);
    }
}
