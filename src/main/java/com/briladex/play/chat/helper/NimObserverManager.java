/*
 * Keeps one app-wide observer of incoming IM messages. Each received batch sends the attachment of
 * every custom message to CustomMessageDispatcher, then posts one UnReadMessageEvent. register and
 * unregister are synchronized and guarded by the registered flag, so the observer is added or
 * removed with the SDK at most once per state change.
 */
package com.briladex.play.chat.helper;

import com.briladex.play.custommessage.CustomMessageDispatcher;
import com.briladex.play.sdk.event.UnReadMessageEvent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * App-wide observer of incoming private messages while logged in: custom messages go to the
 * command dispatcher (order, gift and notice commands), and every batch tells the screens that
 * the unread state changed. register may be called repeatedly; it registers once.
 */
public class NimObserverManager {

    private static NimObserverManager instance;

    private boolean registered;

    /**
     * A single final observer instance is kept so that unregister can pass the same reference the
     * SDK was given.
     */
    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // An empty or null batch posts no unread event.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (IMMessage message : messages) {
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    // The catch is per message, so one bad attachment is skipped and the loop
                    // still reaches the rest and the unread event.
                    try {
                        CustomMessageDispatcher.dispatch(message.getAttachStr());
                    } catch (Exception e) {
                        // A malformed command must not stop the other messages of the batch.
                    }
                }
            }
            // Posted once per batch, after every message is handled, not once per message.
            EventBus.getDefault().post(new UnReadMessageEvent());
        }
    };

    /**
     * The singleton is created lazily; synchronization stops two threads from creating two
     * instances.
     */
    public static synchronized NimObserverManager getInstance() {
        if (instance == null) {
            instance = new NimObserverManager();
        }
        return instance;
    }

    public synchronized void register() {
        if (registered) {
            return;
        }
        // The flag true adds the observer to the SDK; the same call with false in unregister
        // removes it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        registered = true;
    }

    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        registered = false;
    }
}
