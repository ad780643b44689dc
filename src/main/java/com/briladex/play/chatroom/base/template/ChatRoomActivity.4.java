package com.briladex.play.chatroom.base.template;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.action.szcyc.MainDialog;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.base.helper.FloatWindowHelper;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.movie.MovieView;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.view.ChatRoomEnterView;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.cmd.model.LoginRoomGiftModel;
import com.briladex.play.chatroom.cmd.model.TalkingCmdDataModel;
import com.briladex.play.chatroom.cmd.model.TalkingCustomModel;
import com.briladex.play.chatroom.event.AtMessageEvent;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.model.JoinCmdDataModel;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.module.ModuleProxy;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.ChatRoomOfficialNoticeRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.sdk.event.SwitchFragmentEvent;
import com.briladex.play.share.ChatRoomDialog;
import com.briladex.play.ui.floatwindow.PermissionUtil;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TtsSpeaker;
import com.briladex.play.utils.text.StringChecker;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/go/chatroomfm/main")
public class ChatRoomActivity extends BaseChatroomActivity implements View.OnClickListener,
        SeatMessageListener, ChatRoomMsgListPanel.OnMessageClickListener, IEmoticonSelectedListener, ModuleProxy {
    private static volatile boolean activityAlive = false;

    private static final int REQUEST_CODE_FLOAT = 2;
    protected static final int HANDLE_MSG_REFRESH_ENTER_VIEW = 2;
    protected static final int HANDLE_REQ_PERMISSION = 5;
    protected static final int HANDLE_ROOM_ATTENTION_MSG = 6;
    protected static final int HANDLE_REFRESH_NEW_MSG_VIEW = 7;
    protected static final int HANDLE_LOAD_OFFICIAL_NOTICE = 8;
    protected static final int HANDLE_REFRESH_OFFICIAL_NOTICE = 9;
    protected static final int HANDLE_LOGIN_GIFT_MSG = 16;
    /**
     * 显示 @ 消息列表提示框
     */
    protected static final int REFRESH_AT_MSG_VIEW = 17;
    @Autowired
    String chatRoomId;
    private long longDelayMillis = 1000 * 60 * 5;
    private TextView titleText;
    protected ImageView backgroundImage;
    protected Handler handler2;
    protected MRecyclerView guestList;
    protected ChatRoomGuestAdapter guestAdapter;
    private WheatHeadView wheatHeadView;
    private Banner banner;
    private LoginRoomGiftModel loginGiftModel;
    private ChatRoomEnterView enterView;//进入房间显示
    protected WheatHeadView wheatHeadView2;
    protected ChatRoomMsgListPanel msgListPanel;//消息显示
    // 表情
    protected EmoticonPickerView emoticonPicker;
    private ImageView backView;
    private ImageView settingsIcon;
    private ImageView collectIcon;
    private View newMessageBar;
    private TextView newMessageText;
    private int unreadCount;
    private boolean keyboardShown;
    private boolean emojiPanelOpen = false;//是否打开表盘
    private View atInputBarView;
    private AtMessageEvent atMessageEvent;// At消息
    private ImageView boxActivityImage;
    private ChatRoomDialog shareDialog;
    private AskDialog permissionDialog;
    private MainDialog szcycDialog;
    RelativeLayout movieContainer;
    private TtsSpeaker chatRoomHelper;
    private void createHandler() {
        handler2 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what values appear in the chain below are handled here; what value 3 is
                // left unhandled and any unmatched value falls through, and the callback returns
                // false, so a Handler.handleMessage override would still run.
                if (msg.what == HANDLE_MSG_REFRESH_ENTER_VIEW) {
                    JoinCmdDataModel model = (JoinCmdDataModel) msg.obj;
                    if (model != null) {
                        enterView.setJoinModel(model);
                    }
                } else if (msg.what != 3) {
                    if (msg.what == HANDLE_LOAD_OFFICIAL_NOTICE) {
                        loadOfficialNotice();
                    } else if (msg.what == HANDLE_REFRESH_OFFICIAL_NOTICE) {
                        // The notice is shown only if it is non-empty and the room has already
                        // been loaded; otherwise the message is dropped, not retried.
                        if (msg.obj != null && !StringChecker.isEmpty(msg.obj.toString()) && chatRoom != null && chatRoom.chatRoomInfo != null) {
                            BaseCmdModel cmd2 = new BaseCmdModel();
                            // The local message is built from the same command model as server
                            // messages, so the list panel renders it with the normal
                            // custom-message path.
                            cmd2.setType(700002);
                            cmd2.setData(msg.obj.toString());
                            cmd2.setRoomId(chatRoom.chatRoomInfo.roomId);
                            ChatRoomMessage message1 = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), cmd2);
                            Map<String, Object> map = new HashMap<>();
                            map.put("uid", UserSettings.getInstance().getUid());
                            map.put("nickname", UserSettings.getInstance().getNickname());
                            map.put("avatar", UserSettings.getInstance().getAvatarUrl());
                            message1.setRemoteExtension(map);
                            CustomChatRoomMessageConfig config = new CustomChatRoomMessageConfig();
                            // skipHistory keeps this message out of the room history, and setting
                            // the status to success stops the list from showing it as pending or
                            // failed.
                            config.skipHistory = true;
                            message1.setChatRoomConfig(config);
                            message1.setStatus(MsgStatusEnum.success);
                            ArrayList<ChatRoomMessage> chatRoomMessageList = new ArrayList<>();
                            chatRoomMessageList.add(message1);
                            if (msgListPanel != null) {
                                msgListPanel.onIncomingMessage(chatRoomMessageList);
                            }
                            // Injecting a message into the list can push the last item off screen,
                            // so the new-message bar is refreshed with a count of one.
                            scheduleMessageUpdate(1);
                        }
                    } else if (msg.what == HANDLE_LOGIN_GIFT_MSG) {
                        if (chatRoom != null && chatRoom.chatRoomInfo != null) {
                            BaseCmdModel cmd2 = new BaseCmdModel();
                            cmd2.setType(700004);
                            // loginGiftModel may still be null here; the serialized data is then
                            // whatever FastJson produces for null.
                            cmd2.setData(FastJson.toJSONString(loginGiftModel));
                            cmd2.setRoomId(chatRoom.chatRoomInfo.roomId);
                            ChatRoomMessage message1 = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), cmd2);
                            CustomChatRoomMessageConfig config = new CustomChatRoomMessageConfig();
                            config.skipHistory = true;
                            message1.setChatRoomConfig(config);
                            message1.setStatus(MsgStatusEnum.success);
                            ArrayList<ChatRoomMessage> chatRoomMessageList = new ArrayList<>();
                            chatRoomMessageList.add(message1);
                            if (msgListPanel != null) {
                                msgListPanel.onIncomingMessage(chatRoomMessageList);
                            }
                            scheduleMessageUpdate(1);
                        }
                    } else if (msg.what == 4) {
                        // 每秒上报一次自己的说话音量
                        float level = 0;
                        // The capture level stays 0 when no live room exists, which fails the
                        // level > 1 check, so nothing is sent.
                        if (LiveRoomManager.getInstance().getLiveRoom() != null) {
                            level = LiveRoomManager.getInstance().getLiveRoom().getCaptureSoundLevel();
                        }
                        // Volume is reported only while actually speaking: the level is above 1,
                        // the mic is not muted, the speaker is off, and a room with a positive id
                        // is known.
                        if (level > 1 && !ChatRoomStreamManager.getInstance().isMicrophoneMuted() && !ChatRoomStreamManager.getInstance().isSpeakerOn() && chatRoom != null && chatRoom.chatRoomInfo != null && chatRoom.chatRoomInfo.roomId > 0) {
                            TalkingCustomModel cmd2 = new TalkingCustomModel();
                            cmd2.setRoomId(chatRoom.chatRoomInfo.roomId);
                            cmd2.setType(700001);
                            TalkingCmdDataModel data = new TalkingCmdDataModel();
                            data.setUid(UserSettings.getInstance().getUid());
                            data.setVolume(level);
                            cmd2.setData(JSON.toJSONString(data));
                            ChatRoomMessage message1 = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), cmd2);
                            // Subscribers on the local EventBus get the same volume data the room
                            // receives, so local seat animations need no server round trip.
                            EventBus.getDefault().post(data);

                            Map<String, Object> map = new HashMap<>();
                            map.put("uid", UserSettings.getInstance().getUid());
                            map.put("nickname", UserSettings.getInstance().getNickname());
                            message1.setRemoteExtension(map);
                            message1.setStatus(MsgStatusEnum.success);
                            CustomChatRoomMessageConfig config = new CustomChatRoomMessageConfig();
                            config.skipHistory = true;
                            message1.setChatRoomConfig(config);
                            // Unlike the notice, gift and attention messages, this one goes to the
                            // server, so other members see who is talking.
                            NIMChatRoomSDK.getChatRoomService().sendMessage(message1, true);
                        }
                        // The next poll is queued on every pass, whether or not anything was sent,
                        // so this loop runs each second until onDestroy removes all messages.
                        handler2.sendEmptyMessageDelayed(4, 1000);
                    } else if (msg.what == HANDLE_REQ_PERMISSION) {
                        // Request code 1 is used for this request; the result is handled outside
                        // the code here.
                        ActivityCompat.requestPermissions(ChatRoomActivity.this,
                                BaseChatroomActivity.requiredPermissions, 1);
                    } else if (msg.what == HANDLE_ROOM_ATTENTION_MSG) {
                        // The prompt is inserted only while roomAttention is 0. Unlike the other
                        // branches, chatRoomInfo is not checked for null before its fields are
                        // read.
                        if (chatRoom != null && chatRoom.roomAttention == 0) {
                            BaseCmdModel cmd2 = new BaseCmdModel();
                            cmd2.setType(700003);
                            cmd2.setData(FastJson.toJSONString(loginGiftModel));
                            cmd2.setRoomId(chatRoom.chatRoomInfo.roomId);
                            ChatRoomMessage message1 = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), cmd2);
                            CustomChatRoomMessageConfig config = new CustomChatRoomMessageConfig();
                            config.skipHistory = true;
                            message1.setChatRoomConfig(config);
                            message1.setStatus(MsgStatusEnum.success);
                            ArrayList<ChatRoomMessage> chatRoomMessageList = new ArrayList<>();
                            chatRoomMessageList.add(message1);
                            if (msgListPanel != null) {
                                msgListPanel.onIncomingMessage(chatRoomMessageList);
                            }
                            scheduleMessageUpdate(1);
                        }
                    }
                    // 刷新 消息 列表
                    else if (msg.what == HANDLE_REFRESH_NEW_MSG_VIEW) {
                        // An active @ event owns the bar, so plain unread counts neither overwrite
                        // its text nor hide it.
                        if (atMessageEvent == null) {
                            if (msgListPanel != null && !msgListPanel.isLastMessageVisible()) {
                                // arg1 carries how many messages arrived; the count only grows
                                // while the user is scrolled away from the bottom.
                                unreadCount += msg.arg1;
                                // The bar stays hidden while the keyboard is open, since it would
                                // sit over the input area.
                                if (!keyboardShown && unreadCount > 0) {
                                    newMessageText.setText(unreadCount + "条新消息");
                                    newMessageBar.setVisibility(View.VISIBLE);
                                } else {
                                    newMessageBar.setVisibility(View.GONE);
                                }
                            } else {
                                // Reaching the bottom means everything has been seen, so the count
                                // restarts from zero.
                                unreadCount = 0;
                                newMessageBar.setVisibility(View.GONE);
                            }
                        }
                    } else if (msg.what == REFRESH_AT_MSG_VIEW) {
                        if (msgListPanel != null && !msgListPanel.isLastMessageVisible()) {
                            if (!keyboardShown && atMessageEvent != null) {
                                // The @ hint replaces the unread-count text; it appears only when
                                // the user is scrolled up and the keyboard is hidden.
                                newMessageText.setText("有人@了你");
                                newMessageBar.setVisibility(View.VISIBLE);
                            }
                        } else {
                            unreadCount = 0;
                            newMessageBar.setVisibility(View.GONE);
                        }
                    }
                }
                return false;
            }
        });
    }
    /**
     * Fetches the official notice and hands it back through handler2, so the list is only updated
     * on the handler's thread.
     */
    private void loadOfficialNotice() {
        // 加载聊天室官方通知
        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        // A failed request is ignored, so no notice is shown and nothing retries.
        presenter.loadOfficialNotice(this.roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleOfficialNotice((ChatRoomOfficialNoticeRespBean) response);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void handleOfficialNotice(ChatRoomOfficialNoticeRespBean bean) {
                // A result code of 0 is taken as success; any other code, missing data or an empty
                // notice shows nothing.
                if (bean != null && bean.getResultCode() == 0) {
                    if (bean.hasData() && !StringUtils.isEmpty(bean.getData().getOfficialNotice())) {
                        // handler2 is checked again because the request may finish after the
                        // activity is gone.
                        if (handler2 != null) {
                            handler2.obtainMessage(ChatRoomActivity.HANDLE_REFRESH_OFFICIAL_NOTICE, bean.getData().getOfficialNotice()).sendToTarget();
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Only the first child of movieContainer is treated as the player; other children are not
        // paused.
        if (movieContainer != null && movieContainer.getChildCount() > 0) {
            View view = movieContainer.getChildAt(0);
            if (view instanceof MovieView) {
                ((MovieView) view).pause();
            }
        }
        if (msgListPanel != null) {
            msgListPanel.onPause();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Coming back into the room replaces the floating mini window, so the two never show at
        // once.
        FloatWindowHelper.getInstance().hideFloatWindow();
        if (movieContainer != null && movieContainer.getChildCount() > 0) {
            View view = movieContainer.getChildAt(0);
            if (view instanceof MovieView) {
                ((MovieView) view).resume();
            }
        }
        if (msgListPanel != null) {
            msgListPanel.onResume();
        }
        refreshMusicPanel();
    }
    /**
     * The leave step is passed as the deferred task, so if permission is missing, leaving happens
     * through the permission flow instead of right away.
     */
    private void requestPermissionThenExit() {
        runWithPermissionOrDefer(null, new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        }, 0);
    }
    protected void runWithPermission(Runnable runnable) {
        runWithPermissionOrDefer(runnable, null, 0);
    }
    /*** 需要先检查权限的操作 */
    protected void runWithPermissionOrDefer(Runnable runnable, Runnable defer, long delayMs) {
        // 检查权限
        if (handler2 == null) {
            // Before the handler exists nothing runs, not even the deferred task.
            return;
        }
        boolean hasPermissionsGranted = hasPermissionsGranted(requiredPermissions);
        // 获取权限
        if (!hasPermissionsGranted) {
            delayedTask = runnable;
            timeoutTask = defer;
            // Removing pending requests first means repeated calls cause one permission prompt,
            // and the last caller's tasks win.
            handler2.removeMessages(HANDLE_REQ_PERMISSION);
            handler2.sendEmptyMessageDelayed(HANDLE_REQ_PERMISSION, delayMs);
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }
    @Override
    public void onBackPressed() {
        if (movieContainer != null && movieContainer.getChildCount() > 0) {
            View view = movieContainer.getChildAt(0);
            if (view instanceof MovieView) {
                // A playing movie takes the back press first; the room is neither shrunk nor left
                // when the movie handles it.
                boolean vStopped = ((MovieView) view).handleBackPressed();
                if (vStopped) {
                    return;
                }
            }
        }
        // Back closes the emoji panel before doing anything else, and also hides the @ input bar.
        if (emoticonPicker != null && emoticonPicker.getVisibility() == View.VISIBLE) {
            atInputBarView.setVisibility(View.INVISIBLE);
            emoticonPicker.setVisibility(View.GONE);
            emojiPanelOpen = false;
            updateTopBarLayout();
        } else {
            // When the permission dialog is shown the activity stays open, so the user's choice
            // decides what happens next.
            if (!checkFloatPermission()) {
                super.onBackPressed();
            }
        }
    }
    // 离开时切换为小窗；弹出权限对话框时返回 true
    private boolean checkFloatPermission() {
        if (chatRoom != null && chatRoom.chatRoomInfo != null) {
            // A room with closeDoor set to 1 is left outright instead of shrinking into a window.
            if (chatRoom.chatRoomInfo.closeDoor == 1) {
                leaveRoom();
                return false;
            }
            if (!PermissionUtil.hasPermission(this)) {
                permissionDialog = new AskDialog(this).setMessage("暂未开启悬浮框权限，打开才能使用小窗哦").setCancelText("关闭").setOkText("去设置").setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        permissionDialog.dismiss();
                        // The settings screen for overlay permission exists only from API 23;
                        // below that, OK just closes the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestOverlayPermission(REQUEST_CODE_FLOAT);
                        }
                    }

                    @Override
                    public void onCancelButtonClick() {
                        permissionDialog.dismiss();
                        leaveRoom();
                    }
                });
                // Touching outside cannot dismiss the dialog, because that would leave the user
                // with neither a window nor a left room.
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.show();
                return true;
            } else {
                FloatWindowHelper.getInstance().showChatRoomWindow(chatRoom.chatRoomInfo.coverUrl, chatRoom.chatRoomInfo.roomName);
            }
        }
        return false;
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestOverlayPermission(int code) {
        Intent intent = new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package URI opens the overlay setting for this app directly instead of the full list
        // of apps.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, code);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FLOAT) {
            try {
                // The check runs again after returning from settings, since the result code does
                // not say whether the permission was granted.
                if (PermissionUtil.hasPermissionOnActivityResult(this)) {
                    if (chatRoom != null && chatRoom.chatRoomInfo != null) {
                        FloatWindowHelper.getInstance().showChatRoomWindow(chatRoom.chatRoomInfo.coverUrl, chatRoom.chatRoomInfo.roomName);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 6) {
            try {
                if (PermissionUtil.hasPermissionOnActivityResult(this)) {
                    FloatWindowHelper.getInstance().showChatRoomWindow(chatRoom.chatRoomInfo.coverUrl, chatRoom.chatRoomInfo.roomName);
                    SwitchFragmentEvent changeStatusEvent = new SwitchFragmentEvent();
                    changeStatusEvent.setTabId(4);
                    EventBus.getDefault().post(changeStatusEvent);
                    RouterHelper.openMainActivity();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every other request code goes to the share dialog, which must already exist by then.
            this.shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void finish() {
        // activityAlive is cleared here as well as in onDestroy, so it turns false as soon as
        // finishing starts.
        activityAlive = false;
        // 取消会话监听
        ChatRoomManager.getInstance().setListener((SeatMessageListener) null);
        super.finish();
    }
    @Override
    protected void onDestroy() {
        if (movieContainer != null && movieContainer.getChildCount() > 0) {
            View view = movieContainer.getChildAt(0);
            if (view instanceof MovieView) {
                ((MovieView) view).stop();
            }
        }
        if (szcycDialog!=null && szcycDialog.isShowing()){
            szcycDialog.dismiss();
        }
        super.onDestroy();
        if (chatRoomHelper != null) {
            chatRoomHelper.release();
        }
        if (banner != null) {
            banner.stopAutoPlay();
            banner = null;
        }
        if (handler2 != null) {
            // Clearing all messages stops the one-second volume loop and any delayed permission
            // request.
            handler2.removeCallbacksAndMessages(null);
        }
        activityAlive = false;
        if (chatRoom != null) {
            // The exit report runs whenever chatRoom exists, even when chatRoomInfo is null.
            reportRoomExit(chatRoom.chatRoomInfo);
        }
        try {
            if (guestAdapter != null && guestList != null) {
                int size = ListUtils.size(guestAdapter.dataGetAll());
                for (int i = 0; i < size; i++) {
                    // findViewByPosition returns null for items that are not laid out, and the
                    // null check is left to the catch. So the first off-screen seat stops the
                    // loop, and the seats after it are not released.
                    View childAt = guestList.getLayoutManager().findViewByPosition(i);
                    WheatHeadView lay_wheat_guest = (WheatHeadView) childAt.findViewById(R.id.lay_wheat_guest);
                    lay_wheat_guest.release();
                }
            }
        } catch (Exception ignored) {
        }
        if (wheatHeadView != null) {
            wheatHeadView.release();
        }
        if (wheatHeadView2 != null) {
            wheatHeadView2.release();
        }
        if (msgListPanel != null) {
            msgListPanel.onDestroy();
        }
    }

}
