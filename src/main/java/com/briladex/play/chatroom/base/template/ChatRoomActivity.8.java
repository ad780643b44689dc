package com.briladex.play.chatroom.base.template;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.action.szcyc.ResultDialog;
import com.briladex.play.action.szcyc.network.SzcycGiftEvent;
import com.briladex.play.action.szcyc.network.SzcycGuessRespBean;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.base.helper.GiftHitHelper;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.fleet.view.FleetView;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.model.GiftHitNumModel;
import com.briladex.play.chatroom.base.model.SendGiftRespBean;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.movie.MovieView;
import com.briladex.play.chatroom.base.movie.service.CMDMovie;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.chatroom.base.view.ChatAllRoomAcrossView;
import com.briladex.play.chatroom.base.view.ChatRoomAcrossView;
import com.briladex.play.chatroom.base.view.GiftHitNumCycleView;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.base.view.giftmenu.GiftMainView;
import com.briladex.play.chatroom.base.view.giftmenu.model.AcrossModel;
import com.briladex.play.chatroom.base.view.giftplay.GiftPlayView;
import com.briladex.play.chatroom.base.view.giftplay.GiftQueue;
import com.briladex.play.chatroom.base.view.redpacket.RedPacketDialog;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.cmd.model.SeatUpdateCmdDataModel;
import com.briladex.play.chatroom.event.AtMessageEvent;
import com.briladex.play.chatroom.event.FollowButtenClickEvent;
import com.briladex.play.chatroom.event.GiftDescEvent;
import com.briladex.play.chatroom.event.RedPacketClickEvent;
import com.briladex.play.chatroom.event.SendAskGiftEvent;
import com.briladex.play.chatroom.event.ShareButtenClickEvent;
import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.briladex.play.chatroom.model.SpecialEffectsCmdDataModel;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.module.ModuleProxy;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.ConfirmSendGiftDialog;
import com.briladex.play.dialog.GiftDescDialog;
import com.briladex.play.event.chat.message.Request103000;
import com.briladex.play.sdk.event.AcrossEvent;
import com.briladex.play.sdk.event.GiftPlayEvent;
import com.briladex.play.sdk.event.LeaveRoomEvent;
import com.briladex.play.sdk.event.RJoinRoomEvent;
import com.briladex.play.share.ChatRoomDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/chatroomfm/main")
public class ChatRoomActivity extends BaseChatroomActivity implements View.OnClickListener, SeatMessageListener, ChatRoomMsgListPanel.OnMessageClickListener, IEmoticonSelectedListener, ModuleProxy {

    @Autowired
    String chatRoomId;
    @Autowired(name = "OriginModel")
    OriginModel originModel;

    private long longDelayMillis = 300L * 1000;

    protected ChatRoomGuestAdapter guestAdapter;

    protected Handler handler2;

    protected SyncinfoModel syncInfo;

    protected ImageView backgroundImage;
    private View giftFreeTipLayout;
    private ConfirmSendGiftDialog confirmDialog;

    private RelativeLayout movieContainer;

    //聊天消息列表视图
    protected ChatRoomMsgListPanel msgListPanel;

    //进出房间各种消息推送
    private ChatRoomAcrossView acrossRoomView;

    private ChatAllRoomAcrossView allAcrossRoomView;

    //礼物菜单
    private GiftMainView giftMainView;

    //礼物数量动画队列
    private GiftHitNumCycleView giftHitNumCycleView;

    //礼物播放器
    protected GiftPlayView giftPlayView;

    private ImageView emojiButton;
    private boolean emojiPanelOpen = false;
    private ObjectAnimator emojiAnimator;

    private ImageView micMuteView;//话筒关闭按钮
    private RelativeLayout bottomBar;
    private View fleetLayout;
    private FleetView fleetView;

    private ChatRoomDialog shareDialog;

    private boolean stopped;

    private AtMessageEvent atMessageEvent;

    //用于聊天消息刷新控制
    private long lastMessageTime;

    private boolean hitNumBusy;

