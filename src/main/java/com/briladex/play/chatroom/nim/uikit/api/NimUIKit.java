/*
 * Static entry points for chat features. Every method except startChatting forwards unchanged to
 * NimUIKitImpl, so state such as the context, session listener and user info observable lives
 * there. startChatting instead goes straight to MsgActivity.
 */
package com.briladex.play.chatroom.nim.uikit.api;

import android.content.Context;

import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionEventListener;
import com.briladex.play.chatroom.nim.uikit.api.model.user.UserInfoObservable;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Public face of the app's NIM UI kit; the work is done in NimUIKitImpl.
 */
public final class NimUIKit {

    /**
     * Private, so the class serves only as a static namespace and is never instantiated.
     */
    private NimUIKit() {
    }

    public static void init(Context context) {
        NimUIKitImpl.init(context);
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    public static void logout() {
        NimUIKitImpl.logout();
    }

    /**
     * Delegates; unlike startChatting it takes only the account, with no uid, customization or
     * anchor.
     */
    public static void startP2PSession(Context context, String account) {
        NimUIKitImpl.startP2PSession(context, account);
    }

    /**
     * Opens the chat with the account. Only private (P2P) sessions have a screen; other session
     * types are not opened.
     */
    public static void startChatting(Context context, String account, long uid, SessionTypeEnum sessionType,
                                     SessionCustomization customization, IMMessage anchor) {
        if (sessionType == SessionTypeEnum.P2P) {
            // The uid, customization and anchor message are handed to MsgActivity as received; a
            // null anchor is passed on as null.
            MsgActivity.start(context, account, uid, customization, anchor);
        }
    }

    public static void setSessionListener(SessionEventListener listener) {
        NimUIKitImpl.setSessionListener(listener);
    }

    public static UserInfoObservable getUserInfoObservable() {
        return NimUIKitImpl.getUserInfoObservable();
    }

    /**
     * The independent flag is forwarded with the result data; what it changes is decided in
     * NimUIKitImpl.
     */
    public static void enterChatRoomSuccess(EnterChatRoomResultData data, boolean independent) {
        NimUIKitImpl.enterChatRoomSuccess(data, independent);
    }

    public static void exitedChatRoom(String roomId) {
        NimUIKitImpl.exitedChatRoom(roomId);
    }
}
