/*
 * Keeps the single shared state of the room the user is in: its id, the ChatRoom data, the latest
 * sync info, any seat application and a session timestamp. enterRoom registers a NIM message
 * observer. Custom messages from it go to ChatRoomCmdHandler, which calls back the CommandListener
 * methods here, and these mostly forward to the SeatMessageListener; text messages are batched to
 * the same listener. startHeartbeat re-runs loadRoomInfo every 8 seconds. Each run refreshes the
 * sync info, checks that the user is still in the room, requests a seat when needed, and starts or
 * stops publishing the stream. When the user is gone, it calls leaveRoom, which tears down the
 * streams and queues and then calls release to clear the fields.
 */
package com.briladex.play.chatroom.base.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.listener.SyncInfoListener;
import com.briladex.play.chatroom.base.model.ChatRoom;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeTimer;
import com.briladex.play.chatroom.base.view.giftplay.GiftQueue;
import com.briladex.play.chatroom.base.view.orderqueue.service.ApplySeatModel;
import com.briladex.play.chatroom.cmd.ChatRoomCmdHandler;
import com.briladex.play.chatroom.cmd.handler.CommandListener;
import com.briladex.play.chatroom.cmd.model.CloseOpenDoorModel;
import com.briladex.play.chatroom.cmd.model.FreezeRoomCmdDataModel;
import com.briladex.play.chatroom.cmd.model.MuteUserCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatUpdateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.UpdateBackgroundCmdDataModel;
import com.briladex.play.chatroom.cmd.model.UpdateNoticeCmdDataModel;
import com.briladex.play.chatroom.cmd.model.UpdateRoomNameCmdDataModel;
import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.briladex.play.chatroom.model.JoinCmdDataModel;
import com.briladex.play.chatroom.model.SendChatRoomMsgModel;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.common.event.EmojiEvent;
import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.ActivityTracker;
import com.briladex.play.common.util.EmojiManager;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.ui.floatwindow.FloatWindow;
import com.briladex.play.utils.setting.SettingStore;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ChatRoomManager implements CommandListener {

    public long getCurrentUid() {
        return currentUid;
    }

    public void setCurrentUid(long currentUid) {
        this.currentUid = currentUid;
    }

    private long currentUid;

    private static ChatRoomManager instance;

    public ApplySeatModel getApplySeat() {
        return applySeat;
    }

    public void setApplySeat(ApplySeatModel applySeat) {
        this.applySeat = applySeat;
    }

    private ApplySeatModel applySeat;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * resumeRoom treats this as a millisecond timestamp, while leaveRoom resets it to 0.
     */
    private long sessionId;

    /**
     * Activity id of the treasure box last opened in this room.
     */
    private long boxActivityId;

    public long getBoxActivityId() {
        return boxActivityId;
    }

    public void setBoxActivityId(long boxActivityId) {
        this.boxActivityId = boxActivityId;
    }

    /**
     * The heartbeat is stopped first so no queued poll runs against cleared state. The NIM room is
     * exited before chatRoom is nulled, because exitNimChatRoom reads the room id from chatRoom.
     */
    public void release() {
        stopHeartbeat();
        exitNimChatRoom();
        applySeat = null;
        chatRoom = null;
        roomId = 0;
        clearSyncInfo();
    }

    public void clearSyncInfo() {
        syncInfo = null;
    }






    private SeatMessageListener listener;

    public void setListener(SeatMessageListener l) {
        this.listener = l;
    }

    private ChatRoom chatRoom;

    public ChatRoom getChatRoom() {
        return this.chatRoom;
    }

    /**
     * Returns an empty string when there is no room or no room info, so callers never get null
     * from the missing-room case.
     */
    public String getZegoRoomId() {
        if (this.chatRoom == null) return "";
        if (this.chatRoom.chatRoomInfo == null) return "";

        return this.chatRoom.chatRoomInfo.zegoRoomId;
    }

    public String getMixStreamId() {
        if (chatRoom != null && chatRoom.chatRoomInfo != null)
            return chatRoom.chatRoomInfo.mixStreamId;

        return "";
    }

    public void exitNimChatRoom() {
        // A NIM room id of 0 is taken as no NIM room to exit.
        if (chatRoom != null
                && chatRoom.chatRoomInfo != null
                && chatRoom.chatRoomInfo.yxRoomId != 0) {
            NimUIKit.exitedChatRoom(String.valueOf(chatRoom.chatRoomInfo.yxRoomId));
        }
    }

    /**
     * Tears down every part of the room session, ending with release. The server-side exit must
     * run before release, since release sets roomId to 0 and the roomId > 0 check would then skip
     * it.
     */
    public void leaveRoom() {
        GiftFreeTimer.getInstance().reset();
        FloatWindowHelper.getInstance().dismissFloatWindow(true);
        sessionId = 0;
        GiftQueue.clear();
        GiftHitHelper.clearGiftHits();
        GiftHitHelper.clearHitNumMap();
        stopHeartbeat();
        ChatRoomStreamManager.getInstance().stopPublishing();
        ChatRoomStreamManager.getInstance().stopPlaying();
        if (LiveRoomManager.getInstance().getLiveRoom() != null) {
            LiveRoomManager.getInstance().getLiveRoom().logoutRoom();
        }
        if (roomId > 0) {
            com.briladex.play.chatroom.base.ChatRoomManager.exitRoom(MXApplication.get(), roomId);
        }
        BaseChatroomActivity.sessionCount = 0;
        release();
    }

    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    /**
     * Created lazily on the first call, with the class lock re-checking so two racing first calls
     * make a single instance.
     */
    public static ChatRoomManager getInstance() {
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) {
                    instance = new ChatRoomManager();
                }
            }
        }
        return instance;
    }

    public void enterRoom(long roomId, ChatRoom chatRoom) {
        // Calls with no room info or a zero id are ignored and keep the previous room. Otherwise
        // the state is stored and message observing begins.
        if (chatRoom.chatRoomInfo == null || roomId == 0) return;
        this.roomId = roomId;
        this.chatRoom = chatRoom;
        registerMessageObserver(true);
    }

    private void registerMessageObserver(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeReceiveMessage(messageObserver, register);
    }

    private Observer<List<ChatRoomMessage>> messageObserver =
            new Observer<List<ChatRoomMessage>>() {
                @Override
                public void onEvent(List<ChatRoomMessage> messages) {
                    // Custom messages are handed to the command dispatcher with this manager as
                    // the callback. Text messages are collected into one batch for the listener.
                    // Other message types are dropped.
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }
                    // Messages that arrive after leaveRoom has zeroed roomId are ignored.
                    if (roomId == 0) return;
                    ArrayList<ChatRoomMessage> messageArrayList =
                            new ArrayList<ChatRoomMessage>();
                    int size = messages.size();
                    for (int i = 0; i < size; i++) {
                        ChatRoomMessage message = messages.get(i);
                        if (message.getMsgType() == MsgTypeEnum.custom) {
                            String data = message.getAttachStr();
                            ChatRoomCmdHandler
                                    .dispatch(roomId, message, data, ChatRoomManager.this);
                        } else if (message.getMsgType() == MsgTypeEnum.text) {
                            // text messages of type 1 may carry an emoji name
                            try {
                                // A text body that does not parse is swallowed, and the message is
                                // still added to the batch below because the add sits outside the
                                // try.
                                SendChatRoomMsgModel model = JSON.parseObject(message.getContent(), SendChatRoomMsgModel.class);
                                // Only type 1 messages from a uid above 0 whose text matches a
                                // known emoji name post an EmojiEvent.
                                if (model != null && model.type == 1 && model.uid > 0) {
                                    EmojiModel em = EmojiManager.getInstance().getEmojiByName(model.getMsg());
                                    if (em != null) {
                                        EmojiEvent event = new EmojiEvent();
                                        event.uid = model.uid;
                                        event.emoji = em;
                                        EventBus.getDefault().post(event);
                                    }
                                }
                            } catch (Exception e) {
                                // nothing
                            }
                            messageArrayList.add(message);
                        }
                    }
                    // The batch holds only text messages, so a delivery of only custom messages
                    // sends nothing to the listener.
                    if (messageArrayList.isEmpty()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onMessages(messageArrayList);
                    }
                }
            };
    private Handler heartbeatHandler;
    /**
     * This is static, so at most one sync fetch is in flight. It is cleared when a reply arrives
     * and whenever the heartbeat starts or stops.
     */
    private static boolean loading;
    private SyncinfoModel syncInfo;

    /**
     * Any earlier heartbeat is cancelled first, so two loops never run at once. The Handler binds
     * to the calling thread's Looper, so this must be called from a thread that has one.
     */
    public void startHeartbeat() {
        try {
            if (roomId == 0) return;
            if (heartbeatHandler != null) {
                heartbeatHandler.removeCallbacksAndMessages(null);
                heartbeatHandler = null;
            }
            // Clearing the flag makes sure the first poll is not blocked by a fetch still pending
            // from an earlier session.
            loading = false;
            heartbeatHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Pending ticks are removed before loadRoomInfo runs, and if that run calls
                    // leaveRoom the handler becomes null, so the null check below ends the loop.
                    if (heartbeatHandler != null) {
                        heartbeatHandler.removeCallbacksAndMessages(null);
                    }
                    loadRoomInfo(roomId);
                    if (heartbeatHandler != null) {
                        // The next poll is scheduled 8000 ms after each run, so polls stay at
                        // least 8 seconds apart.
                        heartbeatHandler.sendEmptyMessageDelayed(1, 8000);
                    }
                    return false;
                }
            });
            heartbeatHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeRoom() {
        if (roomId > 0) {
            // Five minutes is 300000 ms, so a sessionId of 0 always passes this test and sets the
            // flag.
            if (System.currentTimeMillis() - getInstance().getSessionId() > 5 * 60 * 1000) {
                SettingStore.putBoolean("default_chatroom", true);
            }
            loadRoomInfo(roomId);
        }
    }

    public void loadRoomInfo(long roomId) {
        // A heartbeat tick that arrives while a fetch is outstanding is dropped, not queued.
        if (loading) {
            return;
        }
        // Without an auth token, polling stops entirely until startHeartbeat is called again.
        if (StringUtils.isEmpty(SdkConfig.authToken)) {
            stopHeartbeat();
            return;
        }
        this.roomId = roomId;
        // leave the room unless a chat room page or the float window is still shown
        boolean isChatRoomOpen = false;
        ActivityTracker tracer = ActivityTracker.getInstance();
        Stack<Activity> activityStack = tracer.activityStack;
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity instanceof BaseChatroomActivity) {
                    isChatRoomOpen = true;
                    break;
                }
            }
        }


        boolean isFloatShow = FloatWindow.get() != null && FloatWindow.get().isShowing();
        // The check runs before any network request, so a closed room page ends the session on the
        // next poll.
        if (!isFloatShow && !isChatRoomOpen) {
            leaveRoom();
            return;
        }
        // The flag is set before the async fetch and cleared first thing in the callback, even
        // when the model is null.
        loading = true;
        com.briladex.play.chatroom.base.ChatRoomManager.fetchSyncInfo(
                MXApplication.get(), this.roomId, new SyncInfoListener() {
                    @Override
                    public void onSyncInfo(SyncinfoModel model) {
                        loading = false;
                        if (model != null) {
                            syncInfo = model;
                            // Skipped when release has already nulled chatRoom or its info,
                            // as for a reply that arrives after leaving.
                            if (chatRoom != null && chatRoom.chatRoomInfo != null) {
                                chatRoom.chatRoomInfo.host = syncInfo.host;
                            }
                            // the user is no longer in the room
                            if (!model.isInRoom) {
                                Activity activity = ActivityTracker.getInstance().getResumedActivity();
                                if (activity instanceof BaseChatroomActivity) {
                                    // Only the resumed activity is finished, and only when it is a
                                    // chat room page. Any other chat room activities in the stack
                                    // are left alone.
                                    activity.finish();
                                }
                                leaveRoom();
                                return;
                            }
                            StatusCode statusCode = NIMClient.getStatus();
                            // A positive leaveTime while NIM is logged in sends one seat
                            // application, with no callback.
                            if (model.leaveTime > 0 && statusCode == StatusCode.LOGINED) {
                                SeatRequests.applySeatOnce(MXApplication.get(),
                                        ChatRoomManager.this.roomId, null);
                            }
                            // publish only while the door is open and the user is on a seat
                            if (model.roomInfo != null && model.roomInfo.closeDoor == 1) {
                                ChatRoomStreamManager.getInstance().stopPublishing();
                            } else {
                                if (!isOnSeat()) {
                                    ChatRoomStreamManager.getInstance().stopPublishing();
                                } else {
                                    ChatRoomStreamManager.getInstance().publishStream();
                                }
                            }
                            // Subscribers receive the full sync model after the stream state has
                            // been updated.
                            EventBus.getDefault().post(model);
                        }
                    }
                }
        );
    }

    /**
     * The host always counts as seated. A guest counts only when the entry's user matches the
     * current uid and seatStatus is 1, and with no sync info yet the answer is false.
     */
    public boolean isOnSeat() {
        if (syncInfo == null) {
            return false;
        }
        if (syncInfo.host != null && UserSettings.getInstance().getUid() == syncInfo.host.uid) {
            return true;
        }
        if (syncInfo.guests == null || syncInfo.guests.isEmpty()) {
            return false;
        }
        int size = syncInfo.guests.size();
        for (int i = 0; i < size; i++) {
            ChatRoomGuest guest = syncInfo.guests.get(i);
            if (guest != null && guest.user != null && guest.user.uid == UserSettings.getInstance().getUid() && guest.seatStatus == 1) {
                return true;
            }
        }
        return false;
    }

    public boolean isHost() {
        if (syncInfo == null) {
            return false;
        }
        return syncInfo.host != null && UserSettings.getInstance().getUid() == syncInfo.host.uid;
    }

    public void stopHeartbeat() {
        try {
            if (heartbeatHandler != null) {
                heartbeatHandler.removeCallbacksAndMessages(null);
                heartbeatHandler = null;
            }
            // Clearing the flag lets the next loadRoomInfo call fetch again, even if a reply from
            // the stopped loop never arrives.
            loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJoin(JoinCmdDataModel data) {
        if (data != null)
            EventBus.getDefault().post(data);
    }

    @Override
    public void onUpdateRoomName(UpdateRoomNameCmdDataModel data) {
        // Room name, background and notice changes ignore the command data and refetch the full
        // sync info instead.
        ChatRoomManager.getInstance().loadRoomInfo(roomId);
    }

    @Override
    public void onUpdateBackground(UpdateBackgroundCmdDataModel data) {
        ChatRoomManager.getInstance().loadRoomInfo(roomId);
    }

    @Override
    public void onUpdateNotice(UpdateNoticeCmdDataModel data) {
        ChatRoomManager.getInstance().loadRoomInfo(roomId);
    }

    @Override
    public void onFreezeRoom(FreezeRoomCmdDataModel data) {
    }

    @Override
    public void onMessage(ChatRoomMessage message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onMuteUser(MuteUserCmdDataModel data) {
        if (listener != null) {
            listener.onMuteChanged(data);
        }
    }

    /**
     * Command-to-listener mapping: a seat update goes to onSeatLeft, a state change to
     * onSeatUpdated, seat up to onSeatLocked, and seat down to onSeatJoined.
     */
    @Override
    public void onSeatUpdate(SeatUpdateCmdDataModel data) {
        if (listener != null) {
            listener.onSeatLeft(data);
        }
    }

    @Override
    public void onSeatStateChanged(SeatUpdateCmdDataModel data) {
        if (listener != null) {
            listener.onSeatUpdated(data);
        }
    }

    @Override
    public void onSeatUp(SeatUpdateCmdDataModel data) {
        if (listener != null) {
            listener.onSeatLocked(data);
        }
    }

    @Override
    public void onCloseOpenDoor(CloseOpenDoorModel data) {
        if (listener != null) {
            listener.onDoorToggled(data);
        }
    }

    /**
     * A door state change is reported through onDoorClosed, while the door toggle command above
     * uses onDoorToggled.
     */
    @Override
    public void onDoorStateChanged(CloseOpenDoorModel data) {
        if (listener != null) {
            listener.onDoorClosed(data);
        }
    }

    @Override
    public void onSeatDown(SeatUpdateCmdDataModel data) {
        if (listener != null) {
            listener.onSeatJoined(data);
        }
    }

    @Override
    public void onGiftMessage(ChatRoomMessage message, GiftCmdDataModel giftCmdDataModel) {
        if (listener != null) {
            listener.onGiftMessage(message, giftCmdDataModel);
        }
    }

    /**
     * Room refresh, exit and clear commands are accepted but take no action here, and neither does
     * freeze.
     */
    @Override
    public void onRoomRefresh() {
    }

    @Override
    public void onRoomExit() {

    }

    @Override
    public void onRoomClear() {

    }
}
