// Stand-in for the NetEase NIM SDK (com.netease.nimlib): in-process ChatRoomService: entering and leaving rooms, room history, this account's room profile.
package com.netease.nimlib.local;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatRoomServiceImpl implements ChatRoomService {

    private final NimCore core;

    ChatRoomServiceImpl(NimCore core) {
        this.core = core;
    }

    /**
     * Adds a message to its room's history unless its config skips history.
     */
    static void keep(NimCore core, ChatRoomMessage message) {
        if (message.getChatRoomConfig() != null && message.getChatRoomConfig().skipHistory) {
            return;
        }
        synchronized (core) {
            List<ChatRoomMessage> history = core.roomHistory.get(message.getSessionId());
            if (history == null) {
                history = new ArrayList<>();
                core.roomHistory.put(message.getSessionId(), history);
            }
            history.add(message);
        }
    }

    private static String profileKey(String roomId, String account) {
        return roomId + "/" + account;
    }

    /**
     * Needs a signed-in account (else 1000, kept as the room's enter error code). The member
     * entry takes the nick, avatar and extension of the request, else of the saved room profile,
     * else of the user profile. Observers of room status then see LOGINED and the callback gets
     * the result.
     */
    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        // retryCount is never read, as nothing connects here; in NIM it bounds the attempts to
        // reach the room's server.
        final ResultFuture<EnterChatRoomResultData> future = new ResultFuture<>();
        final String roomId = data.getRoomId();
        final ChatRoomMember member;
        synchronized (core) {
            String account = core.getAccount();
            if (account == null || core.getStatus() != StatusCode.LOGINED) {
                core.enterErrors.put(roomId, ResponseCode.RES_EXCEPTION);
                postFailure(future, ResponseCode.RES_EXCEPTION);
                return future;
            }
            if (TextUtils.isEmpty(roomId)) {
                postFailure(future, ResponseCode.RES_ENONEXIST);
                return future;
            }
            ChatRoomMember profile = core.roomProfiles.get(profileKey(roomId, account));
            NimUserInfo info = core.getUserInfo(account);
            member = new ChatRoomMember();
            member.setRoomId(roomId);
            member.setAccount(account);
            member.setOnline(true);
            member.setEnterTime(System.currentTimeMillis());
            member.setNick(data.getNick() != null ? data.getNick()
                    : profile != null && profile.getNick() != null ? profile.getNick()
                    : info != null ? info.getName() : null);
            member.setAvatar(data.getAvatar() != null ? data.getAvatar()
                    : profile != null && profile.getAvatar() != null ? profile.getAvatar()
                    : info != null ? info.getAvatar() : null);
            member.setExtension(data.getExtension() != null ? data.getExtension()
                    : profile != null ? profile.getExtension() : null);
            core.enteredRooms.put(roomId, member);
            core.enterErrors.remove(roomId);
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                core.roomStatusObservers.notify(new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId));
                future.succeed(new EnterChatRoomResultData(roomId, member));
            }
        });
        return future;
    }

    private static <T> void postFailure(final ResultFuture<T> future, final int code) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                future.fail(code);
            }
        });
    }

    @Override
    public void exitChatRoom(String roomId) {
        synchronized (core) {
            core.enteredRooms.remove(roomId);
        }
    }

    @Override
    public int getEnterErrorCode(String roomId) {
        synchronized (core) {
            Integer code = core.enterErrors.get(roomId);
            return code == null ? 0 : code;
        }
    }

    /**
     * Only inside an entered room (else 13002). The message gets this account as sender, the
     * sender's room profile as extension, and goes into the room history; the other members are
     * not in this process, so no receive observer here gets it back.
     */
    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        final ChatRoomMessageImpl m = (ChatRoomMessageImpl) message;
        final ResultFuture<Void> future = new ResultFuture<>();
        synchronized (core) {
            ChatRoomMember member = core.enteredRooms.get(m.getSessionId());
            if (member == null) {
                m.setStatus(MsgStatusEnum.fail);
                postFailure(future, ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
                return future;
            }
            m.setFromAccount(member.getAccount());
            m.setDirect(MsgDirectionEnum.Out);
            if (!resend) {
                m.setTime(System.currentTimeMillis());
            }
            ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
            extension.setSenderNick(member.getNick());
            extension.setSenderAvatar(member.getAvatar());
            extension.setSenderExtension(member.getExtension());
            m.setChatRoomMessageExtension(extension);
        }
        keep(core, m);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                m.setStatus(MsgStatusEnum.success);
                core.roomMsgStatusObservers.notify(m);
                future.succeed(null);
            }
        });
        return future;
    }

    /**
     * Sets this account's nick, avatar and extension in a room: for the current visit, and with
     * needSave also for later visits.
     */
    @Override
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify, Map<String, Object> notifyExtension) {
        // needNotify and notifyExtension are never read, so no member of the room is told of the
        // change, where NIM with needNotify sends the room a notification carrying
        // notifyExtension.
        synchronized (core) {
            String account = core.getAccount();
            if (account == null) {
                return ResultFuture.failure(ResponseCode.RES_EXCEPTION);
            }
            if (update.isNeedSave()) {
                ChatRoomMember profile = core.roomProfiles.get(profileKey(roomId, account));
                if (profile == null) {
                    profile = new ChatRoomMember();
                    profile.setRoomId(roomId);
                    profile.setAccount(account);
                    core.roomProfiles.put(profileKey(roomId, account), profile);
                }
                apply(profile, update);
            }
            ChatRoomMember member = core.enteredRooms.get(roomId);
            if (member != null) {
                apply(member, update);
            }
        }
        return ResultFuture.success(null);
    }

    private static void apply(ChatRoomMember member, ChatRoomMemberUpdate update) {
        if (update.getNick() != null) {
            member.setNick(update.getNick());
        }
        if (update.getAvatar() != null) {
            member.setAvatar(update.getAvatar());
        }
        if (update.getExtension() != null) {
            member.setExtension(update.getExtension());
        }
    }

    /**
     * Up to limit messages of the room's history older than startTime (0: now), newest first.
     */
    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        // Only the history kept in this process by keep is searched, where NIM pulls the room's
        // history from its server.
        long before = startTime <= 0 ? Long.MAX_VALUE : startTime;
        List<ChatRoomMessage> result = new ArrayList<>();
        synchronized (core) {
            List<ChatRoomMessage> history = core.roomHistory.get(roomId);
            if (history != null) {
                for (int i = history.size() - 1; i >= 0 && result.size() < limit; i--) {
                    if (history.get(i).getTime() < before) {
                        result.add(history.get(i));
                    }
                }
            }
        }
        return ResultFuture.success(result);
    }
}
