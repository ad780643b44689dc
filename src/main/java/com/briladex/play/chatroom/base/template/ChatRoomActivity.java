package com.briladex.play.chatroom.base.template;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.support.transition.TransitionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.dialog.DialogQueue;
import com.briladex.play.chatroom.base.dialog.MixerDialog;
import com.briladex.play.chatroom.base.dialog.more.ChatRoomMoreDialog;
import com.briladex.play.chatroom.base.dialog.more.ChatRoomMorePresenter;
import com.briladex.play.chatroom.base.dialog.pic.PhotoPreviewDialog;
import com.briladex.play.chatroom.base.dialog.rank.GiftRankDialog;
import com.briladex.play.chatroom.base.fleet.network.FleetTeamPresenter;
import com.briladex.play.chatroom.base.fleet.view.FleetView;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.model.ReadyModel;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.movie.MovieView;
import com.briladex.play.chatroom.base.movie.service.ChatRoomMovie;
import com.briladex.play.chatroom.base.movie.service.MoviePresenter;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.view.ChatAllRoomAcrossView;
import com.briladex.play.chatroom.base.view.ChatRoomAcrossView;
import com.briladex.play.chatroom.base.view.ChatRoomEnterView;
import com.briladex.play.chatroom.base.view.ChatRoomProtectTopView;
import com.briladex.play.chatroom.base.view.ChatRoomShortcutView;
import com.briladex.play.chatroom.base.view.GiftHitNumCycleView;
import com.briladex.play.chatroom.base.view.MusicSettingDialog;
import com.briladex.play.chatroom.base.view.emoji.EmojiGridView;
import com.briladex.play.chatroom.base.view.emotionqueue.GuestSelectDialog;
import com.briladex.play.chatroom.base.view.giftmenu.GiftDialog;
import com.briladex.play.chatroom.base.view.giftmenu.GiftMainView;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuPresenter;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuService;
import com.briladex.play.chatroom.base.view.giftplay.GiftPlayView;
import com.briladex.play.chatroom.base.view.redpacket.RedPacketSendDialog;
import com.briladex.play.chatroom.base.view.usercard.UserCard;
import com.briladex.play.chatroom.base.view.usercard.UserCardDialog;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.chatroom.cmd.model.LoginRoomGiftModel;
import com.briladex.play.chatroom.event.AtMessageEvent;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.module.Container;
import com.briladex.play.chatroom.nim.uikit.business.session.module.ModuleProxy;
import com.briladex.play.action.szcyc.MainDialog;
import com.briladex.play.common.event.SendRedPacketEvent;
import com.briladex.play.common.event.SzcycEvent;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.ResultEntity;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.dialog.BottomDialog;
import com.briladex.play.dialog.ConfirmSendGiftDialog;
import com.briladex.play.dialog.GiftSendDialog;
import com.briladex.play.request.room.ActionRequest500303;
import com.briladex.play.request.room.ActionRequest500304;
import com.briladex.play.guide.ViewModel;
import com.briladex.play.model.TableListModel;
import com.briladex.play.sdk.util.CountDownTimer;
import com.briladex.play.sdk.event.SwitchFragmentEvent;
import com.briladex.play.share.ChatRoomDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TtsSpeaker;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.event.OriginModel;
import com.youth.banner.Banner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @功能描述:聊天室模板Activity
 */
@Route(path = "/go/chatroomfm/main")
public class ChatRoomActivity extends BaseChatroomActivity implements View.OnClickListener, SeatMessageListener, ChatRoomMsgListPanel.OnMessageClickListener, IEmoticonSelectedListener, ModuleProxy {