    /**
     * 处理麦位变更消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSeatUpdateCmdDataModel(SeatUpdateCmdDataModel user) {
        if (user == null) {
            return;
        }
        if (syncInfo == null) {
            ChatRoomManager.getInstance().resumeRoom();
            return;
        }
        long uid = user.uid;
        boolean isMucior = false;//是否是主持
        // Because && binds tighter than ||, this means "the uid matches the current host" or "the
        // event says ishost". The ishost flag alone is enough even when syncInfo.host is null.
        if ((syncInfo.host != null) && (uid == syncInfo.host.uid) || user.ishost) {
            isMucior = true;
        }
        if (!isMucior) {
            ArrayList<ChatRoomGuest> chatRoomGuest = syncInfo.guests;
            int size = ListUtils.size(chatRoomGuest);
            // Guests are matched by their seat index field, not by list position.
            int index = user.seatIndex;
            for (int i = 0; i < size; i++) {
                ChatRoomGuest guest = chatRoomGuest.get(i);
                if (guest == null) {
                    continue;
                }
                long userId;
                if (guest.user != null) {
                    userId = guest.user.uid;
                } else {
                    userId = -1;
                }
                // Only the first guest with this seat index is updated. The loop stops there even
                // if that seat was left unchanged.
                if (guest.index == index) {
                    // seat_status 1 leaves the seat. It is cleared only if the occupant is the
                    // same uid, so a late "left" event cannot evict someone who has since taken
                    // the seat. An empty seat has userId -1, so it never matches.
                    if (user.seat_status ==  1) {
                        if (userId == user.uid) {
                            syncInfo.guests.get(i).user = null;
                            syncInfo.guests.get(i).worthValue = 0;
                            syncInfo.guests.get(i).seatFrame = null;
                        }
                    } else if (user.seat_status == 0) {
                        syncInfo.guests.get(i).user = user;
                        syncInfo.guests.get(i).worthValue = 0;
                    }
                    syncInfo.guests = chatRoomGuest;
                    break;
                }
            }
        } else {
            // The host's worth value is reset on every host change, whatever the status is.
            syncInfo.hostWorthValue = 0;
            if (user.seat_status == 0) {
                syncInfo.host = user;
            } else if (user.seat_status == 1) {
                syncInfo.host = null;
            }

        }

        applySyncinfo(syncInfo);
        if (guestAdapter != null) {
            guestAdapter.notifyDataSetChanged();
        }
        // Only positive uids are checked, so a default 0 uid never matches the local user.
        if (uid > 0 && uid == UserSettings.getInstance().getUid()) {//是自己
            this.onSelfSeatStatusChanged(user.seat_status);
        }

        if (giftMainView != null) {
            // The gift menu's recipient list is rebuilt after every seat change so it follows who
            // is on a seat.
            ArrayList<ChatRoomUser> users = collectRoomUsers();
            giftMainView.updateUsers(users);
        }
    }

    //更新麦位
    protected void sendRoomRequest(Context context, long uid, int seatIndex, int type) {
        SeatRequests.updateSeatOrder(context, roomId, uid, seatIndex, type, new ResultCallbackAdapter<NoDataRespBean>() {
            @Override
            public void onStart() {
                showBaseLoadingDialog();
            }

            @Override
            public void onFinish() {
                dismissBaseLoadingDialog();
            }

            @Override
            public void onSuccess(NoDataRespBean respObject) {
                ChatRoomManager.getInstance().loadRoomInfo(roomId);
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    protected void sortGuests(ArrayList<ChatRoomGuest> guests) {
        if (ListUtils.isEmpty(guests)) {
            return;
        }
        Collections.sort(guests, new Comparator<ChatRoomGuest>() {
            @Override
            public int compare(ChatRoomGuest o1, ChatRoomGuest o2) {
                return compareByIndex(o1, o2);
            }

            public int compareByIndex(ChatRoomGuest o1, ChatRoomGuest o2) {
                // Subtraction order is ascending by seat index, and it assumes indexes are small
                // enough not to overflow.
                return o1.index - o2.index;
            }
        });
    }

    /**
     * The selected state means the mic is not muted, so the stream's mute flag is the inverse.
     */
    private void setMicMuteSelected(boolean selected) {
        micMuteView.setSelected(selected);
        ChatRoomStreamManager.getInstance().setMicrophoneMuted(!selected);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here. If permission is denied, the pending message 5 is
        // cancelled and the timeout path runs now. If it is granted, the stream restarts and the
        // room reloads before the delayed task runs.
        if (requestCode != 1) {
            return;
        }
        if (!hasPermissionsGranted(requiredPermissions)) {
            handler2.removeMessages(5);
            if (timeoutTask != null) {
                timeoutTask.run();
            }
        } else {
            ChatRoomStreamManager.getInstance().restartStream();
            ChatRoomManager.getInstance().loadRoomInfo(roomId);
            if (delayedTask != null) {
                delayedTask.run();
            }
        }
    }

