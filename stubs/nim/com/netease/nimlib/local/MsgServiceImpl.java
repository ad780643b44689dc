// Stand-in for the NetEase NIM SDK (com.netease.nimlib): in-process MsgService: sending, history, recent contacts and unread counts from what is stored.
package com.netease.nimlib.local;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MsgServiceImpl implements MsgService {

    static final String CHATTING_ALL = MSG_CHATTING_ACCOUNT_ALL;

    /** Send result when the receiving account has blacklisted the sender. */
    static final int CODE_REFUSED = 7101;

    private static final Comparator<IMMessage> BY_TIME = new Comparator<IMMessage>() {
        @Override
        public int compare(IMMessage a, IMMessage b) {
            return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
        }
    };

    private final NimCore core;

    MsgServiceImpl(NimCore core) {
        this.core = core;
    }

    /**
     * The message gets this account as sender, the time of sending, direction Out and status
     * sending, and is stored; the send completes on the main looper: status success (observers
     * of message status and recent contacts are told), a copy is delivered to the receiving
     * account, and the callback gets onSuccess. Without a login the message fails with 1000; when
     * the receiving account has blacklisted the sender it fails with 7101 and is not delivered.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        final IMMessageImpl m = (IMMessageImpl) message;
        final ResultFuture<Void> future = new ResultFuture<>();
        final String from;
        final RecentContactImpl recent;
        synchronized (core) {
            from = core.getAccount();
            NimCore.AccountData data = core.data();
            m.setFromAccount(from);
            m.setDirect(MsgDirectionEnum.Out);
            if (!resend || m.getTime() == 0) {
                m.setTime(System.currentTimeMillis());
            }
            m.setStatus(from == null ? MsgStatusEnum.fail : MsgStatusEnum.sending);
            m.setInBlackList(false);
            if (m.getAttachment() instanceof FileAttachment) {
                m.setAttachStatus(from == null ? AttachStatusEnum.fail : AttachStatusEnum.transferring);
            }
            core.store(data, m);
            recent = core.touchRecent(data, m);
        }
        core.notifyRecent(recent);
        if (from == null) {
            core.msgStatusObservers.notify(m);
            future.fail(ResponseCode.RES_EXCEPTION);
            return future;
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                RecentContactImpl updated;
                boolean refused = m.getSessionType() == SessionTypeEnum.P2P && core.blocks(m.getSessionId(), from);
                if (refused) {
                    // the receiving account has the sender on its blacklist
                    synchronized (core) {
                        m.setStatus(MsgStatusEnum.fail);
                        m.setInBlackList(true);
                        updated = core.touchRecent(core.data(from), m);
                    }
                    core.msgStatusObservers.notify(m);
                    core.notifyRecent(updated);
                    future.fail(CODE_REFUSED);
                    return;
                }
                synchronized (core) {
                    m.setStatus(MsgStatusEnum.success);
                    if (m.getAttachment() instanceof FileAttachment) {
                        m.setAttachStatus(AttachStatusEnum.transferred);
                    }
                    updated = core.touchRecent(core.data(from), m);
                }
                core.msgStatusObservers.notify(m);
                core.notifyRecent(updated);
                // Only P2P messages reach another account here; a message of any other session
                // type stays with the sender alone, where NIM delivers a team message to the
                // team's members.
                if (m.getSessionType() == SessionTypeEnum.P2P && !TextUtils.equals(m.getSessionId(), from)) {
                    // the receiving account sees the conversation under the sender's account
                    IMMessageImpl copy = m.copyForReceiver();
                    copy.setSessionId(from);
                    core.deliver(m.getSessionId(), copy);
                }
                future.succeed(null);
            }
        });
        return future;
    }

    /**
     * Stores a message built on this device (a tip, say) without sending it; notify hands it to
     * the receive observers as well.
     */
    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        IMMessageImpl m = (IMMessageImpl) message;
        RecentContactImpl recent;
        synchronized (core) {
            if (m.getFromAccount() == null) {
                m.setFromAccount(core.getAccount());
            }
            if (m.getTime() == 0) {
                m.setTime(System.currentTimeMillis());
            }
            NimCore.AccountData data = core.data();
            core.store(data, m);
            recent = core.touchRecent(data, m);
        }
        if (notify) {
            core.receiveObservers.notify(Collections.<IMMessage>singletonList(m));
            core.notifyRecent(recent);
        }
        return ResultFuture.success(null);
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        synchronized (core) {
            NimCore.AccountData data = core.data();
            IMMessageImpl stored = core.findStored(data, message.getUuid());
            if (stored != null && stored != message) {
                stored.setStatus(message.getStatus());
                stored.setAttachStatus(message.getAttachStatus());
            }
            RecentContactImpl recent = data.recents.get(RecentContactImpl.key(message.getSessionId(), message.getSessionType()));
            if (recent != null && TextUtils.equals(recent.getRecentMessageId(), message.getUuid())) {
                recent.setMsgStatus(message.getStatus());
            }
        }
    }

    /**
     * Up to limit stored messages of the anchor's session before (QUERY_OLD) or after
     * (QUERY_NEW) the anchor; asc gives them oldest first. An anchor that was never stored (an
     * empty message) counts from its time, inclusive.
     */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> result = page(anchor, direction, limit, Long.MIN_VALUE, Long.MAX_VALUE, null);
        sort(result, asc);
        return ResultFuture.success(result);
    }

    /**
     * The server's history is the history kept here: messages of the given types between the
     * anchor's time and toTime (toTime 0 means no bound), newest first for QUERY_OLD.
     */
    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryExType(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] msgTypes, boolean persist) {
        // persist is never read: the result is what is already stored here, where NIM with persist
        // also saves the pulled messages to its local database.
        long from = Long.MIN_VALUE;
        long to = Long.MAX_VALUE;
        if (toTime > 0) {
            if (direction == QueryDirectionEnum.QUERY_NEW) {
                to = toTime;
            } else {
                from = toTime;
            }
        }
        List<IMMessage> result = page(anchor, direction, limit, from, to, msgTypes == null ? null : Arrays.asList(msgTypes));
        sort(result, direction == QueryDirectionEnum.QUERY_NEW);
        return ResultFuture.success(result);
    }

    private List<IMMessage> page(IMMessage anchor, QueryDirectionEnum direction, int limit, long from, long to, List<MsgTypeEnum> types) {
        List<IMMessage> session = new ArrayList<>();
        synchronized (core) {
            for (IMMessageImpl message : core.data().messages) {
                if (NimCore.sameSession(message, anchor.getSessionId(), anchor.getSessionType())
                        && (types == null || types.contains(message.getMsgType()))
                        && message.getTime() >= from && message.getTime() <= to) {
                    session.add(message);
                }
            }
        }
        Collections.sort(session, BY_TIME);
        int anchorIndex = -1;
        for (int i = 0; i < session.size(); i++) {
            if (anchor.isTheSame(session.get(i))) {
                anchorIndex = i;
                break;
            }
        }
        List<IMMessage> result = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = session.size() - 1; i >= 0 && result.size() < limit; i--) {
                IMMessage message = session.get(i);
                boolean before = anchorIndex >= 0 ? i < anchorIndex : message.getTime() <= anchor.getTime();
                if (before) {
                    result.add(message);
                }
            }
        } else {
            for (int i = 0; i < session.size() && result.size() < limit; i++) {
                IMMessage message = session.get(i);
                boolean after = anchorIndex >= 0 ? i > anchorIndex : message.getTime() >= anchor.getTime();
                if (after) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    private static void sort(List<IMMessage> list, boolean asc) {
        Collections.sort(list, BY_TIME);
        if (!asc) {
            Collections.reverse(list);
        }
    }

    /**
     * Files of in-process messages are on this device already: a file that exists is reported
     * as transferred (progress and status observers are told), a missing one as failed.
     */
    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        // thumb is never read and nothing is fetched, where NIM downloads the file, or with thumb
        // its thumbnail, from its server.
        final ResultFuture<Void> future = new ResultFuture<>();
        if (!(message.getAttachment() instanceof FileAttachment)) {
            future.fail(ResponseCode.RES_EPARAM);
            return future;
        }
        final FileAttachment attachment = (FileAttachment) message.getAttachment();
        final IMMessage target = message;
        target.setAttachStatus(AttachStatusEnum.transferring);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                boolean present = attachment.getPath() != null;
                target.setAttachStatus(present ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
                updateIMMessageStatus(target);
                if (present) {
                    core.progressObservers.notify(new AttachmentProgress(target.getUuid(), attachment.getSize(), attachment.getSize()));
                }
                core.msgStatusObservers.notify(target);
                if (present) {
                    future.succeed(null);
                } else {
                    future.fail(ResponseCode.RES_ENONEXIST);
                }
            }
        });
        return future;
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        synchronized (core) {
            NimCore.AccountData data = core.data();
            IMMessageImpl stored = core.findStored(data, message.getUuid());
            if (stored != null) {
                data.messages.remove(stored);
            }
        }
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        synchronized (core) {
            Iterator<IMMessageImpl> it = core.data().messages.iterator();
            while (it.hasNext()) {
                if (NimCore.sameSession(it.next(), account, sessionType)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Conversations, the most recent first.
     */
    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return ResultFuture.success(queryRecentContactsBlock());
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list;
        synchronized (core) {
            list = new ArrayList<RecentContact>(core.data().recents.values());
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return a.getTime() > b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
            }
        });
        return list;
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        if (recent == null) {
            return;
        }
        synchronized (core) {
            core.data().recents.remove(RecentContactImpl.key(recent.getContactId(), recent.getSessionType()));
        }
    }

    /**
     * Like deleteRecentContact, and the observers of deleted conversations are told.
     */
    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        RecentContact removed;
        synchronized (core) {
            removed = core.data().recents.remove(RecentContactImpl.key(account, sessionType));
        }
        if (removed != null) {
            core.recentDeletedObservers.notify(removed);
        }
    }

    /**
     * Keeps the conversation's tag and extension as changed by the caller; nobody is told.
     */
    @Override
    public void updateRecent(RecentContact recent) {
        if (!(recent instanceof RecentContactImpl)) {
            return;
        }
        synchronized (core) {
            RecentContactImpl impl = (RecentContactImpl) recent;
            RecentContactImpl stored = core.data().recents.get(impl.key());
            if (stored != null && stored != impl) {
                stored.setTag(impl.getTag());
                stored.setExtension(impl.getExtension());
            } else if (stored == null) {
                core.data().recents.put(impl.key(), impl);
            }
        }
    }

    @Override
    public void updateRecentByMessage(IMMessage message, boolean notify) {
        RecentContactImpl recent;
        synchronized (core) {
            recent = core.recentFor(core.data(), message);
        }
        if (notify) {
            core.notifyRecent(recent);
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent;
        synchronized (core) {
            recent = core.data().recents.get(RecentContactImpl.key(account, sessionType));
            if (recent == null || recent.getUnreadCount() == 0) {
                return;
            }
            recent.setUnreadCount(0);
        }
        core.notifyRecent(recent);
    }

    /**
     * Messages of the session being chatted in add nothing to its unread count, and entering it
     * clears the count.
     */
    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (core) {
            NimCore.AccountData data = core.data();
            data.chattingAccount = account;
            data.chattingType = sessionType;
        }
        if (account != null && !CHATTING_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public int getTotalUnreadCount() {
        int total = 0;
        synchronized (core) {
            for (RecentContactImpl recent : core.data().recents.values()) {
                total += recent.getUnreadCount();
            }
        }
        return total;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        core.setParser(parser);
    }
}