    protected static boolean isFirstLoad;
    /**
     * Volatile so reads from other threads see the latest value.
     */
    private static volatile boolean activityAlive;
    protected int guestCount;
    private ConfirmSendGiftDialog loadingDialog;
    private TextView titleText;
    private TextView onlineCountText;
    private TextView roomNameView;
    private TextView goldView;
    private TextView musicNameView;
    private ImageView musicIconView;
    private View fleetPicView;
    private ImageView fleetPicImage;
    protected ImageView backgroundImage;
    private ImageView collectIcon;
    private ImageView extraIconView;
    private ImageView szcycIconView;
    private ImageView backView;
    private ImageView applyWheatButton;
    private ImageView applyWheatSideButton;
    private WheatHeadView wheatHeadView;
    private ObjectAnimator emojiAnimator;
    private FleetView fleetView;
    private View fleetLayout;
    private View closeDoorLayout;
    private View hostOnlyView;
    private Banner banner;
    private ImageView boxActivityImage;
    private ImageView[] bannerIndicators;
    private ArrayList<TableListModel> tableList;
    private DialogQueue chatDialog;
    private LoginRoomGiftModel loginGiftModel;
    private ArrayList<TableListModel> bannerItems;
    private TableListModel boxActivity;
    private ChatRoomAcrossView acrossRoomView;
    private ChatAllRoomAcrossView allAcrossRoomView;
    private ChatRoomShortcutView shortcutView;
    private ChatRoomEnterView enterView;
    private BottomDialog emojiDialog;
    private View giftFreeTipLayout;
    protected ChatRoomProtectTopView protectTopView;
    private View newMessageBar;
    private View newMessageAtLayout;
    private TextView newMessageText;
    private int unreadCount;
    private boolean loaded;
    private View bannerContainer;
    private UserCardDialog userCardDialog;
    private GiftDialog giftMenuDialog;
    private GiftMainView giftMainView;
    private View inputLayoutView;
    private EditText inputEditText;
    private ImageView emojiButton;
    private UserCard userCard;
    private TextView footerTextView;
    private boolean keyboardShown;
    private RelativeLayout bottomBar;
    private View overlayView;
    private View bottomLayout;
    private TextView giftFree;
    private View atInputBarView;
    private AtMessageEvent atMessageEvent;
    private GiftHitNumCycleView giftHitNumCycleView;
    private TextView countTextView;
    private Container inputContainer;
    private ChatRoomDialog shareDialog;
    private long lastJoinTime;
    private long muteStartTime;
    private long lockRemainTime;
    private CountDownTimer countDownTimer;
    private boolean loginDialogShowing;
    private long recordTime;
    private AskDialog permissionDialog;
    private ChatRoomGuest selectedGuest;
    private View bottomSettingLayout;
    private boolean hitNumBusy;
    private MainDialog szcycDialog;
    private RelativeLayout movieContainer;
    private ArrayList<ViewModel> guideModels;
    private boolean guideShowing;
    private TtsSpeaker chatRoomHelper;
    private View attentionRoomButton;
    private LinearLayout attentionOtherLayout;
    @Autowired
    String action;
    @Autowired(name = "OriginModel")
    OriginModel originModel;
    @Autowired
    boolean isGrabOrder;
    protected ChatRoomGuestAdapter guestAdapter;
    protected Handler handler2;
    protected MRecyclerView guestList;
    protected GiftPlayView giftPlayView;
    protected WheatHeadView wheatHeadView2;
    protected SyncinfoModel syncInfo;
    protected ReadyModel readyModel;
    protected ChatRoomGuest currentGuest;
    protected ChatRoomMsgListPanel msgListPanel;
    protected EmoticonPickerView emoticonPicker;
    protected boolean hasBoss;
    protected ChatRoomUser applyUser;
    protected int roomMode;
    /**
     * Interval values in milliseconds: 30000 is 30 s and 300000 is 5 min.
     */
    private long shortIntervalMillis = 30000L;
    private long longIntervalMillis = 300000L;
    private boolean emojiPanelOpen = false;
    //弹出输入框
    private Runnable showInputRunnable = new Runnable() {
        @Override
        public void run() {
            ChatRoomActivity.this.showInput(ChatRoomActivity.this.inputEditText);
        }
    };
    //显示表情面板
    private Runnable showEmoticonRunnable = new Runnable() {
        @Override
        public void run() {
            ChatRoomActivity.this.emoticonPicker.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void initDataFromIntent(Intent intent) {
        super.initDataFromIntent(intent);
        originModel = intent.getParcelableExtra("OriginModel");
        action = intent.getStringExtra("action");
        isGrabOrder = intent.getBooleanExtra("isGrabOrder", false);
    }

    //弹出更多布局
    protected void showMoreDialog() {
        ChatRoomMoreDialog chatRoomMoreDialog = new ChatRoomMoreDialog(this);
        configureMoreDialog(chatRoomMoreDialog);
        chatRoomMoreDialog.buildMenu();
        chatRoomMoreDialog.show();
    }

    //更新 更多操作弹窗变量
    protected void configureMoreDialog(ChatRoomMoreDialog chatRoomMoreDialog) {
        // Each flag is recomputed from current room state every time the dialog opens. Favour
        // needs the self user to be the host with the speaker on. Sound and ask-gift are open to
        // the current guest, a user on the wheat, or the host.
        chatRoomMoreDialog.setFavourEnabled(isSelfHost() && isSpeakerOn());
        chatRoomMoreDialog.setSoundEnabled(isCurrentGuest() || isSelfOnWheat() || isSelfHost());
        chatRoomMoreDialog.setSayHiEnabled(isSelfHost());
        chatRoomMoreDialog.setFleetEnabled(isRoomTypeOneOrTen());

        chatRoomMoreDialog.setAskGiftEnabled(isCurrentGuest() || isSelfOnWheat() || isSelfHost());
        chatRoomMoreDialog.setFleetSelected(isGameTeamActive());
        // The movie entry is offered to the host or in room types one or ten. It is enabled only
        // while the isBackground flag is set.
        chatRoomMoreDialog.setMovieSupported(isSelfHost() || isRoomTypeOneOrTen());
        chatRoomMoreDialog.setMovieEnabled(isBackground);
        // The movie counts as on only when sync info and its movie block exist and the state is
        // exactly 1.
        chatRoomMoreDialog.setMovieOn(syncInfo != null && syncInfo.movie != null && syncInfo.movie.state == 1);
        chatRoomMoreDialog.setBroadcastEnabled(isSelfHost());
        chatRoomMoreDialog.setBroadcastOn(isHostVoiceOn());
    }

    //弹出底部其他布局 交互表情菜单 互动表情列表
    private void showEmojiPicker() {
        EmojiGridView emojiGridView = new EmojiGridView(this);
        emojiGridView.setBackgroundResource(com.briladex.play.R.drawable.bg_gift_menu);
        emojiDialog = BottomDialog.create(this, emojiGridView, com.briladex.play.chatroom.R.style.DialogThemeDefalutTran);
        emojiGridView.setItemClickListener((view, model) -> {
            // The dialog is dismissed before the null check, so a null model still closes the
            // picker.
            emojiDialog.dismiss();
            if (model != null) {
                String emoji_name = model.emoji_name;
                String position = null;
                //剪刀石头布 丢骰子 抽签
                if ("\u526a\u5200\u77f3\u5934\u5e03".equals(emoji_name)) {
                    position = "mx106_1_23";
                    sendGameActionTwo();
                } else if ("\u4e22\u9ab0\u5b50".equals(emoji_name)) {
                    position = "mx106_1_24";
                    sendGameActionOne();
                } else if ("\u62bd\u7b7e".equals(emoji_name)) {
                    position = "mx106_1_25";
                    sendGameActionThree();
                } else {
                    if ("\u78b0\u676f".equals(emoji_name)) {
                        position = "mx106_1_26";
                    } else if ("\u7206\u706f".equals(emoji_name)) {
                        position = "mx106_1_27";
                    }
                    insertAtText(emoji_name, 1, 0L);
                }
                // A click is reported only when a position was set, and reporting errors never
                // block the emoji action.
                try {
                    if (!StringUtils.isEmpty(position)) {
                        StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx106_1", position, "", 0L, null);
                    }
                } catch (Exception e) {
                }
            }

        });
        emojiDialog.show();
    }

    //礼物排行弹窗
    private void showRankDialog(int rankType) {
        GiftRankDialog dialog = new GiftRankDialog(this);
        dialog.setRoomId(roomId);
        dialog.setRankType(rankType);
        dialog.show();
    }

    //跳转主页
    public void openHomeTab() {
        // The tab event is posted before the main activity opens, and the room is left last.
        SwitchFragmentEvent event = new SwitchFragmentEvent();
        event.setTabId(2);
        EventBus.getDefault().post(event);
        RouterHelper.openMainActivity();
        leaveRoom();
    }

    public void showChatRoomView() {
        // The action is reported before the music settings dialog opens. The host flag decides
        // what the dialog allows.
        new ActionRequest500303().onEvent(mContext);
        new MusicSettingDialog(this, isSelfHost()).show();
    }

    /**
     * @功能描述:
     * 聊天室情绪队列
     */
    public void showEmotionQueue() {
        new ActionRequest500304().onEvent(mContext);
        ArrayList<ChatRoomGuest> guestList = guestAdapter.dataGetAll();
        ChatRoomGuest boss = new ChatRoomGuest();
        boss.index = 100;
        boss.worthValue = syncInfo != null ? syncInfo.hostWorthValue : 0.0;
        // Position 0 always holds a synthetic guest with index 100 carrying the host's worth
        // value, so the selection dialog lists the host first even though the host is not in the
        // guest adapter. The worth falls back to 0.0 when no sync info has arrived yet.
        guestList.add(0, boss);
        // Position 1 always holds the current guest, so adapter guests start at position 2 in the
        // list handed to the dialog.
        guestList.add(1, currentGuest);
        // Worth visibility falls back to 0 when sync info or its extra block is absent, so the
        // dialog still opens before the first sync.
        int receiveWorthVisible = syncInfo != null && syncInfo.getExtra() != null ? syncInfo.getExtra().getWorthVisible() : 0;
        new GuestSelectDialog(this, roomId, receiveWorthVisible, guestList).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendRedPacketEvent(SendRedPacketEvent event) {
        new RedPacketSendDialog(this, roomId).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSzcycEvent(SzcycEvent event) {
        // Each event builds a new dialog and replaces the stored reference.
        szcycDialog = new MainDialog(this);
        szcycDialog.show();
    }

    public void showRedPacketDialog() {
        // Reuses the event handler with null, which is fine because the event argument is never
        // read.
        handleSendRedPacketEvent(null);
    }

    public void showDialogOne() {
        new MixerDialog(this).show();
    }


    public void showPicDialog() {
        new PhotoPreviewDialog(this, roomId).show();
    }

    public void toggleMovie() {
        // A missing sync info or movie block counts as state 0 (off), so the first tap always
        // requests switching the movie on.
        int state = syncInfo != null && syncInfo.movie != null ? syncInfo.movie.state : 0;
        MoviePresenter moviePresenter = new MoviePresenter(MXApplication.get());
        // The request sends the opposite of the current state: 0 leads to a switch-on request with
        // 1, and any other value leads to a switch-off request with 0.
        if (state == 0) {
            moviePresenter.setMovieSwitch(roomId, 1, new HttpCallback() {
                @Override
                public void onSuccess(Object resultEntity) {
                    onResult((ResultEntity) resultEntity);
                }

                @Override
                public void onFailure(HttpError httpError) {
                    if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                        ToastUtils.showToast(httpError.getMessage());
                    }
                }

                public void onResult(ResultEntity resultEntity) {
                    if (resultEntity != null) {
                        ToastUtils.showToast(resultEntity.getMessage());
                        if (resultEntity.getResultCode() == 0) {
                            // The movie view is added only when the container is empty, so
                            // repeated successful switch-on results never stack a second player.
                            if (movieContainer != null && movieContainer.getChildCount() <= 0) {
                                MovieView movieView = new MovieView(mContext);
                                movieView.bind(roomId, null, isSelfHost());
                                TransitionManager.beginDelayedTransition(movieContainer);
                                movieContainer.addView(movieView);
                            }
                            // When the movie-gift relation setting is 1, the background image and
                            // the free-gift tip are hidden while the movie plays.
                            if (AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1) {
                                backgroundImage.setVisibility(View.GONE);
                                giftFreeTipLayout.setVisibility(View.GONE);
                            }
                            // The local state is set to 1 only after the server returns result
                            // code 0, so the next toggle reads the confirmed state. A missing
                            // movie block is created first so the flag has somewhere to live.
                            if (syncInfo != null) {
                                if (syncInfo.movie == null)
                                    syncInfo.movie = new ChatRoomMovie();
                                syncInfo.movie.state = 1;
                            }
                        }
                    }
                }
            });
        } else {
            moviePresenter.setMovieSwitch(roomId, 0, new HttpCallback() {
                @Override
                public void onSuccess(Object resultEntity) {
                    onResult((ResultEntity) resultEntity);
                }

                public void onResult(ResultEntity resultEntity) {
                    if (resultEntity != null) {
                        ToastUtils.showToast(resultEntity.getMessage());
                        if (resultEntity.getResultCode() == 0) {
                            // The first child is stopped before all views are removed, so playback
                            // does not outlive its view.
                            if (movieContainer != null && movieContainer.getChildCount() > 0) {
                                View childAt = movieContainer.getChildAt(0);
                                if (childAt instanceof MovieView) {
                                    ((MovieView) childAt).stop();
                                }
                                movieContainer.removeAllViews();
                            }
                            // The background image is shown again only when both the movie-gift
                            // relation setting and the chat gift setting are 1. The free-gift tip
                            // hidden on switch-on is not restored here.
                            if (AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1) {
                                if (AppSettings.getInstance().getChatGiftSwitch() == 1) {
                                    backgroundImage.setVisibility(View.VISIBLE);
                                }
                            }
                            // The local state becomes 0 only on result code 0, mirroring the
                            // switch-on branch.
                            if (syncInfo != null) {
                                if (syncInfo.movie == null)
                                    syncInfo.movie = new ChatRoomMovie();
                                syncInfo.movie.state = 0;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpError httpError) {
                    if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                        ToastUtils.showToast(httpError.getMessage());
                    }
                }
            });
        }
        // The report sends the state that was requested, not the server result. It runs right
        // after the request is sent, so it does not wait for the reply, and any failure while
        // building or sending it is ignored.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("on", state == 0);
            StatReporter.getInstance().onClick("", "mx117", "mx117_1", "mx117_1_1", "", 0L, jsonObject);
        } catch (Exception e) {
        }
    }

    public void toggleHostVoice() {
        // A missing sync info counts as switch state 0, so the request asks for 1. The request
        // always asks for the inverse of the value read here.
        int switchState = syncInfo == null ? 0 : syncInfo.getHostVoiceSwitch();
        ChatRoomMorePresenter chatRoomMorePresenter = new ChatRoomMorePresenter(MXApplication.get());
        chatRoomMorePresenter.updateVoiceSwitch(roomId, switchState == 0 ? 1 : 0
                , new HttpCallback() {
                    @Override
                    public void onSuccess(Object resultEntity) {
                        onResult((ResultEntity) resultEntity);
                    }

                    public void onResult(ResultEntity resultEntity) {
                        if (resultEntity != null && resultEntity.getResultCode() == 0) {
                            ToastUtils.showToast(resultEntity.getMessage());

                            if (syncInfo != null) {
                                // The inverse is taken from the value captured before the request,
                                // not from the current sync info. For example, a captured 0 stores
                                // 1 even if sync info changed while the request was in flight.
                                syncInfo.setHostVoiceSwitch(switchState == 0 ? 1 : 0);
                            }
                        } else if (resultEntity != null && !StringUtils.isEmpty(resultEntity.getMessage())) {
                            ToastUtils.showToast(resultEntity.getMessage());
                        }
                    }


                    @Override
                    public void onFailure(HttpError httpError) {
                        if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                            ToastUtils.showToast(httpError.getMessage());
                        }
                    }
                });
        // This report also records the requested state and runs without waiting for the server
        // reply.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("on", switchState == 0);
            StatReporter.getInstance().onClick("", "mx117", "mx117_1", "mx117_3_1", "", 0L, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * @功能描述:
     * 跳出礼物选择
     */
    public void showGiftList() {
        GiftMenuPresenter giftMenuPresenter = new GiftMenuPresenter(MXApplication.get());
        // The gift send dialog opens only when the result code is 0 and the list is non-empty. A
        // failure or an empty list shows nothing.
        giftMenuPresenter.subscribeGiftList(5, new HttpCallback() {
            @Override
            public void onSuccess(Object giftListEntity) {
                onResult((GiftMenuService.GiftListEntity) giftListEntity);
            }

            public void onResult(GiftMenuService.GiftListEntity giftListEntity) {
                if (giftListEntity != null && giftListEntity.getResultCode() == 0) {
                    if (giftListEntity.getData() != null && !giftListEntity.getData().isEmpty()) {
                        ArrayList giftMenuData = (ArrayList) giftListEntity.getData();
                        GiftSendDialog dialog = new GiftSendDialog(ChatRoomActivity.this, giftMenuData);
                        dialog.setRoomId(roomId);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
            }
        });
    }

    /**
     * @功能描述:
     * 开启/关闭车队广播
     */
    public void toggleGameTeam() {
        FleetTeamPresenter fleetTeamPresenter = new FleetTeamPresenter();
        // The current team status decides the direction. Local sync info is updated only on result
        // code 0, with 0 for off and 1 for on.
        if (isGameTeamActive()) {
            fleetTeamPresenter.teamOff(roomId, new HttpCallback() {
                @Override
                public void onSuccess(Object noDataRespBean) {
                    onResult((NoDataRespBean) noDataRespBean);
                }

                public void onResult(NoDataRespBean noDataRespBean) {
                    if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                        ToastUtils.showToast("\u5f00\u9ed1\u8f66\u961f\u5df2\u5173\u95ed");
                        if (syncInfo != null) {
                            syncInfo.setGameTeamStatus(0);
                        }
                    } else if (noDataRespBean != null && !StringUtils.isEmpty(noDataRespBean.getMessage())) {
                        ToastUtils.showToast(noDataRespBean.getMessage());
                    } else {
                        ToastUtils.showToast("\u5f00\u9ed1\u8f66\u961f\u5f00\u542f\u5173\u95ed");
                    }
                }

                @Override
                public void onFailure(HttpError httpError) {
                    if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                        ToastUtils.showToast(httpError.getMessage());
                    } else {
                        ToastUtils.showToast("\u5f00\u9ed1\u8f66\u961f\u5f00\u542f\u5173\u95ed");
                    }
                }
            });
        } else {
            fleetTeamPresenter.teamOn(roomId, new HttpCallback() {
                @Override
                public void onSuccess(Object noDataRespBean) {
                    onResult((NoDataRespBean) noDataRespBean);
                }

                public void onResult(NoDataRespBean noDataRespBean) {
                    if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                        ToastUtils.showToast("\u5f00\u9ed1\u8f66\u961f\u5df2\u5f00\u542f");
                        if (syncInfo != null) {
                            syncInfo.setGameTeamStatus(1);
                        }
                    } else if (noDataRespBean != null && !StringUtils.isEmpty(noDataRespBean.getMessage())) {
                        ToastUtils.showToast(noDataRespBean.getMessage());
                    } else {
                        ToastUtils.showToast("\u5f00\u9ed1\u8f66\u961f\u5f00\u542f\u5931\u8d25");
                    }
                }

                @Override
                public void onFailure(HttpError httpError) {
                    if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                        ToastUtils.showToast(httpError.getMessage());
                    } else {
                        ToastUtils.showToast("\u5f00\u9ed1\u8f66\u961f\u5f00\u542f\u5931\u8d25");
                    }
                }
            });
        }
    }

    /**
     * @功能描述:
     * 编辑剪刀石头布
     */
    public void sendGameActionTwo() {
        ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(MXApplication.get());
        // The reply is ignored, and failures are silent. Any visible result has to come through
        // another path.
        chatRoomPresenter.startRandomGame(2, roomId,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object respBean) {
                        onResult((NoDataRespBean) respBean);
                    }

                    public void onResult(NoDataRespBean noDataRespBean) {
                    }

                    @Override
                    public void onFailure(HttpError httpError) {
                    }
                });
    }


    /**
     * @功能描述:
     * 编辑摇色子
     */
    public void sendGameActionOne() {
        ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(MXApplication.get());
        chatRoomPresenter.startRandomGame(1, roomId,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object respBean) {
                        onResult((NoDataRespBean) respBean);
                    }


                    public void onResult(NoDataRespBean noDataRespBean) {
                    }

                    @Override
                    public void onFailure(HttpError httpError) {
                    }
                });
    }


    /**
     * @功能描述:
     * 编辑抽签
     */
    public void sendGameActionThree() {
        ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(MXApplication.get());
        chatRoomPresenter.startRandomGame(3, roomId,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object noDataRespBean) {
                        onResult((NoDataRespBean) noDataRespBean);
                    }

                    public void onResult(NoDataRespBean noDataRespBean) {
                    }

                    @Override
                    public void onFailure(HttpError httpError) {
                    }
                });
    }





}