    /**
     * 处理礼物播放事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playGiftMenu(GiftPlayEvent event) {
        // Room info is reloaded on every gift event, even when the activity is stopped or the
        // event is null. Only the playback is skipped.
        ChatRoomManager.getInstance().loadRoomInfo(roomId);
        if (stopped || event == null) {
            return;
        }
        GiftModel giftModel = event.giftModel;
        GiftQueue.enqueue(giftModel);

        //执行播放
        refreshGiftPlayView();
    }

    /**
     * 处理电影消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMovieEvent(CMDMovie cmdMovie) {
        // Nothing is done unless a movie view has already been added to the container.
        if (cmdMovie == null || movieContainer == null || movieContainer.getChildCount() <= 0) {
            return;
        }
        if (cmdMovie.movie != null) {
            View movieView = movieContainer.getChildAt(0);
            if (movieView instanceof MovieView) {
                ((MovieView) movieView).playMovie(cmdMovie.movie);
            }
            //电影礼物联动
            if (AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1) {
                backgroundImage.setVisibility(View.GONE);//开启电影后礼物联动，隐藏蒙版和提示
                giftFreeTipLayout.setVisibility(View.GONE);
            }
        } else {//关闭电影显示
            if (movieContainer != null) {
                View movieView = movieContainer.getChildAt(0);
                if (movieView instanceof MovieView) {
                    ((MovieView) movieView).stop();
                }
                movieContainer.removeAllViews();
                //电影礼物联动
                if (AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1 && AppSettings.getInstance().getChatGiftSwitch() == 1) {
                    backgroundImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 入场欢迎
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAcrossEvent(AcrossEvent acrossEvent) {
        if (acrossEvent == null || acrossEvent.getData() == null) {
            return;
        }
        // Only these two event types are shown. msgType 1 and 2 go to the all-room banner, 3 goes
        // to the in-room banner, and any other value is dropped. The event type is copied onto
        // each model before it is added.
        if (acrossEvent.getType() == 100229120 || acrossEvent.getType() == 10022918) {
            ArrayList<AcrossModel> array = acrossEvent.getData().getArray();
            if (ListUtils.isNotEmpty(array)) {
                for (AcrossModel acrossModel : array) {
                    if (acrossModel != null) {
                        acrossModel.setType(acrossEvent.getType());
                        if (acrossModel.getMsgType() == 1) {
                            allAcrossRoomView.addModel(acrossModel);
                        } else if (acrossModel.getMsgType() == 2) {
                            allAcrossRoomView.addModel(acrossModel);
                        } else if (acrossModel.getMsgType() == 3) {
                            acrossRoomView.addModel(acrossModel);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFollowButtenClickEvent(FollowButtenClickEvent event) {
        try {
            StatReporter.getInstance().onClick(extSourceId(),
                    pageCode(),
                    "mx106_1", "mx106_1_29",
                    "", 0, null);
        } catch (Exception e) {
            // 上报异常被忽略
        }
        followRoom();
    }

    // 收到@X的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAtMessageEvent(AtMessageEvent event) {
        atMessageEvent = event;
        // The event is kept in a field and handled later through message 17, so only the latest @
        // event survives until it is processed.
        handler2.sendEmptyMessage(17);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShareButtenClickEvent(ShareButtenClickEvent event) {
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftDescEvent(GiftDescEvent giftDescEvent) {
        if (giftDescEvent.getGiftCmdDataModel() != null) {
            GiftDescDialog giftDescDialog = new GiftDescDialog(this);
            giftDescDialog.setGift(giftDescEvent.getGiftCmdDataModel());
            giftDescDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPacketClickEvent(RedPacketClickEvent redPacketClickEvent) {
        if (redPacketClickEvent.getRedPacketModel() != null) {
            RedPacketDialog redPacketDialog = new RedPacketDialog(this);
            redPacketDialog.bindData(redPacketClickEvent.getRedPacketModel().nickName
                    , redPacketClickEvent.getRedPacketModel().avatarUrl
                    , redPacketClickEvent.getRedPacketModel().headFrame
                    , redPacketClickEvent.getRedPacketModel().note
                    , ChatRoomManager.getInstance().getRoomId()
                    , redPacketClickEvent.getRedPacketModel().packetId);
            redPacketDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleJoinRoomEvent(RJoinRoomEvent rJoinRoomEvent) {
        // Ids are compared with != as values. A join event for any other room makes this activity
        // leave.
        if (rJoinRoomEvent.getRoomId() != roomId) {
            leaveRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSzcycGuessRespBean(SzcycGuessRespBean szcycGuessRespBean) {
        if (szcycGuessRespBean == null) {
            return;
        }
        if (giftMainView != null) {
            giftMainView.refreshView(101);
        }
        new ResultDialog(this, szcycGuessRespBean).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSzcycGiftEvent(SzcycGiftEvent szcycGiftEvent) {
        if (giftMainView != null) {
            giftMainView.refreshView(101);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLeaveRoomEvent(LeaveRoomEvent event) {
        leaveRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSpecialEffects(SpecialEffectsCmdDataModel model) {
        if (model == null) {
            return;
        }
        // A special effect is played as a gift with no sender. Only the id, suffix and level
        // (stored as the price) are carried over.
        GiftModel giftModel = new GiftModel();
        giftModel.giftId = model.getSourceId();
        giftModel.suffix = model.getSourceType();
        giftModel.giftPrice = model.getSourceLevel();
        GiftQueue.enqueue(giftModel);
        refreshGiftPlayView();
    }

    private void refreshGiftPlayView() {
        if (giftPlayView != null) {
            giftPlayView.playNext();
        }
    }

    /**
     * Builds a playable GiftModel from a gift command and queues it. It then queues combo-count
     * animations for each master entry. Nothing is done once the activity is stopped.
     */
    private void handleGiftCmdData(GiftCmdDataModel model) {
        if (model == null) {
            return;
        }
        if (stopped) {
            return;
        }
        long fuid = model.getFuid();
        GiftModel giftModel = new GiftModel();
        giftModel.fuid = fuid;
        giftModel.giftIcon = model.getIcon();
        giftModel.giftId = model.getGiftId();
        giftModel.giftPrice = model.getGiftPrice();
        giftModel.giftName = model.getGiftName();
        giftModel.suffix = model.getSuffix();
        // A positive sourceId means the gift has an extra effect. That effect is queued ahead of
        // the gift itself, so it plays first.
        if (model.getSourceId() > 0) {
            GiftModel giftModel1 = new GiftModel();
            giftModel1.giftId = model.getSourceId();
            giftModel1.suffix = model.getSourceType();
            giftModel1.giftPrice = model.getSourceLevel();
            GiftQueue.enqueue(giftModel1);
        }
        GiftQueue.enqueue(giftModel);
        refreshGiftPlayView();
        ArrayList<BatterNumModel> masterList = model.getMasterList();
        int size = ListUtils.size(masterList);
        for (int i = 0; i < size; i++) {
            BatterNumModel batterNumModel = masterList.get(i);
            GiftHitNumModel numModel = new GiftHitNumModel();
            numModel.fuid = fuid;
            numModel.fnickName = model.getFnickName();
            numModel.avatarUrl = model.getAvatarUrl();
            numModel.numModel = batterNumModel;
            numModel.giftModel = giftModel;
            numModel.hitBgType = model.hitBgType;
            int num = batterNumModel == null ? 0 : batterNumModel.hitNum;
            // Entries with a missing model or a hit count below 1 are skipped. playNextHitNum
            // still runs afterwards to drain anything already pending.
            if (num >= 1) {
                GiftHitHelper.addGiftHitNum(numModel);
            }
        }
        playNextHitNum();
    }

