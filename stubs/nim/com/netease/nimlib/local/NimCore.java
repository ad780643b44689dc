// Stand-in for the NetEase NIM SDK (com.netease.nimlib): the in-process IM: login state, what each account has stored, the observers, and the entry points through which messages from other accounts arrive.
package com.netease.nimlib.local;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NimCore {

    private static final NimCore INSTANCE = new NimCore();

    public static NimCore get() {
        return INSTANCE;
    }

    /**
     * What one account keeps on its device: its messages, conversations and blacklist.
     */
    static final class AccountData {
        final List<IMMessageImpl> messages = new ArrayList<>();
        final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        String chattingAccount;
        SessionTypeEnum chattingType = SessionTypeEnum.None;
    }

    final ObserverList<List<IMMessage>> receiveObservers = new ObserverList<>();
    final ObserverList<IMMessage> msgStatusObservers = new ObserverList<>();
    final ObserverList<List<RecentContact>> recentObservers = new ObserverList<>();
    final ObserverList<RecentContact> recentDeletedObservers = new ObserverList<>();
    final ObserverList<AttachmentProgress> progressObservers = new ObserverList<>();
    final ObserverList<List<ChatRoomMessage>> roomReceiveObservers = new ObserverList<>();
    final ObserverList<ChatRoomStatusChangeData> roomStatusObservers = new ObserverList<>();
    final ObserverList<ChatRoomMessage> roomMsgStatusObservers = new ObserverList<>();

    private final Map<String, AccountData> accounts = new HashMap<>();
    private final Map<String, UserInfoImpl> users = new HashMap<>();
    /** Room id to the room's history (what the server keeps). */
    final Map<String, List<ChatRoomMessage>> roomHistory = new HashMap<>();
    /** Room id to this account's member entry, for the rooms it is in. */
    final Map<String, ChatRoomMember> enteredRooms = new HashMap<>();
    /** "roomId/account" to the room profile set by updateMyRoomRole. */
    final Map<String, ChatRoomMember> roomProfiles = new HashMap<>();
    final Map<String, Integer> enterErrors = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    private Context context;
    private String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private MsgAttachmentParser parser;

    private NimCore() {
        services.put(AuthService.class, new AuthServiceImpl(this));
        services.put(MsgService.class, new MsgServiceImpl(this));
        services.put(MsgServiceObserve.class, new MsgServiceObserveImpl(this));
        services.put(ChatRoomService.class, new ChatRoomServiceImpl(this));
        services.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserverImpl(this));
        services.put(FriendService.class, new FriendServiceImpl(this));
        services.put(UserService.class, new UserServiceImpl(this));
    }

    public <T> T service(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no in-process implementation of " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public void init(Context context, LoginInfo info) {
        this.context = context == null ? null : context.getApplicationContext();
        if (info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken())) {
            login(info);
        }
    }

    public Context getContext() {
        return context;
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    /**
     * There is no IM server to ask, so any account that comes with a token is signed in; an
     * empty account or token is refused as a wrong password would be.
     */
    synchronized int login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return ResponseCode.RES_EPASSWORD;
        }
        if (!info.getAccount().equals(account)) {
            enteredRooms.clear();
        }
        account = info.getAccount();
        status = StatusCode.LOGINED;
        userInfo(account);
        return ResponseCode.RES_SUCCESS;
    }

    synchronized void logout() {
        account = null;
        status = StatusCode.UNLOGIN;
        enteredRooms.clear();
    }

    synchronized AccountData data() {
        return data(account);
    }

    synchronized AccountData data(String account) {
        String key = account == null ? "" : account;
        AccountData data = accounts.get(key);
        if (data == null) {
            data = new AccountData();
            accounts.put(key, data);
        }
        return data;
    }

    synchronized boolean blocks(String account, String other) {
        return data(account).blacklist.contains(other);
    }

    synchronized void setParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /**
     * The attachment as the receiving side gets it: a custom attachment is rebuilt from its JSON
     * by the registered parser; without a parser (or when it can't parse) the object is kept.
     */
    MsgAttachment passAttachment(MsgTypeEnum msgType, MsgAttachment attachment) {
        MsgAttachmentParser p;
        synchronized (this) {
            p = parser;
        }
        if (msgType != MsgTypeEnum.custom || attachment == null || p == null) {
            return attachment;
        }
        MsgAttachment parsed = p.parse(attachment.toJson(false));
        return parsed == null ? attachment : parsed;
    }

    // ---------------------------------------------------------------- user info

    synchronized UserInfoImpl userInfo(String account) {
        UserInfoImpl info = users.get(account);
        if (info == null) {
            info = new UserInfoImpl(account);
            users.put(account, info);
        }
        return info;
    }

    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    /**
     * Sets profile fields of any account, as the app's server does through the IM server.
     */
    public synchronized void saveUserInfo(String account, Map<UserInfoFieldEnum, Object> fields) {
        userInfo(account).update(fields);
    }

    // ---------------------------------------------------------------- conversations

    static boolean sameSession(IMMessage message, String sessionId, SessionTypeEnum type) {
        return message.getSessionType() == type && TextUtils.equals(message.getSessionId(), sessionId);
    }

    synchronized IMMessageImpl findStored(AccountData data, String uuid) {
        if (uuid == null) {
            return null;
        }
        for (IMMessageImpl message : data.messages) {
            if (uuid.equals(message.getUuid())) {
                return message;
            }
        }
        return null;
    }

    /**
     * Stores a message (replacing a stored one with the same uuid) unless its config turns
     * local storage off.
     */
    synchronized void store(AccountData data, IMMessageImpl message) {
        if (message.getConfig() != null && !message.getConfig().enablePersist) {
            return;
        }
        IMMessageImpl old = findStored(data, message.getUuid());
        if (old != null) {
            data.messages.remove(old);
        }
        data.messages.add(message);
    }

    synchronized RecentContactImpl recentFor(AccountData data, IMMessage message) {
        String key = RecentContactImpl.key(message.getSessionId(), message.getSessionType());
        RecentContactImpl recent = data.recents.remove(key);
        if (recent == null) {
            recent = new RecentContactImpl(message.getSessionId(), message.getSessionType());
        }
        recent.update(message);
        // most recent conversation last in the map
        data.recents.put(key, recent);
        return recent;
    }

    /**
     * Updates the conversation's last message if this message is not older than it.
     */
    synchronized RecentContactImpl touchRecent(AccountData data, IMMessage message) {
        RecentContactImpl recent = data.recents.get(RecentContactImpl.key(message.getSessionId(), message.getSessionType()));
        if (recent != null && recent.getTime() > message.getTime()) {
            if (TextUtils.equals(recent.getRecentMessageId(), message.getUuid())) {
                recent.setMsgStatus(message.getStatus());
            }
            return recent;
        }
        return recentFor(data, message);
    }

    private static boolean counts(AccountData data, IMMessage message) {
        if (message.getConfig() != null && !message.getConfig().enableUnreadCount) {
            return false;
        }
        if (MsgServiceImpl.CHATTING_ALL.equals(data.chattingAccount)) {
            return false;
        }
        return !(data.chattingType == message.getSessionType() && TextUtils.equals(data.chattingAccount, message.getSessionId()));
    }

    void notifyRecent(RecentContact recent) {
        List<RecentContact> list = new ArrayList<>(1);
        list.add(recent);
        recentObservers.notify(list);
    }

    /**
     * Hands a private message to the account it is addressed to: it is stored there, counted as
     * unread and, when that account is the one signed in, given to the receive observers.
     */
    void deliver(String toAccount, IMMessageImpl message) {
        RecentContactImpl recent;
        boolean current;
        synchronized (this) {
            AccountData data = data(toAccount);
            if (data.blacklist.contains(message.getFromAccount())) {
                return;
            }
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(message.getMsgType() == MsgTypeEnum.audio ? MsgStatusEnum.unread : MsgStatusEnum.success);
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof AudioAttachment && ((FileAttachment) attachment).getPath() != null) {
                message.setAttachStatus(AttachStatusEnum.transferred);
            } else {
                message.setAttachStatus(AttachStatusEnum.def);
            }
            store(data, message);
            recent = touchRecent(data, message);
            if (counts(data, message)) {
                recent.setUnreadCount(recent.getUnreadCount() + 1);
            }
            current = TextUtils.equals(toAccount, account) && status == StatusCode.LOGINED;
        }
        if (current) {
            receiveObservers.notify(Collections.<IMMessage>singletonList(message));
            notifyRecent(recent);
        }
    }

    /**
     * Entry point for a private message from another account to the signed-in one. Build it with
     * MessageBuilder using the sender's account as session id.
     */
    public void receiveMessage(IMMessage message) {
        IMMessageImpl m = ((IMMessageImpl) message).copyForReceiver();
        m.setFromAccount(message.getSessionId());
        deliver(getAccount(), m);
    }

    /**
     * Entry point for a message another member sends into a chat room: it reaches the receive
     * observers only while this account is in that room.
     */
    public void receiveChatRoomMessage(String fromAccount, ChatRoomMessage message) {
        ChatRoomMessageImpl m = (ChatRoomMessageImpl) ((ChatRoomMessageImpl) message).copyForReceiver();
        m.setFromAccount(fromAccount);
        m.setDirect(MsgDirectionEnum.In);
        m.setStatus(MsgStatusEnum.success);
        synchronized (this) {
            ChatRoomServiceImpl.keep(this, m);
            if (!enteredRooms.containsKey(m.getSessionId())) {
                return;
            }
        }
        roomReceiveObservers.notify(Collections.<ChatRoomMessage>singletonList(m));
    }

    /**
     * A member's profile in a chat room: this account's entry while it is in the room, else the
     * room profile the account saved there; null when neither is known.
     */
    public synchronized ChatRoomMember getRoomMember(String roomId, String account) {
        ChatRoomMember member = TextUtils.equals(account, this.account) ? enteredRooms.get(roomId) : null;
        return member != null ? member : roomProfiles.get(roomId + "/" + account);
    }

    /**
     * Entry point for what the app's server sends into a chat room in a member's name (a message
     * it passes on, a gift, a seat change): it reaches everyone in the room, the sender too, with
     * the sender's room profile as the IM server adds it to a member's message.
     */
    public void announceToRoom(String fromAccount, ChatRoomMessage message) {
        ChatRoomMember sender = getRoomMember(message.getSessionId(), fromAccount);
        if (sender != null) {
            ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
            extension.setSenderNick(sender.getNick());
            extension.setSenderAvatar(sender.getAvatar());
            extension.setSenderExtension(sender.getExtension());
            ((ChatRoomMessageImpl) message).setChatRoomMessageExtension(extension);
        }
        receiveChatRoomMessage(fromAccount, message);
    }

    /**
     * Forgets every account, message, room and observer.
     */
    public synchronized void reset() {
        accounts.clear();
        users.clear();
        roomHistory.clear();
        enteredRooms.clear();
        roomProfiles.clear();
        enterErrors.clear();
        account = null;
        status = StatusCode.UNLOGIN;
        parser = null;
        receiveObservers.clear();
        msgStatusObservers.clear();
        recentObservers.clear();
        recentDeletedObservers.clear();
        progressObservers.clear();
        roomReceiveObservers.clear();
        roomStatusObservers.clear();
        roomMsgStatusObservers.clear();
    }
}
