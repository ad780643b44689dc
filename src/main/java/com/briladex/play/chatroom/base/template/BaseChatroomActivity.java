/*
 * Opens the screen for a chat room chosen by the room's type. If the user is already in that room,
 * the screen opens at once. Otherwise the current room is left and the new room's info is fetched,
 * with a six-character password asked for when required. Subclasses get roomId, hasPassword and
 * chatRoom from the intent, register the room in init(), then call loadRoomInfo() to connect
 * streams. The static joiningSameRoom is set by enterRoom and later read by the stream callback,
 * so its value comes from the most recent enterRoom call.
 */
package com.briladex.play.chatroom.base.template;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.base.helper.FloatWindowHelper;
import com.briladex.play.chatroom.base.listener.RoomEnterAdapter;
import com.briladex.play.chatroom.base.listener.StreamListener;
import com.briladex.play.chatroom.base.model.ChatRoom;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.dialog.PasswordDialog;
import com.briladex.play.request.room.RoomMessageRequest500020;
import com.briladex.play.request.room.RoomRequest500019;
import com.briladex.play.request.room.RoomRequest500000;
import com.briladex.play.sdk.event.RJoinRoomEvent;
import com.briladex.play.sdk.event.RefreshChatroomEvent;
import com.briladex.play.utils.GiftFileStore;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.utils.text.StringUtils;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

@Route(path = "/go/chatroom")
public abstract class BaseChatroomActivity extends BaseActivity {
    public static final String[] requiredPermissions = {
            Manifest.permission.RECORD_AUDIO
    };
    @Autowired
    long roomId;
    @Autowired
    boolean hasPassword;
    @Autowired
    ChatRoom chatRoom;
    protected Runnable delayedTask;
    protected Runnable timeoutTask;
    protected Handler handler;
    protected static boolean isBackground;
    public static int sessionCount;
    protected String sourceTag = "";
    /**
     * Static and shared by every instance; it is true only when enterRoom's target matches the
     * room ChatRoomManager already holds. When true, the stream callback skips the stream refresh
     * and onRoomReady.
     */
    protected static boolean joiningSameRoom;

    public static void enterRoom(Context context, long roomId, boolean directJoin) {
        enterRoom(context, roomId, directJoin, false);
    }

    public static void enterRoom(Context context, long roomId, boolean directJoin, boolean isGrabOrder) {
        // Overloads end here with no origin and an empty action; the two shorter ones pass
        // isGrabOrder false.
        enterRoom(context, roomId, directJoin, null, isGrabOrder, "");
    }

    public static void enterRoom(Context context, long roomId, boolean directJoin, boolean isGrabOrder, String action) {
        enterRoom(context, roomId, directJoin, null, isGrabOrder, action);
    }


    /**
     * 入口
     */
    public static void enterRoom(Context context, long roomId, boolean directJoin, OriginModel roomOrigin, boolean isGrabOrder, String action) {
        ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom();
        // 已在该房间中, 直接打开页面
        if (chatRoom != null && ChatRoomManager.getInstance().getRoomId() == roomId) {
            joiningSameRoom = true;
            dispatchByRoomType(ChatRoomManager.getInstance().getChatRoom(), roomOrigin, isGrabOrder, action);
            return;
        }

        joiningSameRoom = false;
        // Only a direct join to a room that is not the user's own goes straight to the password
        // prompt. Other cases first try an empty password, and a password-required status sends
        // them back to the prompt. Example: ownRoom 42, roomId 42, directJoin true leads to
        // loadRoomAndEnter with "".
        if (MXApplication.get().getOwnRoom() != roomId && directJoin) {
            askPasswordAndJoin(context, roomId, roomOrigin, isGrabOrder, action);
        } else {
            loadRoomAndEnter(context, roomId, "", roomOrigin, isGrabOrder, action);
        }
    }