    /**
     * Shows hit-number entries one at a time, at least 200 ms apart. hitNumBusy guards against a
     * second chain starting while one is pending. Each finished delay clears the flag and pulls
     * the next entry, so the chain ends on its own when GiftHitHelper has nothing left.
     */
    private void playNextHitNum() {
        if (hitNumBusy) {
            return;
        }
        GiftHitNumModel hitNumModel = GiftHitHelper.pollTopGiftHitNum();
        if (hitNumModel == null) {
            return;
        }
        hitNumBusy = true;
        // Stamps the entry with the current sessionCount so the cycle view can tell which session
        // it belongs to.
        hitNumModel.identity = sessionCount;
        giftHitNumCycleView.addHitNum(hitNumModel);
        TaskUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                hitNumBusy = false;
                playNextHitNum();
            }
        }, 200);
    }

    private void handleAskGiftPayment(final SendAskGiftEvent event) {
        // Payment order: gold first (type 2) if it covers the price. Otherwise maoqiu (type 1),
        // with maoqiu counted at 100 units each when compared to the price. If neither covers it,
        // the recharge prompt is shown.
        if (event.getPrice() <= UserSettings.getInstance().getGold()) {
            sendAskGift(event.getAskId(), 2);
        } else if (event.getPrice() <= (UserSettings.getInstance().getMaoqiu() * 100.0)) {
            // The notice about paying with maoqiu is shown only once. The flag is set before the
            // dialog, so closing it any other way still suppresses it next time, and only the
            // button sends the gift.
            if (AppSettings.getInstance().isRedTips()) {
                sendAskGift(event.getAskId(), 1);
            } else {
                AppSettings.getInstance().setRedTips(true);
                AlertDialog.create(this)
                        .setContent("金币不足的时候将直接使用毛球进行打赏")
                        .setRightButtonTitle("知道了")
                        .setRightButtonClicklistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendAskGift(event.getAskId(), 1);
                            }
                        }).setSingleButton(true).show();
            }
        } else {
            AlertDialog.create(this)
                    .setContent("您当前钱包余额不足，请先进行充值")
                    .setRightButtonTitle("立即充值")
                    .setRightButtonClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Context context = v.getContext();
                            Request103000 request103000 = new Request103000();
                            request103000.putExtra("type", "4");
                            request103000.onEvent(MXApplication.get());
                            GiftChargeMoneyDialog.create(context).show();
                        }
                    }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendAskGiftEvent(final SendAskGiftEvent event) {
        // Ask-gift requests from the local user are ignored. A uid that cannot be parsed becomes
        // 0.
        if (NumberUtils.parseLongOrZero(event.getUid()) == UserSettings.getInstance().getUid()) {
            return;
        }
        // At most one confirm dialog is kept. A new request replaces any one still showing.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmSendGiftDialog(this)
                .setOkText("确定")
                .setCancelText("取消")
                .setGiftModel(event.getBaseAskGiftModel())
                .setListener(new ConfirmSendGiftDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        handleAskGiftPayment(event);
                    }

                    @Override
                    public void onCancel2() {
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog.show();
    }

    private void sendAskGift(long gid, int type) {
        showBaseLoadingDialog();
        ChatRoomPresenter presenter = new ChatRoomPresenter(this);
        presenter.sendAskedGift(gid, type, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResult((SendGiftRespBean) object);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null) {
                    if (StringUtils.isNotEmpty(error.getMessage())) {
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            }

            // This is called only from onSuccess. Result code 0 means success. For any other code
            // the server message is shown if it has one, and a null bean shows nothing.
            public void handleResult(SendGiftRespBean respBean) {
                dismissBaseLoadingDialog();
                if (respBean != null && respBean.getResultCode() == 0) {
                    ToastUtils.showToast("赠送成功");
                } else if (respBean != null) {
                    if (StringUtils.isNotEmpty(respBean.getMessage())) {
                        ToastUtils.showToast(respBean.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onMessages(ArrayList<ChatRoomMessage> msgs) {
        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(msgs);
        }
        // msgs is used unconditionally here, so a null list would throw even when there is no
        // panel.
        scheduleMessageUpdate(msgs.size());
    }

    @Override
    public void onSeatLeft(SeatUpdateCmdDataModel model) {//自定义推送
        // The seat-left notice is injected locally as a custom message of type 10022808, already
        // marked successful, and addressed to the yunxin room id. Without room info it cannot be
        // built, so the notice is dropped.
        if (this.chatRoom == null || this.chatRoom.chatRoomInfo == null) {
            return;
        }
        BaseCmdModel baseCmdModel = new BaseCmdModel();
        baseCmdModel.setType(10022808);
        baseCmdModel.setData(FastJson.toJSONString(model));
        baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
        chatRoomMessage.setStatus(MsgStatusEnum.success);//设置消息状态为成功
        ArrayList<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
        chatRoomMessages.add(chatRoomMessage);
        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(chatRoomMessages);
        }
        scheduleMessageUpdate(1);
    }

    // 合并刷新消息列表，延迟限制在 100~1000 毫秒之间
    private void scheduleMessageUpdate(int num) {
        if (handler2 != null) {
            if (handler2.hasMessages(7)) {
                handler2.removeMessages(7);
            }
            int delay;
            long currentTime = System.currentTimeMillis();
            // Measured from the previous call, not the previous refresh. On the first call
            // lastMessageTime is 0, so the difference is huge and clamps to 1000.
            delay = (int) (currentTime - lastMessageTime);
            if (delay > 1000) {
                delay = 1000;
            } else if (delay < 100) {
                delay = 100;
            }
            // arg1 carries the count of only the latest batch. Counts from replaced messages are
            // dropped, not summed.
            Message message = handler2.obtainMessage(7, num, 0);
            lastMessageTime = currentTime;
            handler2.sendMessageDelayed(message, delay);
        }
    }
}
