package com.briladex.play.chatroom.base.template;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.action.szcyc.SzcycDialog;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomApi;
import com.briladex.play.chatroom.base.badge.BadgeGiftDialog;
import com.briladex.play.chatroom.base.guard.GuardDialog;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.base.helper.FloatWindowHelper;
import com.briladex.play.chatroom.base.listener.ActionListener;
import com.briladex.play.chatroom.base.listener.RoomActionAdapter;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.fleet.view.FleetView;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomInfo;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.model.ReadyModel;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.view.ann.AnnDialog;
import com.briladex.play.chatroom.base.view.uphost.UpHostDialog;
import com.briladex.play.chatroom.base.view.usercard.UserCard;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.chatroom.event.AtMessageEvent;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.module.Container;
import com.briladex.play.chatroom.nim.uikit.business.session.module.ModuleProxy;
import com.briladex.play.chatroom.users.dialog.RoomUsersDialog;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageSize2;
import com.briladex.play.common.util.image.ImageSize4;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeGiftRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.MenuDialog;
import com.briladex.play.request.room.ActionRequest500003;
import com.briladex.play.request.room.ActionRequest500005;
import com.briladex.play.request.room.ActionRequest500006;
import com.briladex.play.request.room.ActionRequest500008;
import com.briladex.play.request.room.ActionRequest500013;
import com.briladex.play.request.room.ActionRequest500014;
import com.briladex.play.request.room.ActionRequest500016;
import com.briladex.play.request.room.ActionRequest500023;
import com.briladex.play.request.room.RoomRequest500001;
import com.briladex.play.request.room.RoomRequest500002;
import com.briladex.play.request.room.RoomRequest500004;
import com.briladex.play.request.room.TypeRequest500007;
import com.briladex.play.request.room.UserRoomRequest500402;
import com.briladex.play.sdk.event.GiftEvent;
import com.briladex.play.share.ChatRoomDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/go/chatroomfm/main")
public class ChatRoomActivity extends BaseChatroomActivity implements View.OnClickListener, SeatMessageListener, ChatRoomMsgListPanel.OnMessageClickListener, IEmoticonSelectedListener, ModuleProxy {
    // Set once per process so the badge gift check runs only on the first room entry.
    private static volatile boolean activityAlive = false;
    protected int guestCount;
    private long delayMillis = 30000;
    private long longDelayMillis = 300000;
    protected Handler handler2;
    protected SyncinfoModel syncInfo;
    protected ReadyModel readyModel;
    protected ChatRoomGuest currentGuest;
    protected ChatRoomMsgListPanel msgListPanel;
    protected EmoticonPickerView emoticonPicker;
    protected boolean hasBoss;
    protected ChatRoomUser applyUser;
    @Autowired
    String chatRoomId;
    @Autowired(name = "OriginModel")
    OriginModel originModel;
    private boolean emojiPanelOpen = false;
    private TextView countTextView;
    private TextView titleText;
    private ImageView coverImage;
    private ImageView backgroundView;
    protected ImageView backgroundImage;
    private TextView roomNameView;
    private TextView onlineCountText;
    private ImageView collectIcon;
    private WheatHeadView wheatHeadView;
    private ChatRoomDialog shareDialog;
    private View bottomSettingLayout;
    private View atInputBarView;
    private ObjectAnimator emojiAnimator;
    private Runnable showInputRunnable = new Runnable() {
        @Override
        public void run() {
            ChatRoomActivity.this.showInput(ChatRoomActivity.this.inputEditText);
        }
    };
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            ChatRoomActivity.this.emoticonPicker.setVisibility(View.VISIBLE);
        }
    };
    private EditText inputEditText;
    private ImageView emojiButton;
    private RelativeLayout bottomBar;
    private Container inputContainer;
    private UserCard userCard;
    private boolean loaded;
    private FleetView fleetView;
    private TextView footerTextView;
    private com.briladex.play.sdk.util.CountDownTimer muteTimer;
    private AtMessageEvent atMessageEvent;
    private SzcycDialog szcycDialog;
    private View fleetPicView;
    private View bottomLayout;
    private View newMessageBar;
    private ChatRoomGuest selectedGuest;
    private boolean keyboardShown;

    private void replyToUser(UserCard userCard) {
        new ActionRequest500005().onEvent(this);
        atInputBarView.setVisibility(View.VISIBLE);
        bottomSettingLayout.setVisibility(View.GONE);
        showInput(inputEditText);
        if (emoticonPicker != null) {
            emoticonPicker.setVisibility(View.GONE);
        }
        this.userCard = userCard;
        if (userCard != null) {
            String nick = userCard.getNickname() + " ";
            inputEditText.setText(nick);
            inputEditText.setSelection(nick.length());
        }
    }

    private void toggleEmojiPanel() {
        if (emoticonPicker != null && emoticonPicker.getVisibility() != View.GONE) {
            handler.post(showInputRunnable);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideEmojiPanel();
                    if (!ChatRoomActivity.this.keyboardShown) {
                        ChatRoomActivity.this.updateTopBarLayout();
                    }
                }
            }, 200);
        } else {
            showEmojiPanel();
        }
    }

    private void hideEmojiPanel() {
        emojiPanelOpen = false;
        handler.removeCallbacks(showEmojiRunnable);
        emojiButton.setSelected(false);
        if (emoticonPicker != null) {
            emoticonPicker.setVisibility(View.GONE);
        }
    }

    private void showEmojiPanel() {
        hideInput();
        emojiPanelOpen = true;
        emojiButton.setSelected(true);
        handler.postDelayed(showEmojiRunnable, 200);
        emoticonPicker.show(this);
        inputContainer.proxy.onInputPanelExpand();
    }

    private void sendChatMessage(int type, long receiver) {
        if (StringUtil.isEmpty(this.inputEditText.getText().toString())) {
            return;
        }
        if (chatRoom == null || chatRoom.chatRoomInfo == null || chatRoom.chatRoomInfo.yxRoomId == 0) {
            return;
        }
        new ChatRoomPresenter(this).sendRoomMessage(this.roomId, type, UserSettings.getInstance().getUid(), receiver, this.inputEditText.getText().toString(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean result) {
                this.handleNoDataResponse(result);
            }

            public void handleNoDataResponse(NoDataRespBean noDataRespBean) {
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        loaded = true;
        this.inputEditText.setText("");
    }

    private void refreshRoomInfo() {
        if (chatRoom == null) {
            return;
        }
        ChatRoomInfo info = chatRoom.chatRoomInfo;
        if (info == null) {
            return;
        }
        this.roomId = info.roomId;
        if (StringUtil.isEmpty(info.backgroundUrl)) {
            info.backgroundUrl = UrlConfig.defaultBackgroundUrl;
        }
        String url = chatRoom.chatRoomInfo == null ? sourceTag : chatRoom.chatRoomInfo.backgroundUrl;
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, sourceTag)) {
            sourceTag = url;
            int w = ImageSize4.value;
            int h = w * ScreenUtils.getScreenHeight(getApplication()) / ScreenUtils.getScreenWidth(getApplication());
            GlideUtils.loadImgFromUrl(this, new ImageSize2(w, h), sourceTag, backgroundView, new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
        }
        String name = info.roomName;
        roomNameView.setText(name);
        this.onlineCountText.setText(info.roomNum + "");
        titleText.setText("");
        refreshAttentionState();
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StatReporter.getInstance().onClick(extSourceId(), pageCode(), "", "", "", 0, null);
                } catch (Exception e) {
                }
                RoomRequest500001 request = new RoomRequest500001();
                request.setRoomId(ChatRoomActivity.this.roomId);
                request.onEvent(ChatRoomActivity.this.mContext);
                checkAttentionState();
            }
        });
        setMicMuteSelected(!ChatRoomStreamManager.getInstance().isMicrophoneMuted());
        if (joiningSameRoom) {
            this.handleRouteUrl(chatRoomId);
            ChatRoomManager.getInstance().loadRoomInfo(this.roomId);
        } else {
            loadRoomInfo();
        }
        refreshViews();
    }

    @Override
    protected void onRoomReady() {
        setMicMuteSelected(!ChatRoomStreamManager.getInstance().isMicrophoneMuted());
        ChatRoomApi.prepareRoom(this, originModel, roomId, new RoomActionAdapter() {
            @Override
            public void onFailure(String message) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast(message);
                finish();
            }

            @Override
            public void onReady(ReadyModel readyModel) {
                ChatRoomManager.getInstance().startHeartbeat();
                ChatRoomActivity.this.readyModel = readyModel;
                isBackground = readyModel.getChatMovieSwitch();
                if (ChatRoomActivity.this.readyModel != null) {
                    if (ChatRoomActivity.this.readyModel.officialNotice > 0) {
                        ChatRoomActivity.this.delayMillis = ChatRoomActivity.this.readyModel.officialNotice * 1000L;
                    }
                    if (ChatRoomActivity.this.readyModel.roomShare > 0) {
                        ChatRoomActivity.this.longDelayMillis = ChatRoomActivity.this.readyModel.roomShare * 1000L;
                    }
                    if (ChatRoomActivity.this.handler2 != null) {
                        ChatRoomActivity.this.handler2.sendEmptyMessageDelayed(16, ChatRoomActivity.this.longDelayMillis);
                        ChatRoomActivity.this.handler2.sendEmptyMessageDelayed(8, ChatRoomActivity.this.delayMillis);
                    }
                }
                sessionCount = ChatRoomActivity.this.readyModel != null ? ChatRoomActivity.this.readyModel.identity : 0;
                long delay = ChatRoomActivity.this.readyModel != null ? ChatRoomActivity.this.readyModel.muteTimeout : 0;
                ChatRoomActivity.this.startMuteCountdown(delay);
                if (activityAlive) {
                    ChatRoomActivity.this.handleRouteUrl(ChatRoomActivity.this.chatRoomId);
                    return;
                }
                activityAlive = true;
                new ChatRoomPresenter(MXApplication.get()).loadUserBadges(ChatRoomActivity.this.roomId, UserSettings.getInstance().getUid(), new HttpCallback<BadgeGiftRespBean>() {
                    @Override
                    public void onSuccess(BadgeGiftRespBean result) {
                        this.handleBadgeGift(result);
                    }

                    public void handleBadgeGift(BadgeGiftRespBean badgeGiftRespBean) {
                        if (badgeGiftRespBean.getResultCode() != 0) {
                            return;
                        }
                        if (badgeGiftRespBean.getData() == null) {
                            return;
                        }
                        new BadgeGiftDialog(ChatRoomActivity.this.mContext, ChatRoomActivity.this.roomId, badgeGiftRespBean.getData()).show();
                    }

                    @Override
                    public void onFailure(HttpError error) {
                    }
                });
                if (ChatRoomActivity.this.handler2 != null && ChatRoomActivity.this.chatRoom != null && ChatRoomActivity.this.chatRoom.roomAttention == 0) {
                    ChatRoomActivity.this.handler2.sendEmptyMessageDelayed(6, 30000);
                }
                ChatRoomActivity.this.handleRouteUrl(ChatRoomActivity.this.chatRoomId);
            }

            @Override
            public void onEnter() {
            }

            @Override
            public void onExit() {
            }
        });
    }

    private void handleRouteUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        if (StringUtils.isEmpty(path)) {
            return;
        }
        if ("/go/chatbox".equals(path)) {
            showBoxFromUrl(url);
        } else if ("/go/gameTeam".equals(path)) {
            fleetView.openFleetUrl(url);
        } else if ("/go/roomBackpack".equals(path)) {
            GiftEvent giftEvent = new GiftEvent();
            giftEvent.isAll = true;
            giftEvent.tabId = NumberUtils.parseIntOrZero(uri.getQueryParameter("tabId"));
            TaskUtils.runOnMainDelayed(() -> {
                showGiftMenu(giftEvent);
            }, 500);
        } else {
            RouterHelper.openUrl(this, url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_main) {
            resetWheatState();
        } else if (v.getId() == R.id.lay_gold) {
            showRankDialog(0);
            RoomRequest500004 request = new RoomRequest500004();
            request.setRoomId(roomId);
            request.onEvent(this);
        } else if (v.getId() == R.id.send_gift) {
            try {
                StatReporter.getInstance().onClick(extSourceId(), pageCode(), "", "", "", 0, null);
            } catch (Exception e) {
            }
            new ActionRequest500006().onEvent(this);
            GiftEvent event = new GiftEvent();
            event.isAll = true;
            showGiftMenu(event);
        } else if (v.getId() == R.id.lay_music) {
            new ActionRequest500008().onEvent(this);
            if (isSelfHost()) {
                RouterHelper.openMusic();
            }
        } else if (v.getId() == R.id.lay_badge) {
            new GuardDialog(this, roomId).show();
        } else if (v.getId() == com.briladex.play.chatroom.R.id.lay_name) {
            if (isRoomTypeOneOrTen() || isRoomTypeFour() || isRoomTypeTwo() || isSelfHost()) {
                new RoomUsersDialog(this, roomId).show();
            }
        } else if (v.getId() == R.id.icon_chatroom_more) {
            try {
                StatReporter.getInstance().onClick(extSourceId(), pageCode(), "", "", "", 0, null);
            } catch (Exception e) {
            }
            new ActionRequest500003().onEvent(this);
            this.shareDialog.show();
        } else if (v.getId() == R.id.icon_notice) {
            RoomRequest500002 request = new RoomRequest500002();
            request.setRoomId(roomId);
            request.onEvent(this);
            AnnDialog dialog = new AnnDialog(this, roomId);
            dialog.show();
        } else if (v.getId() == R.id.chatroom_more_text) {
            new ActionRequest500016().onEvent(this);

            showMoreDialog();
        } else if (v.getId() == R.id.img_szcyc) {
            szcycDialog = new SzcycDialog(this);
            szcycDialog.show();
        } else if (v.getId() == R.id.icon_emoji) {
            new ActionRequest500023().onEvent(this);
            showEmojiPicker();
        } else if (v.getId() == R.id.wheat) {
            if (selectedGuest == null || selectedGuest.seatStatus != 2) {
                if (ChatRoomManager.getInstance().isOnSeat()) {
                    boolean isSelected = v.isSelected();
                    TypeRequest500007 request = new TypeRequest500007();
                    request.setType(isSelected ? 2 : 1);
                    request.onEvent(this);
                    setMicMuteSelected(!isSelected);
                }
            }
        } else if (v.getId() == R.id.lay_wheat_boss) {
            new ActionRequest500014().onEvent(mContext);
            if (hasBoss && applyUser != null) {
                onSeatClick(this, currentGuest);
                return;
            }
            onGuestSeatClick(currentGuest);
        } else if (v.getId() == R.id.lay_wheat_host) {
            new ActionRequest500013().onEvent(mContext);
            ChatRoomUser host = syncInfo != null ? syncInfo.host : null;
            long uid = host != null ? host.uid : -1;
            if (uid > 0) {
                if (isRoomTypeOneOrTen() || isSelfUid(uid) || isSelfHost() || isRoomTypeTwo()) {
                    final List<String> options = new ArrayList<>();
                    String action2 = "";
                    options.add(action2);
                    if (!isSelfUid(uid)) {
                        options.add("");
                    }
                    final int size = ListUtils.size(options);
                    if (size > 0) {
                        final String[] items = options.toArray(new String[size]);
                        MenuDialog.createWithoutTitle(this, items, (itemView, index) -> {
                            if (index >= size) {
                                return;
                            }
                            String content = items[index];
                            if (TextUtils.equals(action2, content)) {
                                GiftEvent giftEvent = new GiftEvent();
                                giftEvent.selectUser = host;
                                showGiftMenu(giftEvent);
                            } else if (TextUtils.equals("", content)) {
                                showBaseLoadingDialog();
                                UserRoomRequest500402 request = new UserRoomRequest500402();
                                request.setRoomId(roomId);
                                request.setUid(host.uid);
                                request.onEvent(this);
                                ChatRoomApi.updateUserRole(this, roomId, host.uid, new ActionListener() {

                                    @Override
                                    public void onClose() {
                                        dismissBaseLoadingDialog();
                                        stopMusicDisplay();
                                    }

                                    @Override
                                    public void onSelect(String action) {
                                        dismissBaseLoadingDialog();
                                        ToastUtils.showToast(action);
                                    }
                                });
                            }
                        }).show();
                    }
                } else {
                    GiftEvent event = new GiftEvent();
                    if (syncInfo != null && syncInfo.host != null) {
                        if (syncInfo.host.uid > 0 && syncInfo.host.uid != UserSettings.getInstance().getUid()) {
                            event.selectUser = syncInfo.host;
                        }
                    }
                    showGiftMenu(event);
                }
            } else if (isRoomTypeOneOrTen() || isRoomTypeTwo() || isSelfHost()) {
                final UpHostDialog upHostDialog = new UpHostDialog(this, 0, roomId);
                upHostDialog.setUpWheatListener(user -> {
                    showBaseLoadingDialog();
                    ChatRoomApi.removeUserRole(this, roomId, user.uid, new ActionListener() {

                        @Override
                        public void onClose() {
                            dismissBaseLoadingDialog();
                            upHostDialog.dismiss();
                        }

                        @Override
                        public void onSelect(String action) {
                            dismissBaseLoadingDialog();
                            ToastUtils.showToast(action);
                        }
                    });
                });
                upHostDialog.show();
            } else if (isRoomTypeFour()) {
                ChatRoomApi.removeUserRole(this, roomId, UserSettings.getInstance().getUid(), new ActionListener() {
                    @Override
                    public void onClose() {
                        dismissBaseLoadingDialog();
                    }

                    @Override
                    public void onSelect(String action) {
                        dismissBaseLoadingDialog();
                        ToastUtils.showToast(action);
                    }
                });
            }
        } else if (v.getId() == R.id.send_msg) {
            replyToUser(null);
        } else if (v.getId() == com.briladex.play.chatroom.R.id.input_layout) {
            hideInput();
        } else if (v.getId() == R.id.buttonSendMessage) {
            int type = 0;
            long receiver = 0;
            if (userCard != null) {
                type = 2;
                receiver = userCard.uid;
            }
            sendChatMessage(type, receiver);
        } else if (v.getId() == R.id.emoji_button) {
            toggleEmojiPanel();
        } else if (v.getId() == R.id.icon_chatroom_back) {
            if (checkFloatPermission()) {
                return;
            }
            if (chatRoom != null && chatRoom.chatRoomInfo != null && chatRoom.chatRoomInfo.closeDoor != 1) {
                FloatWindowHelper.getInstance().showChatRoomWindow(chatRoom.chatRoomInfo.coverUrl, chatRoom.chatRoomInfo.roomName);
            }
            finish();
        } else if (v.getId() == R.id.other_room_btn) {
            openHomeTab();
        } else if (v.getId() == R.id.attention_room_btn) {
            followRoom();
        } else if (v.getId() == R.id.lay_new_message) {
            newMessageBar.setVisibility(View.GONE);
            atMessageEvent = null;
            if (msgListPanel != null) {
                msgListPanel.scrollToBottom();
            }
        }
    }

}
