/*
 * Reads display data for IM accounts from NIM's UserService. Every lookup goes through
 * getUserInfo, and callers treat a null result as having no info.
 */
package com.briladex.play.chatroom.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Names and extension data of IM accounts, read from the NIM user info.
 */
public class UserInfoHelper {

    private static NimUserInfo getUserInfo(String account) {
        UserService service = NIMClient.getService(UserService.class);
        // A missing service gives null instead of an exception.
        return service == null ? null : service.getUserInfo(account);
    }

    /**
     * The nickname, or the account itself when there is no nickname.
     */
    public static String getUserName(String account) {
        NimUserInfo userInfo = getUserInfo(account);
        // A blank nickname counts as none, so the account id is shown instead. With no info at all
        // the account itself is returned, even when it is null.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            return userInfo.getName();
        }
        return account;
    }

    /**
     * Title of a session: "我的电脑" for a P2P session with the own account, otherwise the
     * nickname.
     */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        // Only a P2P session with the account returned by NimUIKitImpl.getAccount() gets the fixed
        // title; any other session type always uses getUserName.
        if (sessionType == SessionTypeEnum.P2P && account != null && account.equals(NimUIKitImpl.getAccount())) {
            return "我的电脑";
        }
        return getUserName(account);
    }

    /**
     * The app's extension JSON in the user info, or null.
     */
    public static YxExtendModel getExtend(String account) {
        NimUserInfo userInfo = getUserInfo(account);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getExtension())) {
            return null;
        }
        // Extension text that does not parse into a YxExtendModel gives null, just as a missing
        // one does.
        try {
            return JSON.parseObject(userInfo.getExtension(), YxExtendModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