    /**
     * The loading dialog is shown and dismissed only when context is a BaseActivity.
     */
    private static void loadRoomAndEnter(Context context, long roomId, String password, OriginModel roomOrigin, boolean isGrabOrder, String action) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseLoadingDialog();
        }
        // The previous room is left and the float window dismissed before the fetch, so a failed
        // fetch still leaves the user outside any room.
        ChatRoomManager.getInstance().leaveRoom();
        FloatWindowHelper.getInstance().dismissFloatWindow(true);

        com.briladex.play.chatroom.base.ChatRoomManager.fetchRoomInfo(context, roomId, password, new RoomEnterAdapter() {
            @Override
            public void onRoomLoaded(ChatRoom room) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissBaseLoadingDialog();
                }
                // Anchor mode is set to the room type, or to 0 when room or its info is null.
                ChatRoomStreamManager.getInstance().setAnchorMode(room != null && room.chatRoomInfo != null ? room.chatRoomInfo.roomType : 0);
                dispatchByRoomType(room, roomOrigin, isGrabOrder, action);
            }

            @Override
            public void onRoomStatus(String message, int status) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissBaseLoadingDialog();
                }

                // 需要输入密码
                if (status == 500109) {
                    askPasswordAndJoin(context, roomId, roomOrigin, isGrabOrder, action);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshChatroomEvent());
                } else if (status == ResultCode.TOKEN_FAIL) {
                    ToastUtils.showToast("请先进行登录");
                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    private static void dispatchByRoomType(ChatRoom room, OriginModel roomOrigin, boolean isGrabOrder, String action) {
        // A null room schedules nothing and opens nothing.
        if (room == null) {
            return;
        }
        // Both gift-store tasks are scheduled on every dispatch, including re-entry to the same
        // room: trimming at ratio 0.75 after 15 seconds, and a refresh after 45 seconds.
        TaskUtils.runInBackgroundDelayed(new Runnable() {
            @Override
            public void run() {
                GiftFileStore.getInstance().trimToRatio(0.75f);
            }
        }, 15 * 1000L);
        TaskUtils.runInBackgroundDelayed(new Runnable() {
            @Override
            public void run() {
                GiftFileStore.getInstance().refresh();
            }
        }, 45 * 1000L);
        // Missing chatRoomInfo leaves roomType at 0, which falls through to the upgrade toast.
        int roomType = 0;
        if (room.chatRoomInfo != null) {
            roomType = room.chatRoomInfo.roomType;
        }
        // The join event is posted only when chatRoomInfo is present, like the roomType lookup above.
        if (room.chatRoomInfo != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RJoinRoomEvent(room.chatRoomInfo.roomId));
        }
        // Only the type-6 route receives isGrabOrder. The range check includes both ends, so 100
        // and 200 open the normal room, while 201 shows the toast.
        if (roomType == 6) {
            RouterHelper.openChatRoomOrder(room, roomOrigin, isGrabOrder, action);
        } else if (roomType == 4) {
            RouterHelper.openChatRoomEmotion(room, roomOrigin, action);
        } else if (roomType == 3) {
            RouterHelper.openChatRoomFm(room, roomOrigin, action);
        } else if (roomType == 8) {
            RouterHelper.openChatRoomFmV2(room, roomOrigin, action);
        } else if (roomType == 7) {
            RouterHelper.openChatRoomBlindDate(room, roomOrigin, action);
        } else if (roomType >= 100 && roomType <= 200) {
            RouterHelper.openChatRoomNormal(room, roomOrigin, action);
        } else {
            ToastUtils.showToast("您当前的版本过低,请升级版本");
        }
    }

    private static void askPasswordAndJoin(final Context context, final long roomId, final OriginModel roomOrigin, final boolean isGrabOrder, final String action) {
        PasswordDialog dialog = new PasswordDialog(context);
        dialog.setOkText("确定");
        dialog.setCancelText("取消");
        dialog.setCallback(new PasswordDialog.PasswordCallback() {
            @Override
            public void onConfirm(String key) {
                // Bad input keeps the dialog open. For example, "12345" shows the error toast,
                // while "123456" closes the dialog and retries the load with that key.
                if (StringUtils.isEmpty(key) || key.length() != 6) {
                    ToastUtils.showToast("密码错误!");
                    return;
                }
                dialog.dismiss();
                loadRoomAndEnter(context, roomId, key, roomOrigin, isGrabOrder, action);
            }

            @Override
            public void onCancel() {
                // Cancelling only closes the dialog; no join is attempted.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void initDataFromIntent(Intent intent) {
        // Reads the same three extras, with the same keys and defaults, as the intent-field
        // injection.
        chatRoom = (ChatRoom) intent.getParcelableExtra("chatRoom");
        roomId = intent.getLongExtra("roomId", 0L);
        hasPassword = intent.getBooleanExtra("isHasPassword", false);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // chatRoom and its chatRoomInfo must be non-null here, since the room id is read from
        // them. The room is published to the application before the room request is sent.
        setContentView(getLayoutId());
        MXApplication.get().setChatRoom(chatRoom);
        // A no-argument Handler binds to the looper of the thread that calls init.
        handler = new  Handler();
        RoomRequest500000 request = new RoomRequest500000();
        request.setRoomId(chatRoom.chatRoomInfo.roomId);
        request.onEvent(MXApplication.get());
    }

    protected void loadRoomInfo() {
        // Each stream update sends a ready request and resets the session id. Only when the room
        // is not being re-entered does it also refresh streams and post onRoomReady to the main
        // thread.
        com.briladex.play.chatroom.base.ChatRoomManager.enterRoom(this, chatRoom.chatRoomInfo.roomId, chatRoom, new StreamListener() {
            @Override
            public void onStreamsUpdated(ChatRoom room, ZegoStreamInfo[] streamList) {
                RoomRequest500019 requestRoomReady = new RoomRequest500019();
                requestRoomReady.setRoomId(room.chatRoomInfo.roomId);
                requestRoomReady.onEvent(MXApplication.get());

                // The session id is reset even when the same room is reopened.
                chatRoomProviderSessionStart();
                // 重新打开已加入的房间时不再刷新流和页面
                if (!joiningSameRoom) {
                    ChatRoomStreamManager.getInstance().refreshStream();
                    TaskUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            onRoomReady();
                        }
                    });
                }
            }

            @Override
            public void onStreamStatus(String message, int status) {
                // A stream failure is shown as a toast and reported with its message and code
                // before the screen closes.
                ToastUtils.showToast(message);
                RoomMessageRequest500020 request = new RoomMessageRequest500020();
                request.setRoomId(chatRoom.chatRoomInfo.roomId);
                request.setMsg(message);
                request.setCode(status);
                request.onEvent(MXApplication.get());
                // 如果流无法连接, finish当前页.
                finish();
            }
        });
    }

    private static void chatRoomProviderSessionStart() {
        // The session id is the current epoch time in milliseconds when streams update.
        ChatRoomManager.getInstance().setSessionId(System.currentTimeMillis());
    }

    public static boolean isAudioRoomType(int roomType) {
        // True only for types 1 and 2.
        return roomType == 1
                || roomType == 2;
    }

    /**
     * Supplies the layout that init passes to setContentView.
     */
    protected abstract int getLayoutId();

    /**
     * Called on the main thread after a stream update, only when the room was not re-entered.
     */
    protected abstract void onRoomReady();
}
