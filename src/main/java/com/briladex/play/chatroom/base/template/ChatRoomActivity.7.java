package com.briladex.play.chatroom.base.template;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.transition.TransitionManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.dialog.DialogQueue;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.cmd.model.LoginRoomGiftModel;
import com.briladex.play.chatroom.cmd.model.SeatLockStateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatStateCmdDataModel;
import com.briladex.play.chatroom.event.ChatRoomInfoEvent;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.MessageScrollBottomEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.JoinCmdDataModel;
import com.briladex.play.chatroom.model.NormalCmdDataModel;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.module.ModuleProxy;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.BottomDialog;
import com.briladex.play.dialog.ConfirmSendGiftDialog;
import com.briladex.play.dialog.MenuDialog;
import com.briladex.play.dialog.MenuSelectView;
import com.briladex.play.sdk.util.CountDownTimer;
import com.briladex.play.sdk.event.GiftEvent;
import com.briladex.play.sdk.event.RefreshChatroomEvent;
import com.briladex.play.share.ChatRoomDialog;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.TtsSpeaker;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.utils.ListUtils;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/chatroomfm/main")
public class ChatRoomActivity extends BaseChatroomActivity implements View.OnClickListener, SeatMessageListener,
        ChatRoomMsgListPanel.OnMessageClickListener, IEmoticonSelectedListener, ModuleProxy {

    // config
    private long delayMillis = 30 * 1000;
    private long longDelayMillis = 5 * 60 * 1000;

    @Autowired(name = "k")
    String chatRoomId;
    @Autowired(name = "OriginModel")
    OriginModel originModel;

    protected int guestCount;
    // 麦上用户列表的Adapter
    protected ChatRoomGuestAdapter guestAdapter;
    protected Handler handler2;
    protected SyncinfoModel syncInfo;
    protected ChatRoomGuest currentGuest;

    private ConfirmSendGiftDialog loadingDialog;
    protected ChatRoomMsgListPanel msgListPanel;
    protected EmoticonPickerView emoticonPicker;
    private boolean emojiPanelOpen = false;
    private TextView roomNameView;
    protected boolean hasBoss;
    private TextView onlineCountText;
    protected ImageView backgroundImage;
    private ImageView headerIcon;
    private WheatHeadView wheatHeadView;
    private TextView musicNameView;
    private View bottomSettingLayout;
    private ImageView collectIcon;
    // banner
    private Banner banner;
    private DialogQueue chatDialog;
    private LoginRoomGiftModel loginGiftModel;
    private BottomDialog emojiDialog;

    private View atInputBarView;
    private EditText inputEditText;
    private TextView titleText;
    private RelativeLayout bottomBar;
    private boolean loaded;

    private ChatRoomDialog shareDialog;
    private TextView countTextView;
    private long lastJoinTime;
    private long muteStartTime;
    private long lockRemainTime;
    private CountDownTimer muteTimer;
    private boolean stopped;
    private TtsSpeaker chatRoomHelper;
    private View attentionRoomButton;
    private LinearLayout attentionOtherLayout;

    //房间关注
    private void followRoom() {
        ChatRoomPresenter ataPresent = new ChatRoomPresenter(this);
        ataPresent.attentionRoom(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            public void handleResult(NoDataRespBean baseRespBean) {
                // Only result code 0 counts as success. Any other code shows the server message
                // and leaves roomAttention unchanged.
                if (baseRespBean.getResultCode() == 0) {
                    chatRoom.roomAttention = 1;//关注状态刷新成已关注
                    refreshAttentionState();
                    // Other screens listening for RefreshChatroomEvent learn that the follow state
                    // changed.
                    EventBus.getDefault().post(new RefreshChatroomEvent());
                    ToastUtils.showToast("关注成功");
                } else {
                    ToastUtils.showToast(baseRespBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                ToastUtils.showToast(httpError.getMessage());
            }
        });
    }

    //取消房间关注
    public void cancelAttention() {
        ChatRoomPresenter ataPresent = new ChatRoomPresenter(this);
        ataPresent.cancelAttentionRoom(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            public void handleResult(NoDataRespBean baseRespBean) {
                if (baseRespBean.getResultCode() == 0) {
                    // Zero marks the room as not followed. refreshAttentionState then shows the
                    // follow controls again.
                    chatRoom.roomAttention = 0;//关注状态刷新成未关注
                    refreshAttentionState();
                    EventBus.getDefault().post(new RefreshChatroomEvent());
                    ToastUtils.showToast("取消关注成功");
                } else {
                    ToastUtils.showToast(baseRespBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                ToastUtils.showToast(httpError.getMessage());
            }
        });
    }

    private void refreshAttentionState() {
        //按关注状态刷新关注按钮的显示
        if (chatRoom == null)
            return;
        // The icon is reset on every refresh before visibility is chosen, so an earlier image
        // never carries over.
        collectIcon.setImageResource(R.mipmap.icon_collect_not);
        // The transition animates the visibility changes below within attentionOtherLayout.
        TransitionManager.beginDelayedTransition(attentionOtherLayout);
        if (chatRoom.roomAttention == 1) {
            collectIcon.setVisibility(View.GONE);
            if (attentionRoomButton != null) {
                attentionRoomButton.setVisibility(View.GONE);
            }
            // shareDialog is used without a null check, so it must exist whenever chatRoom is set.
            // It is told the follow state so that its own follow option matches.
            shareDialog.cancelCollect(true);
        } else {
            collectIcon.setVisibility(View.VISIBLE);
            if (attentionRoomButton != null) {
                attentionRoomButton.setVisibility(View.VISIBLE);
            }
            shareDialog.cancelCollect(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleJoinRoomDataModel(JoinCmdDataModel model) {
        // The join notice is shown only once the room info is loaded. The handler2 timing and
        // voice lines below run either way.
        if (chatRoom != null && chatRoom.chatRoomInfo != null) {
            BaseCmdModel baseCmdModel = new BaseCmdModel();
            baseCmdModel.setType(10022001);
            baseCmdModel.setData(FastJson.toJSONString(model));
            baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
            //构建消息类型
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
            // The locally built join notice is marked as sent successfully, since it is shown
            // without being sent.
            message.setStatus(MsgStatusEnum.success);

            List<ChatRoomMessage> msgList = new ArrayList<>();
            msgList.add(message);
            if (msgListPanel != null)
                //交给消息列表去显示
                msgListPanel.onIncomingMessage(msgList);

            scheduleMessageUpdate(1);
        }
        if (handler2 != null) {
            long currentTime = System.currentTimeMillis();
            long delayMillis = 1000;
            // Joins that arrive within one second of lastJoinTime are delayed by the time since
            // it, and lastJoinTime is updated only in that case. For example, a join 300 ms after
            // the last recorded one waits 300 ms. Joins outside the window wait a flat 1000 ms.
            if (currentTime - lastJoinTime < 1000) {
                delayMillis = currentTime - lastJoinTime;
                lastJoinTime = currentTime;
            }
            // Any pending what=2 message is dropped first, so in a burst of joins only the newest
            // model reaches handler2.
            handler2.removeMessages(2);
            Message message = handler2.obtainMessage(2, model);
            handler2.sendMessageDelayed(message, delayMillis);
        }
        //语音播报进入房间的用户昵称
        if (isHostVoiceOn() && isSelfHost())
            chatRoomHelper.speak(model.getNickname() + "进入房间");
    }

    //锁麦信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSeatLockStateCmdDataModel(SeatLockStateCmdDataModel model) {
        ChatRoomManager.getInstance().loadRoomInfo(roomId);
    }

    //点击礼物消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftMessageClickEvent(RoomIdEvent roomIdEvent) {
        if (roomIdEvent == null)
            return;
        long roomId = roomIdEvent.getRoomId();
        // A room id of zero or less is ignored, so no user card opens.
        if (roomId > 0) {
            showUserCard(roomId);
        }
    }

    //双击礼物消息，发送拍一拍
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftMessageDoubleClickEvent(final ChatRoomInfoEvent event) {
        if (event == null)
            return;
        // The seq id of the event is used as the room id. Zero or a negative value means no pat is
        // sent.
        long roomId = event.getSeqId();
        if (roomId <= 0)
            return;
        ArrayList<String> list = new ArrayList<>();
        list.add(event.getSubtitle());
        NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                // A missing user, a failed call or an exception still sends the pat, just without
                // pypConfig.
                if (param == null || param.isEmpty() || param.get(0) == null) {
                    sendPatMessage(event, null);
                    return;
                }
                NimUserInfo userInfo = param.get(0);
                //自定义属性转实体
                YxExtendModel model = JSON.parseObject(userInfo.getExtension(), YxExtendModel.class);
                // It stays empty when the extension does not parse to a model, and the empty value
                // is then left out of the message.
                String pypConfig = "";
                if (model != null) {
                    pypConfig = model.getPypValue();
                }
                sendPatMessage(event, pypConfig);
            }

            @Override
            public void onFailed(int code) {
                sendPatMessage(event, null);
            }

            @Override
            public void onException(Throwable exception) {
                sendPatMessage(event, null);
            }
        });
    }

    //构建点击后的拍拍消息
    private void sendPatMessage(ChatRoomInfoEvent event, String pypConfig) {
        BaseCmdModel baseCmdModel = new BaseCmdModel();
        // chatRoom and chatRoomInfo are used without a null check, so they must already be loaded
        // when a pat is sent.
        baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
        baseCmdModel.setType(10022006);
        NormalCmdDataModel normalCmdDataModel = new NormalCmdDataModel();
        normalCmdDataModel.setUid(UserSettings.getInstance().getUid());
        normalCmdDataModel.setNickname(UserSettings.getInstance().getNickname());
        normalCmdDataModel.setType(1);
        // A count of 0 gives the plain pat text. Any other count gives the stronger wording.
        if (event.getCount() == 0) {
            normalCmdDataModel.setTips(" 拍了拍 " + event.getTitle());
        } else {
            normalCmdDataModel.setTips(" 用力的拍了拍 " + event.getTitle());
        }
        baseCmdModel.setData(JSON.toJSONString(normalCmdDataModel));

        ChatRoomMessage createMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);

        Map<String, Object> messageExtension = new HashMap<>();
        messageExtension.put("uid", UserSettings.getInstance().getUid());
        messageExtension.put("nickname", UserSettings.getInstance().getNickname());
        // pypConfig is attached only when both the target id and the config are non-empty.
        // Otherwise the extension carries just the sender's uid and nickname.
        if (!StringUtils.isEmpty(event.getSubtitle()) && !StringUtils.isEmpty(pypConfig)) {
            messageExtension.put("pypConfig", pypConfig);
        }
        createMessage.setRemoteExtension(messageExtension);
        //点拍不加回调发送
        NIMChatRoomSDK.getChatRoomService().sendMessage(createMessage, true);

        ArrayList<ChatRoomMessage> list = new ArrayList<>();
        list.add(createMessage);

        // The sent message is also passed to onMessages, so the pat appears in this user's own
        // list.
        onMessages(list);
    }

    //监听列表是否滚动到底部
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageScrollBottomEvent(MessageScrollBottomEvent event) {
        scheduleMessageUpdate(0);
    }

    //麦位状态指令
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSeatStateEvent(SeatStateCmdDataModel seatCmdDataModel) {
        // Room info is reloaded only for users whose own controls depend on seat state.
        if (isSelfOnWheat() || isCurrentGuest() || isSelfHost()) {
            ChatRoomManager.getInstance().loadRoomInfo(roomId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatroomOutSideClickEvent(ChatRoomStateEvent event) {
        // Tapping outside closes the keyboard and emoji panel and brings back the bottom bar.
        hideInput();
        bottomBar.setVisibility(View.VISIBLE);
        atInputBarView.setVisibility(View.INVISIBLE);
        emoticonPicker.setVisibility(View.GONE);
        emojiPanelOpen = false;
        updateTopBarLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginRoomGiftEvent(LoginRoomGiftModel giftModel) {
        // The gift model is kept so it is still available when chatDialog is created after this
        // event.
        loginGiftModel = giftModel;
        if (chatDialog != null)
            chatDialog.setGift(giftModel);
    }

    //点击表情后的效果
    @Override
    public void onEmojiSelected(String emoji) {
        Editable mEditable = inputEditText.getText();
        // "/DEL" is not inserted as text. A delete key press is sent to the field instead, so it
        // acts like backspace at the cursor.
        if (emoji.equals("/DEL")) {
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = inputEditText.getSelectionStart();
            int end = inputEditText.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (start < 0 ? 0 : end);
            // The emoji replaces the current selection, or is inserted at the cursor when nothing
            // is selected.
            mEditable.replace(start, end, emoji);
        }
    }

    //禁言的倒计时
    private void startMuteCountdown(long remainTime) {
        lockRemainTime = remainTime;
        // Zero or a negative time means no mute. The countdown label is hidden and no timer is
        // started.
        if (lockRemainTime <= 0) {
            countTextView.setVisibility(View.GONE);
            return;
        }
        if (emojiDialog != null)
            emojiDialog.dismiss();
        hideInput();
        bottomBar.setVisibility(View.VISIBLE);
        atInputBarView.setVisibility(View.INVISIBLE);
        countTextView.setVisibility(View.VISIBLE);
        muteStartTime = SystemClock.elapsedRealtime();
        // Only one countdown may run at a time. A new mute replaces the old timer instead of
        // stacking a second one that writes to countTextView.
        if (muteTimer != null) {
            muteTimer.cancel();
        }
        // remainTime is in seconds; the timer takes milliseconds and ticks once per second.
        muteTimer = new CountDownTimer(lockRemainTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TaskUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The remaining time comes from elapsedRealtime and muteStartTime, not
                        // from millisUntilFinished, so the text follows the real clock even when
                        // ticks are late. For example, with 90 s of mute and 30 s elapsed it shows
                        // 60000 ms.
                        long lastTime = lockRemainTime * 1000 - (SystemClock.elapsedRealtime() - muteStartTime);
                        countTextView.setText("被禁言 " + DateUtils.formatDuration(lastTime));
                    }
                });
            }

            @Override
            public void onFinish() {
                // The timer callbacks post to the main thread because they touch views and
                // lockRemainTime.
                TaskUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        lockRemainTime = 0;
                        countTextView.setText("被禁言 00:00");
                        countTextView.setVisibility(View.GONE);
                        updateMicButtons();
                    }
                });
            }
        };
        // The mic buttons are refreshed once before the timer starts, so they show the muted state
        // right away.
        updateMicButtons();
        muteTimer.start();
    }

    //离开房间
    public void leaveRoom() {
        // The manager leaves the room before the screen closes.
        ChatRoomManager.getInstance().leaveRoom();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (banner != null)
            banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        // stopped is set before super.onStop so it is already true for anything that runs during
        // stop.
        stopped = true;
        super.onStop();
        if (banner != null)
            banner.stopAutoPlay();
    }

    @Override
    protected void onRestart() {
        // stopped is cleared before super.onRestart, so the flag is false by the time onStart runs
        // again.
        stopped = false;
        super.onRestart();
    }

    //点击麦位后的操作菜单
    private void onGuestSeatClick(final ChatRoomGuest guest) {
        if (guest == null)
            return;
        int seatIndex;
        int seatType;
        int seatState;
        long targetUid;
        final ChatRoomUser user;
        {//获取用户、麦位信息
            seatType = guest.seatType;
            seatState = guest.seatStatus;
            seatIndex = guest.index;
            user = guest.user;
            targetUid = user != null ? user.uid : 0;
        }

        ArrayList<String> emojiResList = new ArrayList();
        if (targetUid <= 0) {//麦位上没有人
            if (isRoomTypeOneOrTen() || isSelfHost() || isRoomTypeTwo()) {
                // The labels show that seatState 0 is a closed seat, so it offers to open it. Any
                // other state offers to close it.
                emojiResList.add(seatState == 0 ? "开启座位" : "封闭座位");
                if (seatState != 0) {
                    // The labels show that seatState 2 is a seat with voice off. The voice toggle
                    // is only offered on seats that are not closed.
                    emojiResList.add(seatState == 2 ? "开启语音" : "禁止语音");
                }
            }
            // Joining the mic is offered only on a seat that is not closed, and only when
            // isSeatEnabled allows it. Seat types 10 and 20 also need the same role checks as the
            // seat controls.
            if (seatState != 0 && isSeatEnabled()) {//可上麦且没有封闭麦
                if (seatType == 20 || seatType == 10) {
                    if (isRoomTypeOneOrTen() || isSelfHost() || isRoomTypeTwo()) {
                        emojiResList.add("上麦互动");
                    }
                } else if (isRoomTypeFour()) {
                    emojiResList.add("上麦互动");
                }
            }
            // When no menu entry applies to an empty seat, the click goes straight to
            // onGuestSelected and no menu is shown.
            if (ListUtils.size(emojiResList) <= 0) {
                onGuestSelected(guest, seatIndex);
                return;
            }
        } else {//有人
            if (isRoomTypeOneOrTen() || isSelfHost() || isRoomTypeTwo() || isSelfUid(targetUid)) {
                emojiResList.add("请Ta下麦");
                if (isRoomTypeOneOrTen() || isSelfHost() || isRoomTypeTwo()) {
                    if (seatState != 0) {
                        emojiResList.add(seatState == 2 ? "开启语音" : "禁止语音");
                    }
                }
                // A user on their own seat can step down but is not offered a gift to themselves.
                if (!isSelfUid(targetUid)) {//自己不显示打赏
                    emojiResList.add("打赏Ta");
                }
            } else {
                // When someone else sits on the seat and this user has no control over it, the
                // gift menu opens directly without a menu.
                final GiftEvent mGiftEvent = new GiftEvent();
                mGiftEvent.selectUser = guest.user;
                showGiftMenu(mGiftEvent);
                return;
            }
        }
        int size = ListUtils.size(emojiResList);
        if (size > 0) {
            final long uid = targetUid;
            final String[] items = emojiResList.toArray(new String[size]);
            //弹出底部列表
            MenuDialog.createWithoutTitle(this, items, new MenuSelectView.ItemClickListener() {
                @Override
                public void onItemClick(final View v, int position) {
                    // This guard keeps position inside the items array captured when the menu was
                    // built.
                    if (position < size) {
                        String temp = items[position];
                        if (TextUtils.equals("打赏Ta", temp)) {
                            final GiftEvent mGiftEvent = new GiftEvent();
                            mGiftEvent.selectUser = guest.user;
                            showGiftMenu(mGiftEvent);
                        } else if (TextUtils.equals("上麦互动", temp)) {
                            requestSeatChange(v.getContext(), UserSettings.getInstance().getUid(), seatType, seatIndex);
                        } else if (TextUtils.equals("请Ta下麦", temp)) {
                            sendRoomRequest(v.getContext(), uid, seatType, seatIndex);
                        } else if (TextUtils.equals("开启座位", temp) || TextUtils.equals("封闭座位", temp)) {
                            handleGuestAction(v, seatIndex, seatState, seatType);
                        } else if (TextUtils.equals("开启语音", temp) || TextUtils.equals("禁止语音", temp)) {
                            handleSeatAction(v, seatIndex, seatState);
                        }
                    }
                }
            }).show();
        }
    }

    //刷新麦位头像
    private void updateWheatHead(ChatRoomUser user) {
        // A uid of 0 or less binds the head view with empty values, so the view shows no user.
        long uid = user != null ? user.uid : 0;
        if (uid > 0)
            wheatHeadView.bind(uid, user.avatarUrl, user.headFrame, user.nickname, 1, -1, "");
        else
            wheatHeadView.bind(0, "", "", "", 1, -1, "");
    }

    //是自己麦上，还是Ta麦上，还是房主
    protected boolean isPrivileged() {
        return isSelfOnWheat() || isCurrentGuest() || isSelfHost();
    }

    protected boolean isCurrentGuest() {
        // This is true only when currentGuest has a user whose uid is this user's uid.
        return currentGuest != null && currentGuest.user != null
                && currentGuest.user.uid == UserSettings.getInstance().getUid();
    }

    protected boolean isAdminRole() {
        return UserSettings.getInstance().getUsertype() == 20;
    }

    //自己麦上
    protected boolean isSelfOnWheat() {
        // guestAdapter must be initialised before this is called. Null guests and empty seats
        // count as uid 0.
        ArrayList<ChatRoomGuest> list = guestAdapter.dataGetAll();
        int size = ListUtils.size(list);
        long uid;
        ChatRoomGuest guest;
        ChatRoomUser user;
        for (int i = 0; i < size; i++) {
            guest = list.get(i);
            user = guest != null ? guest.user : null;
            uid = user != null ? user.uid : 0;
            if (uid == UserSettings.getInstance().getUid())
                return true;
        }
        return false;
    }
}
