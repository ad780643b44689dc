/*
 * Static state and entry points for the UI kit. init must run first to store the application
 * context and create the default options. login records the current account only after NIM reports
 * success, and logout clears it. The provider, observable and customization objects exist from
 * class load and are shared by every screen. The push, session and filter hooks stay null until
 * the app sets them, so callers must handle null. Chat room entry and exit keep ChatRoomProvider's
 * member data in step with the room.
 */
package com.briladex.play.chatroom.nim.uikit.impl;

import android.content.Context;

import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.nim.uikit.api.UIKitOptions;
import com.briladex.play.chatroom.nim.uikit.api.model.chatroom.ChatRoomProvider;
import com.briladex.play.chatroom.nim.uikit.api.model.main.CustomPushContentProvider;
import com.briladex.play.chatroom.nim.uikit.api.model.recent.RecentCustomization;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionEventListener;
import com.briladex.play.chatroom.nim.uikit.api.model.user.UserInfoObservable;
import com.briladex.play.chatroom.nim.uikit.business.session.module.MsgForwardFilter;
import com.briladex.play.chatroom.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

/**
 * State and entry points of the app's NIM UI kit: login, the chat screens, the providers and
 * filters the screens read.
 */
public final class NimUIKitImpl {

    private static Context context;
    private static String account;
    private static UIKitOptions options;
    private static final RecentCustomization recentCustomization = new RecentCustomization();
    private static final ChatRoomProvider chatRoomProvider = new ChatRoomProvider();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static CustomPushContentProvider customPushContentProvider;
    private static SessionEventListener sessionListener;
    private static MsgRevokeFilter msgRevokeFilter;
    private static MsgForwardFilter msgForwardFilter;

    private NimUIKitImpl() {
    }

    public static void init(Context context) {
        // Stores the application context rather than the caller's, so no Activity is held in
        // static state.
        NimUIKitImpl.context = context.getApplicationContext();
        // Options are created only once, so calling init again keeps options already in place.
        if (options == null) {
            options = new UIKitOptions();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    /**
     * Logs in to NIM; on success the account is kept as the kit's own account before the caller
     * hears of it.
     */
    public static AbortableFuture<LoginInfo> login(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        // The future is returned so that the caller can abort the login. The callback is optional,
        // and each result is passed on only when one is given.
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Set before the caller's onSuccess, so getAccount already returns the new account
                // inside that callback.
                account = loginInfo.getAccount();
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
        return future;
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        account = null;
    }

    public static void startP2PSession(Context context, String account) {
        // Uses 0 as the uid when none is given.
        startP2PSession(context, account, 0);
    }

    public static void startP2PSession(Context context, String account, long uid) {
        // Each session gets a new default SessionCustomization and null as the last argument.
        MsgActivity.start(context, account, uid, new SessionCustomization(), null);
    }

    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }

    public static ChatRoomProvider getChatRoomProvider() {
        return chatRoomProvider;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static MsgForwardFilter getMsgForwardFilter() {
        return msgForwardFilter;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static void enterChatRoomSuccess(EnterChatRoomResultData data, boolean independent) {
        // Saves this user's member record from the enter result into the shared provider.
        chatRoomProvider.saveMember(data.getMember());
    }

    public static void exitedChatRoom(String roomId) {
        // Drops the room's cached data once the room has been left.
        chatRoomProvider.clearRoom(roomId);
    }
}
