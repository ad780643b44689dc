/*
 * Runs a voice chat room screen. It shows the host seat, a special seat, a grid of guest seats,
 * the message list, an input bar with an emoji panel, gift menus and animations, banners and a
 * movie area. Room state arrives as a SyncinfoModel, which applySyncinfo stores in syncInfo and
 * passes on to the seats, worth labels, movie and audio streams; seat pushes edit syncInfo in
 * place and apply it again. Server pushes that belong in the chat become local custom messages for
 * the panel, and handler2 runs the delayed jobs, the per-second voice report and a coalesced
 * unread refresh. init must create handler2 before anything posts to it.
 */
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
import android.animation.AnimatorListenerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.support.annotation.NonNull;
import android.content.ActivityNotFoundException;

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
import com.briladex.play.utils.TtsSpeaker;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.event.OriginModel;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.analytics.EventTracker;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.model.ChatRoomInfo;
import com.briladex.play.chatroom.base.view.ShortcutAdapter;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeModel;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeTimer;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.listener.OnPressedListener;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.sdk.event.GiftFreeTipEvent;
import com.briladex.play.utils.KeyboardHeightProvider;
import com.briladex.play.utils.KeyboardUtils;
import com.briladex.play.utils.KeyboardHeightWatcher;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.youth.banner.listener.OnBannerListener;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.common.event.BoxEvent;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.BoxFindRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.ListUtils;
import com.youth.banner.loader.ImageLoader;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbMode;
import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.base.helper.FloatWindowHelper;
import com.briladex.play.chatroom.cmd.model.TalkingCmdDataModel;
import com.briladex.play.chatroom.cmd.model.TalkingCustomModel;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.model.JoinCmdDataModel;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.respbean.ChatRoomOfficialNoticeRespBean;
import com.briladex.play.ui.floatwindow.PermissionUtil;
import com.briladex.play.utils.text.StringChecker;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.briladex.play.chatroom.base.badge.BadgeGiftDialog;
import com.briladex.play.chatroom.base.guard.GuardDialog;
import com.briladex.play.chatroom.base.listener.ActionListener;
import com.briladex.play.chatroom.base.listener.RoomActionAdapter;
import com.briladex.play.chatroom.base.view.ann.AnnDialog;
import com.briladex.play.chatroom.base.view.uphost.UpHostDialog;
import com.briladex.play.chatroom.users.dialog.RoomUsersDialog;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.image.ImageSize2;
import com.briladex.play.common.util.image.ImageSize4;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.network.respbean.BadgeGiftRespBean;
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
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.text.StringUtil;
import com.briladex.play.action.newbox.NewBoxDialog;
import com.briladex.play.chatroom.base.fleet.network.FleetEvent;
import com.briladex.play.chatroom.base.model.SyncInfoExtraModel;
import com.briladex.play.chatroom.event.IntoFleetEvent;
import com.briladex.play.chatroom.model.BaseCmdFleetModel;
import com.briladex.play.chatroom.music.MusicModel;
import com.briladex.play.chatroom.music.MusicPlayer;
import com.briladex.play.common.event.BadgeShowEvent;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.GiftEffectUtil;
import com.briladex.play.common.util.image.transform.BackgroundSize;
import com.briladex.play.common.util.image.transform.SizeTransformation;
import com.briladex.play.utils.text.TextUtil;
import com.briladex.play.chatroom.cmd.model.SeatLockStateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatStateCmdDataModel;
import com.briladex.play.chatroom.event.ChatRoomInfoEvent;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.MessageScrollBottomEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.NormalCmdDataModel;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.dialog.MenuSelectView;
import com.briladex.play.sdk.event.RefreshChatroomEvent;
import com.briladex.play.utils.DateUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.briladex.play.action.szcyc.ResultDialog;
import com.briladex.play.action.szcyc.network.SzcycGiftEvent;
import com.briladex.play.action.szcyc.network.SzcycGuessRespBean;
import com.briladex.play.chatroom.base.helper.GiftHitHelper;
import com.briladex.play.chatroom.base.model.GiftHitNumModel;
import com.briladex.play.chatroom.base.model.SendGiftRespBean;
import com.briladex.play.chatroom.base.movie.service.CMDMovie;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.base.view.giftmenu.model.AcrossModel;
import com.briladex.play.chatroom.base.view.giftplay.GiftQueue;
import com.briladex.play.chatroom.base.view.redpacket.RedPacketDialog;
import com.briladex.play.chatroom.cmd.model.SeatUpdateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.RoomOrderStateCmdDataModel;
import com.briladex.play.chatroom.event.FollowButtenClickEvent;
import com.briladex.play.chatroom.event.GiftDescEvent;
import com.briladex.play.chatroom.event.RedPacketClickEvent;
import com.briladex.play.chatroom.event.SendAskGiftEvent;
import com.briladex.play.chatroom.event.ShareButtenClickEvent;
import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.briladex.play.chatroom.model.SpecialEffectsCmdDataModel;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.dialog.GiftDescDialog;
import com.briladex.play.event.chat.message.Request103000;
import com.briladex.play.sdk.event.AcrossEvent;
import com.briladex.play.sdk.event.GiftPlayEvent;
import com.briladex.play.sdk.event.LeaveRoomEvent;
import com.briladex.play.sdk.event.RJoinRoomEvent;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.activity.web.WebViewDialog;
import com.briladex.play.chatroom.cmd.model.CloseOpenDoorModel;
import com.briladex.play.chatroom.cmd.model.MuteUserCmdDataModel;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.BaseGameModel;
import com.briladex.play.common.event.EmojiEvent;
import com.briladex.play.common.event.ShowBoxFromCycEvent;
import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.EmojiManager;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.guide.GuideIntroView;
import com.briladex.play.guide.GuidePreferences;
import com.briladex.play.guide.shape.Focus;
import com.briladex.play.guide.shape.FocusGravity;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.List;
import java.util.Collections;
import java.util.Comparator;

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
     * Static, so it outlives a single instance. onReady sets it true on its first run, and while
     * it stays true later onReady calls only handle the route URL and skip the badge dialog and
     * the follow reminder. finish and onDestroy reset it to false.
     */
    private static volatile boolean activityAlive;
    /**
     * Seat count sent with every seat order in requestSeatChange.
     */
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
    /**
     * Four page dots under the banner. updateBanner shows them only when there are at least two
     * pages, and onPageSelected marks the one at the current page index.
     */
    private ImageView[] bannerIndicators;
    /**
     * Mini-window ads whose start and end times bracket the current time. Each successful
     * loadTableLists rebuilds it, and updateBanner takes its pages from here.
     */
    private ArrayList<TableListModel> tableList;
    /**
     * Queue for pop-up content: loadTableLists hands it the pop ads and handleLoginRoomGiftEvent
     * hands it the login gift. It is created in init before loadTableLists is called, so the ad
     * callbacks find it set.
     */
    private DialogQueue chatDialog;
    /**
     * Last login gift received. The login gift message and the follow reminder built on handler2
     * serialize whatever is stored here at the moment they fire.
     */
    private LoginRoomGiftModel loginGiftModel;
    /**
     * At most the first four entries of tableList, in order. The banner pages and its click
     * listener both index into this list by page position.
     */
    private ArrayList<TableListModel> bannerItems;
    /**
     * Box activity returned by boxFind. The box icon click reads this field at tap time, not a
     * value captured when the listener was set.
     */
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
    /**
     * Unread messages counted while the list is scrolled away from its last message. It resets to
     * 0 once the last message is visible again.
     */
    private int unreadCount;
    /**
     * Set after a chat message is sent. The next updateTopBarLayout scrolls the list to the bottom
     * once and clears it.
     */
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
    /**
     * Tracks the soft keyboard through KeyboardHeightWatcher. While it is true the new-message bar
     * is not shown, and toggleEmojiPanel leaves the layout alone after its 200 ms delay.
     */
    private boolean keyboardShown;
    private RelativeLayout bottomBar;
    private View overlayView;
    private View bottomLayout;
    private TextView giftFree;
    private View atInputBarView;
    /**
     * Pending @ mention. While it is non-null the unread-count refresh is skipped, so the bar
     * keeps the mention text; tapping the bar clears it.
     */
    private AtMessageEvent atMessageEvent;
    private GiftHitNumCycleView giftHitNumCycleView;
    private TextView countTextView;
    private Container inputContainer;
    private ChatRoomDialog shareDialog;
    /**
     * Time of an earlier join, compared with the clock in handleJoinRoomDataModel to choose the
     * delay before the enter view updates.
     */
    private long lastJoinTime;
    /**
     * elapsedRealtime at the start of the mute countdown. The countdown text is computed from it,
     * not from the timer's own tick value, so it stays right if ticks arrive late.
     */
    private long muteStartTime;
    /**
     * Remaining mute time in seconds. While it is above 0, updateMicButtons keeps both apply
     * buttons disabled.
     */
    private long lockRemainTime;
    private CountDownTimer countDownTimer;
    private boolean loginDialogShowing;
    private long recordTime;
    private AskDialog permissionDialog;
    /**
     * Seat held by the local user, found by bindGuests, or null when not seated. The mic button
     * ignores taps while this seat has status 2.
     */
    private ChatRoomGuest selectedGuest;
    private View bottomSettingLayout;
    /**
     * True while a combo number is on screen. playNextHitNum uses it to show one combo at a time,
     * 200 ms apart.
     */
    private boolean hitNumBusy;
    private MainDialog szcycDialog;
    private RelativeLayout movieContainer;
    /**
     * Pending first-use guides. showNextGuide shows them one after another and removes each one
     * when it is dismissed.
     */
    private ArrayList<ViewModel> guideModels;
    private boolean guideShowing;
    private TtsSpeaker chatRoomHelper;
    private View attentionRoomButton;
    private LinearLayout attentionOtherLayout;
    /**
     * Also set from the intent in initDataFromIntent, under the same key.
     */
    @Autowired
    String action;
    @Autowired(name = "OriginModel")
    OriginModel originModel;
    /**
     * False when the extra is missing.
     */
    @Autowired
    boolean isGrabOrder;
    /**
     * Adapter for the guest grid. Its data feeds isSelfOnWheat, findSelfGuest and getGiftTargets,
     * and it is created through createGuestAdapter so room templates can swap it.
     */
    protected ChatRoomGuestAdapter guestAdapter;
    /**
     * Main-thread handler for this screen, created by createHandler in init. Message codes: 2
     * enter view, 4 voice level loop, 5 permission request, 6 follow reminder, 7 unread refresh, 8
     * load official notice, 9 show official notice, 16 login gift, 17 @ bar. onDestroy drops
     * everything still queued.
     */
    protected Handler handler2;
    protected MRecyclerView guestList;
    protected GiftPlayView giftPlayView;
    protected WheatHeadView wheatHeadView2;
    /**
     * Latest room sync. It is null before the first sync and after onDoorToggled, and most role
     * checks return false while it is null.
     */
    protected SyncinfoModel syncInfo;
    protected ReadyModel readyModel;
    /**
     * Occupant of the first seat of type 10. It is shown in bossWheatHeadView and kept out of the
     * guest grid.
     */
    protected ChatRoomGuest currentGuest;
    protected ChatRoomMsgListPanel msgListPanel;
    protected EmoticonPickerView emoticonPicker;
    /**
     * hasBoss and applyUser together put the screen in seat-assignment mode: a tap on a seat
     * places applyUser there instead of opening the seat menu. resetWheatState leaves the mode.
     */
    protected boolean hasBoss;
    protected ChatRoomUser applyUser;
    /**
     * Limits assignment mode: 20 accepts only seats of type 20, 10 only seats of type 10, and any
     * other value accepts every seat type.
     */
    protected int roomMode;
    private long shortIntervalMillis = 30000L;
    private long longIntervalMillis = 300000L;
    /**
     * True while the emoji panel is meant to be open, including the 200 ms before
     * showEmojiRunnable makes the picker visible.
     */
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
    private ImageView backgroundView;
    private ImageView wheatButton;
    private TextView closeDoorTimeView;
    @Autowired
    String chatRoomId;
    protected WheatHeadView bossWheatHeadView;
    protected SyncinfoModel syncinfoModel;
    /**
     * Same view as closeDoorTimeView; updateDoorState writes the leave notice into it.
     */
    private TextView leaveNoticeView;
    private ImageView topIconView;

    /**
     * Request code for the overlay-permission settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_FLOAT = 2;
    /**
     * Handler message codes. Code 3 is ignored and code 4 is the voice level loop; both are used
     * as literals in createHandler and refreshSyncState.
     */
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
    /**
     * Delay before the login gift message: 1000 × 60 × 5 = 300000 ms, unless onReady replaces it
     * with readyModel.roomShare seconds (for example 120 becomes 120000 ms).
     */
    private long longDelayMillis = 1000 * 60 * 5;
    private ImageView settingsIcon;
    /**
     * Delay before the official notice is loaded: 30000 ms, unless onReady replaces it with
     * readyModel.officialNotice seconds.
     */
    private long delayMillis = 30000;
    private ImageView coverImage;
    /**
     * Posted 200 ms after showEmojiPanel. hideEmojiPanel removes it, so a panel closed inside that
     * window does not reappear.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            ChatRoomActivity.this.emoticonPicker.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Mute countdown. startMuteCountdown cancels the previous one before starting a new one, so
     * only one runs at a time.
     */
    private com.briladex.play.sdk.util.CountDownTimer muteTimer;
    protected ImageView giftButton;
    /**
     * Alias of wheatButton. Its selected state means the microphone is open.
     */
    private ImageView micMuteButton;
    private ObjectAnimator musicAnimator;
    protected ChatRoomGuest specialGuest;
    protected ChatRoomMsgListPanel messageListPanel;
    protected EmoticonPickerView emoticonPickerView;
    protected boolean panelShown;
    private long refreshDelay = 30000L;
    private boolean followChecked = false;
    private ImageView headerIcon;
    /**
     * True between onStop and onRestart. Gift animations and gift command playback are skipped
     * while it is set.
     */
    private boolean stopped;
    /**
     * At most one confirm dialog is kept: handleSendAskGiftEvent dismisses the previous one before
     * building a new one.
     */
    private ConfirmSendGiftDialog confirmDialog;

    private ImageView micMuteView;

    //用于聊天消息刷新控制
    private long lastMessageTime;
    private View panelView;

    @Override
    public void initDataFromIntent(Intent intent) {
        super.initDataFromIntent(intent);
        originModel = intent.getParcelableExtra("OriginModel");
        action = intent.getStringExtra("action");
        isGrabOrder = intent.getBooleanExtra("isGrabOrder", false);
    }

    //弹出更多布局
    protected void showMoreDialog() {
        // The flags are applied first, then buildMenu runs, then the dialog is shown.
        ChatRoomMoreDialog chatRoomMoreDialog = new ChatRoomMoreDialog(this);
        configureMoreDialog(chatRoomMoreDialog);
        chatRoomMoreDialog.buildMenu();
        chatRoomMoreDialog.show();
    }

    //更新 更多操作弹窗变量
    protected void configureMoreDialog(ChatRoomMoreDialog chatRoomMoreDialog) {
        // Needs both host status and isSpeakerOn. isSpeakerOn returns false in this class, so only
        // a subclass that overrides it can enable this entry.
        chatRoomMoreDialog.setFavourEnabled(isSelfHost() && isSpeakerOn());
        // Sound settings and asking for gifts are offered to anyone holding a seat: the special
        // seat, a grid seat or the host seat.
        chatRoomMoreDialog.setSoundEnabled(isCurrentGuest() || isSelfOnWheat() || isSelfHost());
        chatRoomMoreDialog.setSayHiEnabled(isSelfHost());
        // The is-room-type checks compare sessionCount, which onReady sets from
        // readyModel.identity; the fleet entry needs 1 or 10.
        chatRoomMoreDialog.setFleetEnabled(isRoomTypeOneOrTen());

        chatRoomMoreDialog.setAskGiftEnabled(isCurrentGuest() || isSelfOnWheat() || isSelfHost());
        chatRoomMoreDialog.setFleetSelected(isFleetOpen());
        // The movie entry is supported for the host or identity 1 or 10. It is enabled by
        // isBackground, which comes from the ready model, and shown as on only when the synced
        // movie state is 1.
        chatRoomMoreDialog.setMovieSupported(isSelfHost() || isRoomTypeOneOrTen());
        chatRoomMoreDialog.setMovieEnabled(isBackground);
        chatRoomMoreDialog.setMovieOn(syncInfo != null && syncInfo.movie != null && syncInfo.movie.state == 1);
        chatRoomMoreDialog.setBroadcastEnabled(isSelfHost());
        chatRoomMoreDialog.setBroadcastOn(isHostVoiceOn());
    }

    //弹出底部其他布局 交互表情菜单 互动表情列表
    private void showEmojiPicker() {
        // A new grid and bottom dialog are built on each call. The dialog is kept in emojiDialog
        // so startMuteCountdown can dismiss it when a mute arrives.
        EmojiGridView emojiGridView = new EmojiGridView(this);
        emojiGridView.setBackgroundResource(com.briladex.play.R.drawable.bg_gift_menu);
        emojiDialog = BottomDialog.create(this, emojiGridView, com.briladex.play.chatroom.R.style.DialogThemeDefalutTran);
        // The dialog closes before anything is sent. The first three escaped names start a
        // server-side random game of types 2, 1 and 3 instead of sending text. All other names go
        // out as a type 1 chat message through insertAtText. Only five names carry a stats
        // position.
        emojiGridView.setItemClickListener((view, model) -> {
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
                // Stats are reported only when a position was assigned. Reporting errors are
                // swallowed, so they cannot affect what was sent.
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
        // rankType selects the first page; the gold area click opens page 0.
        GiftRankDialog dialog = new GiftRankDialog(this);
        dialog.setRoomId(roomId);
        dialog.setCurrentPage(rankType);
        dialog.show();
    }

    //跳转主页
    public void openHomeTab() {
        // Posts the tab switch before opening the main activity, then leaves the room and finishes
        // this screen.
        SwitchFragmentEvent event = new SwitchFragmentEvent();
        event.setTabId(2);
        EventBus.getDefault().post(event);
        RouterHelper.openMainActivity();
        leaveRoom();
    }

    /**
     * Logs the action, then opens the music settings dialog with the host flag.
     */
    public void showChatRoomView() {
        new ActionRequest500303().onEvent(mContext);
        new MusicSettingDialog(this, isSelfHost()).show();
    }

    /**
     * @功能描述:
     * 聊天室情绪队列
     */
    public void showEmotionQueue() {
        // The dialog list is the grid guests with two entries put in front: a placeholder with
        // index 100 carrying the host worth value (0.0 with no sync), then the special-seat guest.
        new ActionRequest500304().onEvent(mContext);
        ArrayList<ChatRoomGuest> guestList = guestAdapter.dataGetAll();
        ChatRoomGuest boss = new ChatRoomGuest();
        boss.index = 100;
        boss.worthValue = syncInfo != null ? syncInfo.hostWorthValue : 0.0;
        guestList.add(0, boss);
        guestList.add(1, currentGuest);
        // 0 when there is no sync or no extra data.
        int receiveWorthVisible = syncInfo != null && syncInfo.getExtra() != null ? syncInfo.getExtra().getWorthVisible() : 0;
        new GuestSelectDialog(this, roomId, receiveWorthVisible, guestList).show();
    }

    /**
     * The event is not read, which is why showRedPacketDialog can pass null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendRedPacketEvent(SendRedPacketEvent event) {
        new RedPacketSendDialog(this, roomId).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSzcycEvent(SzcycEvent event) {
        // Replaces the stored dialog reference, so onDestroy and the dismiss event close the
        // latest one opened.
        szcycDialog = new MainDialog(this);
        szcycDialog.show();
    }

    public void showRedPacketDialog() {
        handleSendRedPacketEvent(null);
    }

    public void showDialogOne() {
        new MixerDialog(this).show();
    }

    public void showPicDialog() {
        new PhotoPreviewDialog(this, roomId).show();
    }

    public void toggleMovie() {
        // State 0 or an unknown state asks for the switch to 1; any other state asks for 0. Local
        // syncInfo changes only after a success, so the next call still flips the right way.
        int state = syncInfo != null && syncInfo.movie != null ? syncInfo.movie.state : 0;
        MoviePresenter moviePresenter = new MoviePresenter(MXApplication.get());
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

                // Not an override: onSuccess casts the result and forwards it here. Any non-null
                // result shows its message, but the views change only on result code 0.
                public void onResult(ResultEntity resultEntity) {
                    if (resultEntity != null) {
                        ToastUtils.showToast(resultEntity.getMessage());
                        if (resultEntity.getResultCode() == 0) {
                            // Adding only into an empty container keeps a single MovieView, even
                            // if a sync has already added one.
                            if (movieContainer != null && movieContainer.getChildCount() <= 0) {
                                MovieView movieView = new MovieView(mContext);
                                movieView.bind(roomId, null, isSelfHost());
                                TransitionManager.beginDelayedTransition(movieContainer);
                                movieContainer.addView(movieView);
                            }
                            // With the movie-gift relation switch at 1, a running movie hides the
                            // gift button and the free-gift tip.
                            if (AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1) {
                                backgroundImage.setVisibility(View.GONE);
                                giftFreeTipLayout.setVisibility(View.GONE);
                            }
                            // A missing movie object is created so the new state holds until the
                            // next sync replaces syncInfo.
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
                            // The view is stopped before it is removed from the container.
                            if (movieContainer != null && movieContainer.getChildCount() > 0) {
                                View childAt = movieContainer.getChildAt(0);
                                if (childAt instanceof MovieView) {
                                    ((MovieView) childAt).stop();
                                }
                                movieContainer.removeAllViews();
                            }
                            // The gift button comes back only when both switches are 1. The
                            // free-gift tip is not restored here.
                            if (AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1) {
                                if (AppSettings.getInstance().getChatGiftSwitch() == 1) {
                                    backgroundImage.setVisibility(View.VISIBLE);
                                }
                            }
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
        try {
            JSONObject jsonObject = new JSONObject();
            // on is true when this call asked to turn the movie on.
            jsonObject.put("on", state == 0);
            StatReporter.getInstance().onClick("", "mx117", "mx117_1", "mx117_1_1", "", 0L, jsonObject);
        } catch (Exception e) {
        }
    }

    public void toggleHostVoice() {
        // switchState is captured before the request, so the callback stores its inverse: 0
        // becomes 1, and 1 or any other value becomes 0. isHostVoiceOn reads the stored value to
        // gate the spoken join and gift announcements.
        int switchState = syncInfo == null ? 0 : syncInfo.getHostVoiceSwitch();
        ChatRoomMorePresenter chatRoomMorePresenter = new ChatRoomMorePresenter(MXApplication.get());
        chatRoomMorePresenter.updateVoiceSwitch(roomId, switchState == 0 ? 1 : 0
                , new HttpCallback() {
                    @Override
                    public void onSuccess(Object resultEntity) {
                        onResult((ResultEntity) resultEntity);
                    }

                    public void onResult(ResultEntity resultEntity) {
                        // Local state changes only on result code 0. Other results show their
                        // message when it is not empty.
                        if (resultEntity != null && resultEntity.getResultCode() == 0) {
                            ToastUtils.showToast(resultEntity.getMessage());

                            if (syncInfo != null) {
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
        // Asks for gift list 5 and opens the send dialog only for a successful, non-empty list.
        // Failures and empty lists open nothing and show nothing.
        GiftMenuPresenter giftMenuPresenter = new GiftMenuPresenter(MXApplication.get());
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
        // Chooses off or on from isFleetOpen. Only result code 0 changes the local game-team
        // status; other results show the server message, or a fixed fallback text when there is
        // none.
        FleetTeamPresenter fleetTeamPresenter = new FleetTeamPresenter();
        if (isFleetOpen()) {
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
        // Type 2 game. The outcome comes back as a room message that onMessage turns into an emoji
        // event; the HTTP response itself is ignored.
        ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(MXApplication.get());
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
        // Type 1 game, handled like the type 2 game: the outcome arrives later as a room message.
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
        // Type 3 game, handled like the other two.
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

    public void insertAtText(String nickName,int type,long uid) {
        // Replaces whatever was typed with the bracketed name and sends it at once. Example:
        // insertAtText("A", 1, 0L) sends "[A]" as type 1 with receiver 0, and sendChatMessage then
        // clears the input.
        inputEditText.setText("[" + nickName + "]");
        sendChatMessage(type, uid);
    }

    private boolean isRoomInfoMissing() {
        // init refuses to start the screen without room info.
        return chatRoom == null || chatRoom.chatRoomInfo == null;
    }

    private void reportRoomEnter(ChatRoomInfo info) {
        // The begin and end reports use the same event id and the same fields, so the exit report
        // in onDestroy matches this one.
        if (info != null) {
            EventTracker.beginEvent(MXApplication.get(), "500801", String.valueOf(UserSettings.getInstance().getUid()), UserSettings.getInstance().getNickname(), String.valueOf(info.roomId), info.roomName, String.valueOf(info.clubId), String.valueOf(info.roomStatus), String.valueOf(info.roomType));
        }
    }

    private void reportRoomExit(ChatRoomInfo info) {
        if (info != null) {
            EventTracker.endEvent(MXApplication.get(), "500801", String.valueOf(UserSettings.getInstance().getUid()), UserSettings.getInstance().getNickname(), String.valueOf(info.roomId), info.roomName, String.valueOf(info.clubId), String.valueOf(info.roomStatus), String.valueOf(info.roomType));
        }
    }

    @Override
    protected void init() {
        // Checked before super.init, so nothing is set up for a room that cannot be shown.
        if (isRoomInfoMissing()) {
            ToastUtils.showToast("参数异常");
            finish();
            return;
        }


        super.init();

        reportRoomEnter(chatRoom.chatRoomInfo);
        // The loading dialog stays up until applySyncinfo handles the first sync or room
        // preparation fails in onRoomReady.
        showBaseLoadingDialog();
        backgroundView = (ImageView) findViewById(R.id.chat_room_bg);
        movieContainer = (RelativeLayout) findViewById(R.id.lay_content_movie);
        giftPlayView = (GiftPlayView) findViewById(R.id.gift_animation);
        boxActivityImage = (ImageView) findViewById(R.id.icon_box);
        newMessageText = (TextView) findViewById(R.id.tv_new_message);//消息提示数
        giftFreeTipLayout = findViewById(R.id.lay_gift_free_tip);
        newMessageBar = findViewById(R.id.lay_new_message);
        newMessageAtLayout = findViewById(R.id.lay_new_message_at);
        closeDoorLayout = findViewById(R.id.lay_close_door);
        closeDoorTimeView = (TextView) findViewById(R.id.close_door_time);
        leaveNoticeView = closeDoorTimeView;
        bottomBar = (RelativeLayout) findViewById(R.id.chatroom_root_view_bottom);//底部评论输入区域
        bottomLayout = findViewById(R.id.lay_bottom);
        bottomSettingLayout = findViewById(R.id.lay_bottom_setting);
        inputLayoutView = findViewById(R.id.input_layout_view);
        fleetLayout = findViewById(R.id.lay_fleet);
        fleetView = (FleetView) findViewById(R.id.lay_fleet_data);
        fleetPicView = findViewById(R.id.icon_fleet_pic);
        // The fleet view keeps the picture view as its entry point for this room.
        fleetView.setEntry(fleetPicView, chatRoom.chatRoomInfo.roomId);
        // Server-driven switch. updateDoorState, updateTopBarLayout and the keyboard listener also
        // toggle this layout, and each reads the switch again.
        if (AppSettings.getInstance().getGameTeamSwitch() == 1) {
            fleetLayout.setVisibility(View.VISIBLE);
        } else {
            fleetLayout.setVisibility(View.GONE);

        }

        overlayView = findViewById(R.id.lay_wheat);
        newMessageBar.setOnClickListener(this);
        newMessageAtLayout.setOnClickListener(this);
        findViewById(R.id.other_room_btn).setOnClickListener(this);
        attentionOtherLayout = (LinearLayout) findViewById(R.id.lay_attention_other);
        attentionRoomButton = findViewById(R.id.attention_room_btn);
        attentionRoomButton.setOnClickListener(this);
        findViewById(com.briladex.play.chatroom.R.id.lay_name).setOnClickListener(this);
        protectTopView = (ChatRoomProtectTopView) findViewById(R.id.lay_badge);
        if (AppSettings.getInstance().getChatBadgeSwitch() == 1) {
            protectTopView.setVisibility(View.VISIBLE);
        } else {
            protectTopView.setVisibility(View.GONE);

        }
        protectTopView.setOnClickListener(this);
        roomNameView = (TextView) findViewById(R.id.name_title);
        guestList = (MRecyclerView) findViewById(R.id.guest_list);
        collectIcon = (ImageView) findViewById(R.id.icon_collect);
        onlineCountText = (TextView) findViewById(R.id.room_id);
        goldView = (TextView) findViewById(R.id.tv_gold);
        titleText = (TextView) findViewById(R.id.online_member);
        musicNameView = (TextView) findViewById(R.id.music_name);
        applyWheatButton = (ImageView) findViewById(R.id.send_msg);
        applyWheatSideButton = (ImageView) findViewById(R.id.icon_emoji);
        wheatButton = (ImageView) findViewById(R.id.wheat);
        wheatButton.setOnClickListener(this);
        // The mic button is the one view the mute state is shown on and read from.
        micMuteButton = wheatButton;
        micMuteView = wheatButton;
        musicNameView.setSelected(true);
        musicIconView = (ImageView) findViewById(R.id.music_ic);
        acrossRoomView = (ChatRoomAcrossView) findViewById(R.id.lay_chatroom_gift);
        allAcrossRoomView = (ChatAllRoomAcrossView) findViewById(R.id.lay_all_chatroom_gift);
        shortcutView = (ChatRoomShortcutView) findViewById(R.id.lay_shortcut);
        shortcutView.setTextType(0);
        enterView = (ChatRoomEnterView) findViewById(R.id.lay_enter);
        szcycIconView = (ImageView) findViewById(R.id.img_szcyc);
        if (AppSettings.getInstance().getXzCycOpenState() == 1) {
            szcycIconView.setVisibility(View.VISIBLE);
        } else {
            szcycIconView.setVisibility(View.GONE);

        }
        bannerContainer = findViewById(R.id.lay_bottom_banner);
        banner = (Banner) findViewById(R.id.bottom_banner);
        // Four dots, matching the most pages updateBanner builds.
        bannerIndicators = new ImageView[4];
        bannerIndicators[0] = (ImageView) findViewById(R.id.image_dot_1);
        bannerIndicators[1] = (ImageView) findViewById(R.id.image_dot_2);
        bannerIndicators[2] = (ImageView) findViewById(R.id.image_dot_3);
        bannerIndicators[3] = (ImageView) findViewById(R.id.image_dot_4);
        countTextView=(TextView)findViewById(R.id.mute_state);
        giftHitNumCycleView=(GiftHitNumCycleView)findViewById(R.id.gift_hit_num_cycle);
        atInputBarView = findViewById(com.briladex.play.chatroom.R.id.input_layout);
        atInputBarView.setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.editTextMessage);//底部评论输入框
        emojiButton = (ImageView) findViewById(R.id.emoji_button);//表情按钮
        footerTextView = (TextView) findViewById(R.id.buttonSendMessage);//发送按钮
        footerTextView.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        hostOnlyView = findViewById(R.id.lay_music);
        hostOnlyView.setOnClickListener(this);
        backgroundImage=(ImageView)findViewById(R.id.send_gift);
        // giftButton and backgroundImage are the same gift button view.
        giftButton = backgroundImage;
        if(AppSettings.getInstance().getChatGiftSwitch()==1){
            backgroundImage.setVisibility(View.VISIBLE);
        }else{
            backgroundImage.setVisibility(View.GONE);

        }
        backgroundImage.setOnClickListener(this);
        findViewById(R.id.room_main).setOnClickListener(this);
        findViewById(R.id.lay_gold).setOnClickListener(this);
        findViewById(R.id.icon_chatroom_more).setOnClickListener(this);
        findViewById(R.id.icon_notice).setOnClickListener(this);
        findViewById(R.id.chatroom_more_text).setOnClickListener(this);
        szcycIconView.setOnClickListener(this);


        wheatHeadView = (WheatHeadView) findViewById(R.id.lay_wheat_host);
        wheatHeadView.setResize(ImageLoadConfig.thumbnailSize);
        bossWheatHeadView = (WheatHeadView) findViewById(R.id.lay_wheat_boss);
        // bossWheatHeadView and wheatHeadView2 are the same view, the one showing the special
        // seat.
        wheatHeadView2 = bossWheatHeadView;
        bossWheatHeadView.setResize(ImageLoadConfig.thumbnailSize);
        bossWheatHeadView.setOnClickListener(this);
        wheatHeadView.setOnClickListener(this);
        backView = (ImageView) findViewById(R.id.icon_chatroom_back);
        backView.setOnClickListener(this);
        applyWheatButton.setOnClickListener(this);
        applyWheatSideButton.setOnClickListener(this);
        shareDialog = new ChatRoomDialog(this, chatRoom.chatRoomInfo.roomId);
        // Speaks join and gift announcements for the host; released in onDestroy.
        chatRoomHelper = new TtsSpeaker(this);
        // The room's message handler must exist before the notice request and the room join
        // that post to it.
        createHandler();
        // Creates guestAdapter, which refreshRoomInfo and all the seat code rely on.
        initGuestList();
        loadOfficialNotice();

        //设置消息监听器
        ChatRoomManager.getInstance().setListener(this);

        // emoji表情default 为云信
        emoticonPicker = (EmoticonPickerView) findViewById(R.id.emoticon_picker_view);
        // The picker's own send button sends a plain chat message of type 0 with no receiver.
        emoticonPicker.hidenBottom();
        emoticonPicker.setSendOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMessage(0, 0L);
            }
        });
        // Rotates the music icon a full turn every 6000 ms, with -1 passed as the repeat argument.
        // The same animator is kept as musicAnimator, started by showMusic and cancelled by
        // stopMusic.
        emojiAnimator = ViewAnimator.getInstance().rotate(musicIconView, 360.0F, 6000L, -1, new AnimatorListenerAdapter() {
        });
        musicAnimator = emojiAnimator;
        // Session container keyed by the chat room's numeric id as a string, with this activity as
        // the module proxy.
        inputContainer = new Container(this, String.valueOf(chatRoom.chatRoomInfo.yxRoomId), SessionTypeEnum.ChatRoom, this);
        // A panel left from an earlier init is reloaded with the new container instead of being
        // built again.
        if (msgListPanel == null) {
            msgListPanel = new ChatRoomMsgListPanel(inputContainer, bottomBar, R.id.messageListViewBottom, String.valueOf(ChatRoomManager.getInstance().getSessionId()));
            msgListPanel.setOnPressedListener(new OnPressedListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    // Touching the message list ends seat-assignment mode. Returning false lets
                    // the list handle the touch as usual.
                    resetWheatState();
                    return false;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    return false;
                }
            });
        } else {
            msgListPanel.reload(inputContainer);
        }
        messageListPanel = msgListPanel;
        // Fills the header, background and follow state, then starts loading room info.
        refreshRoomInfo();//刷新房间信息
        msgListPanel.setOnMessageClickListener(this);
        // Show the room notice as a local message that is kept out of history
        if (!StringUtils.isEmpty(chatRoom.chatRoomInfo.notice)) {
            // Type 700002 is also the type the handler uses for the official notice, so the panel
            // receives both as the same kind of message.
            BaseCmdModel baseCmdModel = new BaseCmdModel();
            baseCmdModel.setType(700002);
            baseCmdModel.setData(chatRoom.chatRoomInfo.notice);
            baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
            Map<String, Object> map = new HashMap<>();
            map.put("uid", UserSettings.getInstance().getUid());
            map.put("nickname", UserSettings.getInstance().getNickname());
            message.setRemoteExtension(map);
            CustomChatRoomMessageConfig customChatRoomMessageConfig = new CustomChatRoomMessageConfig();
            customChatRoomMessageConfig.skipHistory = true;
            message.setChatRoomConfig(customChatRoomMessageConfig);
            // Marked as sent and handed only to the panel; nothing goes to the room.
            message.setStatus(MsgStatusEnum.success);
            ArrayList<ChatRoomMessage> messages = new ArrayList<>();
            messages.add(message);
            if (msgListPanel != null)
                msgListPanel.onIncomingMessage(messages);
        }

        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while there is text. Clearing the input also drops the
                // reply target, so the next send is a plain message of type 0 again.
                if (s.length() > 0) {
                    footerTextView.setEnabled(true);
                } else {
                    userCard = null;
                    footerTextView.setEnabled(false);
                }
            }
        });

        KeyboardHeightWatcher.of(this).setListener(new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // While the keyboard is up, the emoji picker, banner, fleet area and bottom
                // settings are hidden. The input bar is pinned between the top holder and the
                // bottom, with a dark background behind it.
                keyboardShown = true;
                msgListPanel.scrollToBottom();
                if (emoticonPicker != null) {
                    emoticonPicker.setVisibility(View.GONE);
                }
                bannerContainer.setVisibility(View.GONE);
                fleetLayout.setVisibility(View.GONE);
                bottomSettingLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inputLayoutView.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, R.id.lay_top_line_holder);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setStatusBarColor(com.briladex.play.chatroom.R.color.black_alpha_70);
                bottomBar.setBackgroundColor(getResources().getColor(com.briladex.play.chatroom.R.color.black_alpha_70));
                inputLayoutView.setLayoutParams(lp);
            }

            @Override
            public void onKeyboardHidden() {
                keyboardShown = false;
                // Hiding the keyboard ends any reply, then updateTopBarLayout brings the bars
                // back.
                userCard = null;
                updateTopBarLayout();
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {

            // start and count from onTextChanged mark the changed range that afterTextChanged
            // converts to emoticons.
            private int start;
            private int count;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Converts emoticon codes only in the range that just changed.
                MoonUtil.replaceEmoticons(inputContainer.activity, s, start, count);
                int editEnd = inputEditText.getSelectionEnd();
                // The watcher removes itself while it edits, so its own deletions do not fire it
                // again.
                inputEditText.removeTextChangedListener(this);
                // Delete characters before the cursor until the text is within 5000
                while (StringUtils.getLength(s.toString()) > 5000 && editEnd > 0) {
                    // Length is measured with StringUtils.getLength after each single deletion.
                    // The loop also stops when the cursor reaches the start, so text after the
                    // cursor is never trimmed and a long text with the cursor at 0 is left as it
                    // is.
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                // The cursor is placed where the deletions ended.
                inputEditText.setSelection(editEnd);
                inputEditText.addTextChangedListener(this);
            }
        });
        KeyboardHeightProvider.assistKeyboard(this);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A position beyond bannerItems, or a null entry, does nothing.
                if (bannerItems != null && bannerItems.size() > position) {
                    TableListModel model = bannerItems.get(position);
                    if (model == null) {
                        return;
                    }
                    openLink(mContext, model.getLinkUrl(), model.getLinkType());
                }
            }
        });
        // Must exist before loadTableLists runs, because its callbacks call setAds without a null
        // check.
        chatDialog = new DialogQueue(mContext);
        loadBoxActivity();
        loadTableLists();
        shortcutView.requestShortcuts(chatRoom.chatRoomInfo.roomType, new ShortcutAdapter.OnShortcutClickListener() {
            @Override
            public void onShortcutClick(String msg) {
                // Shortcuts are ignored until the room has a chat room id. They go through the
                // server as type 0 with receiver 0, and the result is not read.
                if (chatRoom == null || chatRoom.chatRoomInfo == null || chatRoom.chatRoomInfo.yxRoomId == 0) {
                    return;
                }
                try {
                    StatReporter.getInstance().onClick(
                            extSourceId(), pageCode(), "mx106_1", "mx106_1_28", "", 0L, null);
                } catch (Exception e) {

                }
                ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(mContext);
                chatRoomPresenter.sendRoomMessage(roomId, 0, UserSettings.getInstance().getUid(), 0L, msg, new HttpCallback() {
                    @Override
                    public void onSuccess(Object respData) {
                        NoDataRespBean rb = (NoDataRespBean) respData;
                        handleNoDataResponse(rb);
                    }

                    public void handleNoDataResponse(NoDataRespBean rb) {
                    }

                    @Override
                    public void onFailure(HttpError error) {

                    }
                });
            }
        });
        // Starts any gift animation that is already queued.
        refreshGiftPlayView();
        // When a free gift becomes available the timer posts GiftFreeTipEvent, which
        // showGiftFreeTip handles on the main thread.
        GiftFreeTimer.getInstance().setListener(new GiftFreeTimer.ListenerAdapter() {
            @Override
            public void onFinished(GiftFreeModel model) {
                EventBus.getDefault().post(new GiftFreeTipEvent());
            }
        });
        GiftFreeTimer.getInstance().forceRefresh();

        // Door state is applied last, so a closed room hides the seats that were just set up. Then
        // the voice effect settings are applied.
        updateDoorState();
        applyVoiceEffect();
    }

    protected ChatRoomGuestAdapter createGuestAdapter() {
        // Hook for room templates that need their own seat adapter.
        return new ChatRoomGuestAdapter();
    }

    /**
     * 初始化guest列表
     */
    protected void initGuestList() {

        // Starts as a 4-column grid; updateGuestGrid may change the column count once guests
        // arrive.
        RecyclerViewUtil.asGrid(guestList, null, 4, new GridDivider(4, 0, false));
        guestAdapter = createGuestAdapter();
        guestList.setAdapter(guestAdapter);
        guestAdapter.setItemBgSelector(0);
        // Items are cast to ChatRoomGuest, the type the grid holds.
        guestAdapter.setOnItemClickListener((v, data, pos) -> onGuestItemClick(v, (ChatRoomGuest) data, pos));
        setDefaultWheatIcon();

    }

    protected void onGuestItemClick(View v, ChatRoomGuest chatRoomGuest, int pos) {

        // In seat-assignment mode a tap places the waiting user; otherwise it opens the seat menu.
        if(hasBoss && applyUser != null){
                onSeatClick(v.getContext(),chatRoomGuest);
            return;
        }
        onGuestSeatClick(chatRoomGuest);

    }

    protected void onSeatClick(Context context, ChatRoomGuest chatRoomGuest) {
        // Status 0 is a closed seat, and a null guest is treated the same way.
        if(chatRoomGuest == null || chatRoomGuest.seatStatus == 0) {
            ToastUtils.showToast("该座位未开启");
            return;
        }
        int seatType = chatRoomGuest.seatType;
        // Example: roomMode 20 with a seat of type 10 returns without a message, while roomMode 0
        // accepts any seat type.
        if (roomMode == 20) {
                if (seatType != 20) {
                    return;
                }
        } else if (roomMode == 10) {
                if (seatType != 10) {
                    return;
                }
        }
        int index = chatRoomGuest.index;
        // The seat order is sent only in assignment mode.
        if (hasBoss && null != applyUser) {
            requestSeatChange(context, applyUser.uid, seatType, index);
        }
    }

    protected void requestSeatChange(Context context, long uid, int seatType, int index) {
        // The loading dialog brackets the request, and onFinish also ends assignment mode. A
        // success reloads room info, and the new seats arrive through the next sync.
        SeatRequests.sendSeatOrder(context, roomId, uid,
                seatType, index, guestCount, new ResultCallbackAdapter<NoDataRespBean>() {
                    @Override
                    public void onStart() {
                        showBaseLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissBaseLoadingDialog();
                        resetWheatState();
                    }

                    @Override
                    public void onSuccess(NoDataRespBean data) {
                        ChatRoomManager.getInstance().loadRoomInfo(roomId);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showToast(message);
                    }
                });
    }

    protected void resetWheatState() {
        // Leaves assignment mode and stops the adapter from offering empty seats.
        hasBoss = false;
        applyUser = null;
        guestAdapter.setEmptySeatEnabled(hasBoss);

        // The special seat is redrawn from currentGuest; with no guest it gets empty strings and
        // status 1.
        String avatar = (currentGuest == null || currentGuest.user == null ? "" : currentGuest.user.avatarUrl);
        String frame = (currentGuest == null || currentGuest.user == null ? "" : currentGuest.user.headFrame);
        String sf = (currentGuest == null ? "" : currentGuest.seatFrame);
        int status = (currentGuest == null ? 1 : currentGuest.seatStatus);
        wheatHeadView2.updateHeadImage(avatar,frame,sf,status);
    }

    protected void updateGuestList(ArrayList<ChatRoomGuest> list){

        // bindGuests sees the whole list, the special seat gets the first seat of type 10, and the
        // grid gets seats of type 20 and 0. Example: types [10, 20, 0, 20] give one special seat
        // and three grid seats.
        bindGuests(list);
        updateHostView(filterHostGuests(list));
        updateGuestGrid(filterSeatGuests(list));

    }

    private ArrayList<ChatRoomGuest> filterSeatGuests(ArrayList<ChatRoomGuest> list){
        // Keeps list order; seats of any other type are dropped.
        int count = ListUtils.sizeOf(list);
        ArrayList<ChatRoomGuest> seatGuests = new ArrayList<>(count);

        ChatRoomGuest guest;
        for (int i = 0; i < count; i++) {
            guest = list.get(i);
            if(guest.seatType == 20 || guest.seatType == 0){
                seatGuests.add(guest);
            }
        }
        return seatGuests;
    }

    protected void bindGuests(ArrayList<ChatRoomGuest> list){
        // Besides calling onGuestClick for each non-null guest with its list position, this
        // records which seat the local user holds, or null.
        int count = ListUtils.sizeOf(list);
        ChatRoomGuest guest;
        long uid,ownUid = UserSettings.getInstance().getUid();
        selectedGuest = null;
        for (int i = 0; i < count; i++) {
            guest = list.get(i);
            uid = 0;
            if(guest != null && guest.user != null){
                uid = guest.user.uid;
            }
            if(guest!= null){
                onGuestClick( guest, i);
            }

            //记住当前登录用户所在的座位
            if(uid == ownUid) {
                selectedGuest = guest;
            }
        }
    }

    private ArrayList<ChatRoomGuest> filterHostGuests(ArrayList<ChatRoomGuest> list){
        // Stops at the first match, so the result holds at most one seat.
        int count = ListUtils.sizeOf(list);
        ArrayList<ChatRoomGuest> hostGuests = new ArrayList<>(count);
        ChatRoomGuest guest;
        for (int i = 0; i < count; i++) {
            guest = list.get(i);
            if(guest.seatType == 10){
                hostGuests.add(guest);
                break;
            }
        }

        return hostGuests;
    }

    private void updateHostView(ArrayList<ChatRoomGuest> list){

        // An empty list hides the special seat.
        if(ListUtils.isNotEmpty(list)){
            wheatHeadView2.setVisibility(View.VISIBLE);

            currentGuest = list.get(0);
            // The occupant is tagged as WHEAT_BOSS.
            if(currentGuest != null && currentGuest.user != null){
                currentGuest.user.identity_wheat = ChatRoomUser.WHEAT_BOSS;
            }
            String nickName = (currentGuest == null || currentGuest.user == null ? "": currentGuest.user.nickname);
            String frame = (currentGuest == null || currentGuest.user == null ? "": currentGuest.user.headFrame);
            String avatar = (currentGuest == null || currentGuest.user == null ? "": currentGuest.user.avatarUrl);
            String sf = (currentGuest == null ? "": currentGuest.seatFrame);

            long uid = (currentGuest == null || currentGuest.user == null ? 0L: currentGuest.user.uid);
            int seatStatus = (currentGuest == null ? 1: currentGuest.seatStatus);

            // Worth is shown only for an occupied seat; calcHostWorth returns 0 for an empty one.
            wheatHeadView2.setWorthValue(currentGuest != null ? calcHostWorth(currentGuest.user,currentGuest.worthValue):0);
            wheatHeadView2.updateSeat(uid,avatar,frame,nickName,2,seatStatus,sf);
            // In assignment mode, an empty and open special seat in mode 10 or 0 has its head
            // image reset.
            if(uid <= 0 && hasBoss && seatStatus != 0 && (roomMode == 10 || roomMode == 0)) {
                wheatHeadView2.resetHeadImage();
            }
        } else {
            wheatHeadView2.setVisibility(View.GONE);
        }
    }

    private void updateGuestGrid(ArrayList<ChatRoomGuest> list){

        if(guestAdapter == null) {
            return;
        }
        int count = ListUtils.sizeOf(list);
        // The grid never gets more than 4 columns.
        int guestSize = 4;
        ArrayList<ChatRoomGuest> data = guestAdapter.dataGetAll();
        int oldLen = ListUtils.sizeOf(data);
        // With the same non-zero size, the data is replaced only when some position differs by
        // equals, and the columns stay. Otherwise the grid is rebuilt with min(count, 4) columns:
        // 8 guests give 4 columns in two rows, 3 give 3, and 0 keeps the old layout while clearing
        // the data.
        if(oldLen > 0 && count == oldLen){
            for (int i = 0; i < count; i++) {
                if (!Objects.equals(list.get(i),data.get(i))) {
                    guestAdapter.dataSetAndNotify(list);
                    break;
                }
            }
        } else {
            if(count > guestSize){
                count = guestSize;
            }
            if (count != 0) {
                RecyclerViewUtil.asGrid(guestList, null, count, new GridDivider(count, 0, false));
            }
            guestAdapter.dataSetAndNotify(list);
        }


    }

    protected boolean isDoorClosed() {
        // closeDoor 1 means closed; missing room info counts as open.
        return chatRoom != null && chatRoom.chatRoomInfo != null && chatRoom.chatRoomInfo.closeDoor == 1;
    }

    private class TableGlideImageLoader extends ImageLoader {
        /**
         * Loads only TableListModel items. Skipping the memory cache and decoding as RGB_565 (2
         * bytes per pixel) keeps banner images light.
         */
        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            if (o instanceof TableListModel) {
                GlideUtils.loadImgFromUrl(context, ImageLoadConfig.smallSize,
                        ((TableListModel) o).getImageUrl(), imageView,
                        new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
            }
        }
    }

    private void applyVoiceEffect() {
        // Reverb is switched off, and the voice changer takes its parameter from settings.
        AppSettings.getInstance().getSoundModel();
        final float soundModelParam = AppSettings.getInstance().getSoundModelParam();
        ZegoAudioProcessing.enableReverb(false,ZegoAudioReverbMode.CONCERT_HALL);
        ZegoAudioProcessing.setVoiceChangerParam(soundModelParam);
    }

    private void updateTopBarLayout() {

        //广告栏的控制
        if (ListUtils.isNotEmpty(bannerItems)) {
            bannerContainer.setVisibility(View.VISIBLE);
        }

        // The fleet area returns only with the door open and the game-team switch at 1.
        if(!isDoorClosed() && AppSettings.getInstance().getGameTeamSwitch() == 1){
            fleetLayout.setVisibility(View.VISIBLE);
        }

        // With the emoji panel open, the input bar stays pinned as it is with the keyboard.
        // Otherwise it sits below the view getGuestListId returns, so subclasses can anchor it
        // elsewhere.
        if((emoticonPicker != null && emoticonPicker.getVisibility() == View.VISIBLE) || emojiPanelOpen){ //表情已展示中
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inputLayoutView.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, com.briladex.play.R.id.lay_top_line_holder);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            inputLayoutView.setLayoutParams(lp);
            setStatusBarColor(com.briladex.play.chatroom.R.color.black_alpha_70);
            bottomBar.setBackgroundColor(getResources().getColor(com.briladex.play.chatroom.R.color.black_alpha_70));
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inputLayoutView.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, getGuestListId());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            inputLayoutView.setLayoutParams(lp);
            bottomBar.setVisibility(View.VISIBLE);
            setStatusBarColor(com.briladex.play.R.color.transparent);
            bottomBar.setBackgroundColor(getResources().getColor(com.briladex.play.R.color.transparent));
            atInputBarView.setVisibility(View.INVISIBLE);
            bottomSettingLayout.setVisibility(View.VISIBLE);
        }

        // Set by sendChatMessage, so the list jumps to the newest message once after each send.
        if (loaded) {
            msgListPanel.scrollToBottom();
            loaded = false;
        }

    }

    protected boolean updateDoorState() {
        // Returns true when closed, which makes refreshViews stop before the top bar and the
        // follow state.
        if (isDoorClosed()) {
            // Closed: the leave notice replaces the seats, the fleet area hides, and a running
            // movie is stopped and removed.
            closeDoorLayout.setVisibility(View.VISIBLE);
            leaveNoticeView.setText(chatRoom.chatRoomInfo.leaveNotice);
            overlayView.setVisibility(View.INVISIBLE);
            guestList.setVisibility(View.INVISIBLE);
            fleetLayout.setVisibility(View.GONE);

            //关闭动画容器的布局
            if(movieContainer != null && movieContainer.getChildCount() > 0){
                View v = movieContainer.getChildAt(0);
                if (v instanceof MovieView) {
                    ((MovieView) v).stop();
                }
                movieContainer.removeAllViews();
            }
            // With the movie gone, the gift button comes back if both switches are 1.
            if(AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1 && AppSettings.getInstance().getChatGiftSwitch() == 1){
                backgroundImage.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            // Open: the seats, bottom bars and shortcuts are shown and the banner is rebuilt.
            closeDoorLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
            shortcutView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            guestList.setVisibility(View.VISIBLE);

            if(AppSettings.getInstance().getGameTeamSwitch() == 1){
                fleetLayout.setVisibility(View.VISIBLE);
            }

            updateBanner();
        }
        return false;
    }

    private void loadTableLists() {
        // Asks for both ad locations in one request.
        new ServicePresenter(MXApplication.get().getApplicationContext()).tableLists(new int[]{TableListsReqBean.MXAdvertCRVCPop, TableListsReqBean.MXAdvertCRVCMiniWindow}, new HttpCallback<TableListRespBean>() {
            @Override
            public void onSuccess(TableListRespBean data) {

                // Pop ads collected here go to chatDialog even when the result code is not 0, as
                // an empty list; a failure passes null instead.
                ArrayList<TableListModel> buoy = new ArrayList<>();
                if(data.getResultCode() == 0){
                    if (tableList == null) {
                        tableList = new ArrayList<>();
                    } else {
                        tableList.clear();
                    }
                    long currentTimeMillis = MXApplication.get().getTimeMillis();
                    // An ad is kept only while now lies between its start and end times. Example:
                    // start 1000, end 2000 and now 2500 skips it. Kept ads are split by location
                    // into pop ads and banner pages.
                    for(TableListModel model: data.getData()){
                        if(model.getStartTime() > currentTimeMillis || model.getEndTime() < currentTimeMillis){
                            continue;
                        }
                        if(model.getLocation() == TableListsReqBean.MXAdvertCRVCPop){
                            buoy.add(model);
                        } else if(model.getLocation() == TableListsReqBean.MXAdvertCRVCMiniWindow){
                            tableList.add(model);
                        }
                    }
                    updateBanner();
                }
                chatDialog.setAds(buoy);

            }

            @Override
            public void onFailure(HttpError error) {
                chatDialog.setAds((ArrayList<TableListModel>)null);
            }
        });
    }

    private void loadBoxActivity() {
        new ServicePresenter(MXApplication.get()).boxFind(new HttpCallback<BoxFindRespBean>() {
            @Override
            public void onSuccess(BoxFindRespBean data) {
                // The box icon is shown only for an entry with an image and a non-zero activity
                // id.
                if (data != null && data.hasData()) {
                    boxActivity = data.getData();
                    if (!StringUtils.isEmpty(boxActivity.getImageUrl()) && boxActivity.getActivityId() != 0) {
                        boxActivityImage.setVisibility(View.VISIBLE);
                        GlideUtils.loadImgFromUrl(ChatRoomActivity.this, boxActivity.getImageUrl(), boxActivityImage);
                        boxActivityImage.setOnClickListener((v) -> {
                                    // Reads boxActivity at tap time; a null field does nothing.
                                    if (null == boxActivity) {
                                        return;
                                    }
                                    try {
                                        StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx106_1",
                                                "mx106_1_8", "", 0, null);
                                    } catch (Exception e) {

                                    }
                                    BoxEvent boxEvent = new BoxEvent();
                                    boxEvent.activityId = boxActivity.getActivityId();
                                    handleBoxEvent(boxEvent);
                                }
                        );
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
    }

    private void updateBanner() {
        // No ads, or a banner already released in onDestroy, hides the banner area.
        if (ListUtils.isNotEmpty(tableList) && banner != null) {
            bannerContainer.setVisibility(View.VISIBLE);
            // Dots start hidden and appear only with two or more pages: 1 item shows none, 3 items
            // show the first three, 4 show all.
            bannerIndicators[0].setVisibility(View.GONE);
            bannerIndicators[1].setVisibility(View.GONE);
            bannerIndicators[2].setVisibility(View.GONE);
            bannerIndicators[3].setVisibility(View.GONE);
            bannerItems = new ArrayList<>();

            if (tableList.size() >= 1) {
                bannerItems.add(tableList.get(0));
            }
            if (tableList.size() >= 2) {
                bannerItems.add(tableList.get(1));
                bannerIndicators[0].setVisibility(View.VISIBLE);
                bannerIndicators[1].setVisibility(View.VISIBLE);
            }
            if (tableList.size() >= 3) {
                bannerItems.add(tableList.get(2));
                bannerIndicators[2].setVisibility(View.VISIBLE);
            }
            if (tableList.size() >= 4) {
                bannerItems.add(tableList.get(3));
                bannerIndicators[3].setVisibility(View.VISIBLE);
            }

            // Pages advance every 3000 ms. The library indicator is turned off because the four
            // dots are used instead.
            banner.setImageLoader(new TableGlideImageLoader());
            banner.setImages(bannerItems);
            banner.setDelayTime(3000);
            banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
            banner.setIndicatorGravity(BannerConfig.CENTER);
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    bannerIndicators[0].setImageResource(com.briladex.play.R.drawable.banner_unselected);
                    bannerIndicators[1].setImageResource(com.briladex.play.R.drawable.banner_unselected);
                    bannerIndicators[2].setImageResource(com.briladex.play.R.drawable.banner_unselected);
                    bannerIndicators[3].setImageResource(com.briladex.play.R.drawable.banner_unselected);
                    // Only the dot at the current position is marked as selected.
                    bannerIndicators[position].setImageResource(com.briladex.play.R.drawable.banner_selected);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            banner.start();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void createHandler() {
        // Every message is handled in this one callback, which returns false at the end.
        handler2 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The latest join model is shown in the enter view; a null model changes nothing.
                if (msg.what == HANDLE_MSG_REFRESH_ENTER_VIEW) {
                    JoinCmdDataModel model = (JoinCmdDataModel) msg.obj;
                    if (model != null) {
                        enterView.setJoinModel(model);
                    }
                } else if (msg.what != 3) {
                    if (msg.what == HANDLE_LOAD_OFFICIAL_NOTICE) {
                        loadOfficialNotice();
                    } else if (msg.what == HANDLE_REFRESH_OFFICIAL_NOTICE) {
                        // The notice text comes in msg.obj. It is shown as a local type 700002
                        // message with the user's id, nickname and avatar attached, then counted
                        // as one new message.
                        if (msg.obj != null && !StringChecker.isEmpty(msg.obj.toString()) && chatRoom != null && chatRoom.chatRoomInfo != null) {
                            BaseCmdModel cmd2 = new BaseCmdModel();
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
                    } else if (msg.what == HANDLE_LOGIN_GIFT_MSG) {
                        // Shows the stored login gift as a local type 700004 message kept out of
                        // history, and counts it as one new message.
                        if (chatRoom != null && chatRoom.chatRoomInfo != null) {
                            BaseCmdModel cmd2 = new BaseCmdModel();
                            cmd2.setType(700004);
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
                        // Voice level of the local capture; 0 without a live room.
                        if (LiveRoomManager.getInstance().getLiveRoom() != null) {
                            level = LiveRoomManager.getInstance().getLiveRoom().getCaptureSoundLevel();
                        }
                        // Reported only above level 1, with the mic open, the speaker off and a
                        // valid room id. The report goes to the room as a type 700001 message kept
                        // out of history, and the same data is posted on EventBus for local views.
                        if (level > 1 && !ChatRoomStreamManager.getInstance().isMicrophoneMuted() && !ChatRoomStreamManager.getInstance().isSpeakerOn() && chatRoom != null && chatRoom.chatRoomInfo != null && chatRoom.chatRoomInfo.roomId > 0) {
                            TalkingCustomModel cmd2 = new TalkingCustomModel();
                            cmd2.setRoomId(chatRoom.chatRoomInfo.roomId);
                            cmd2.setType(700001);
                            TalkingCmdDataModel data = new TalkingCmdDataModel();
                            data.setUid(UserSettings.getInstance().getUid());
                            data.setVolume(level);
                            cmd2.setData(JSON.toJSONString(data));
                            ChatRoomMessage message1 = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), cmd2);
                            EventBus.getDefault().post(data);

                            Map<String, Object> map = new HashMap<>();
                            map.put("uid", UserSettings.getInstance().getUid());
                            map.put("nickname", UserSettings.getInstance().getNickname());
                            message1.setRemoteExtension(map);
                            message1.setStatus(MsgStatusEnum.success);
                            CustomChatRoomMessageConfig config = new CustomChatRoomMessageConfig();
                            config.skipHistory = true;
                            message1.setChatRoomConfig(config);
                            NIMChatRoomSDK.getChatRoomService().sendMessage(message1, true);
                        }
                        // Reschedules itself every 1000 ms whether or not it sent anything, until
                        // refreshSyncState or onDestroy removes code 4.
                        handler2.sendEmptyMessageDelayed(4, 1000);
                    } else if (msg.what == HANDLE_REQ_PERMISSION) {
                        // Request code 1 is the one onRequestPermissionsResult handles.
                        ActivityCompat.requestPermissions(ChatRoomActivity.this,
                                BaseChatroomActivity.requiredPermissions, 1);
                    } else if (msg.what == HANDLE_ROOM_ATTENTION_MSG) {
                        // Only for a room not yet followed: shows a local type 700003 reminder
                        // carrying the login gift data, counted as one new message.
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
                        // Skipped while an @ mention is pending, so the bar keeps its text.
                        if (atMessageEvent == null) {
                            if (msgListPanel != null && !msgListPanel.isLastMessageVisible()) {
                                // msg.arg1 is the number of new messages. Example: two refreshes
                                // with 3 and 2 while scrolled up show 5 on the bar. The bar stays
                                // hidden while the keyboard is up.
                                unreadCount += msg.arg1;
                                if (!keyboardShown && unreadCount > 0) {
                                    newMessageText.setText(unreadCount + "条新消息");
                                    newMessageBar.setVisibility(View.VISIBLE);
                                } else {
                                    newMessageBar.setVisibility(View.GONE);
                                }
                            } else {
                                unreadCount = 0;
                                newMessageBar.setVisibility(View.GONE);
                            }
                        }
                    } else if (msg.what == REFRESH_AT_MSG_VIEW) {
                        // Shows the mention text only when the list is scrolled up and the
                        // keyboard is down. At the bottom the count resets and the bar hides.
                        if (msgListPanel != null && !msgListPanel.isLastMessageVisible()) {
                            if (!keyboardShown && atMessageEvent != null) {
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

    private void loadOfficialNotice() {
        // 加载聊天室官方通知
        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        // A non-empty notice with result code 0 is passed to handler2 as code 9, which shows it.
        // Failures are ignored.
        presenter.loadOfficialNotice(this.roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleOfficialNotice((ChatRoomOfficialNoticeRespBean) response);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void handleOfficialNotice(ChatRoomOfficialNoticeRespBean bean) {
                if (bean != null && bean.getResultCode() == 0) {
                    if (bean.hasData() && !StringUtils.isEmpty(bean.getData().getOfficialNotice())) {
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
        // The movie and the message panel pause with the activity and resume in onResume.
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

        // This screen is in front again, so the small room window is hidden.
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
        // The music bar follows the player: shown while a song plays, otherwise stopped.
        refreshMusicState();
    }

    private void requestPermissionThenExit() {
        // No task runs when permission is granted. Leaving the room is the deferred task, run only
        // when permission is denied.
        runWithPermissionOrDefer(null, new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        }, 0);
    }

    protected void runWithPermission(Runnable runnable) {
        // Runs the task at once if permissions are granted; otherwise after they are granted.
        runWithPermissionOrDefer(runnable, null, 0);
    }

    /*** 需要先检查权限的操作 */
    protected void runWithPermissionOrDefer(Runnable runnable, Runnable defer, long delayMs) {
        // 检查权限
        if (handler2 == null) {
            return;
        }
        // Without a handler nothing happens. Missing permissions store the task and the denial
        // task in the base fields and schedule one request after delayMs. A second call before it
        // fires replaces both tasks and restarts the delay. onRequestPermissionsResult later runs
        // one of them.
        boolean hasPermissionsGranted = hasPermissionsGranted(requiredPermissions);
        // 获取权限
        if (!hasPermissionsGranted) {
            delayedTask = runnable;
            timeoutTask = defer;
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
        // A playing movie gets the back press first and may consume it.
        if (movieContainer != null && movieContainer.getChildCount() > 0) {
            View view = movieContainer.getChildAt(0);
            if (view instanceof MovieView) {
                boolean vStopped = ((MovieView) view).handleBackPressed();
                if (vStopped) {
                    return;
                }
            }
        }
        // An open emoji panel closes before back can leave the room.
        if (emoticonPicker != null && emoticonPicker.getVisibility() == View.VISIBLE) {
            atInputBarView.setVisibility(View.INVISIBLE);
            emoticonPicker.setVisibility(View.GONE);
            emojiPanelOpen = false;
            updateTopBarLayout();
        } else {
            // checkFloatPermission returns true only when it showed its permission dialog; only
            // then does back stay on this screen.
            if (!checkFloatPermission()) {
                super.onBackPressed();
            }
        }
    }

    // 离开时切换为小窗；弹出权限对话框时返回 true
    private boolean checkFloatPermission() {
        // With no room info nothing happens, and false lets the caller finish.
        if (chatRoom != null && chatRoom.chatRoomInfo != null) {
            // A closed room is left outright instead of moving to a small window.
            if (chatRoom.chatRoomInfo.closeDoor == 1) {
                leaveRoom();
                return false;
            }
            // Without overlay permission, OK opens the system settings (API 23 and up, request
            // code 2) and cancel leaves the room. The dialog cannot be dismissed by touching
            // outside.
            if (!PermissionUtil.hasPermission(this)) {
                permissionDialog = new AskDialog(this).setMessage("暂未开启悬浮框权限，打开才能使用小窗哦").setCancelText("关闭").setOkText("去设置").setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        permissionDialog.dismiss();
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
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.show();
                return true;
            } else {
                // With permission the small window is shown, and false lets the caller finish this
                // screen.
                FloatWindowHelper.getInstance().showChatRoomWindow(chatRoom.chatRoomInfo.coverUrl, chatRoom.chatRoomInfo.roomName);
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestOverlayPermission(int code) {
        // Opens the overlay settings for this app's own package.
        Intent intent = new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen: if permission is now granted, the small window is shown
        // and the activity finishes without calling leaveRoom.
        if (requestCode == REQUEST_CODE_FLOAT) {
            try {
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
            // Any other request code belongs to the share dialog.
            this.shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // The listener is cleared before super.finish, so no seat callback reaches a finishing
        // screen.
        activityAlive = false;
        // 取消会话监听
        ChatRoomManager.getInstance().setListener((SeatMessageListener) null);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the movie and closes the Szcyc dialog before the base teardown.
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
            // Auto-play is stopped and the banner dropped; updateBanner hides the banner area if
            // it runs after this.
            banner.stopAutoPlay();
            banner = null;
        }
        if (handler2 != null) {
            // Drops every queued handler message, including the voice loop and the pending
            // reminders.
            handler2.removeCallbacksAndMessages(null);
        }
        activityAlive = false;
        if (chatRoom != null) {
            // Closes the begin/end event pair opened in init.
            reportRoomExit(chatRoom.chatRoomInfo);
        }
        try {
            if (guestAdapter != null && guestList != null) {
                // Each laid-out guest head unregisters from EventBus. Any exception, for example
                // from a position with no view, is swallowed and ends the loop.
                int size = ListUtils.size(guestAdapter.dataGetAll());
                for (int i = 0; i < size; i++) {
                    View childAt = guestList.getLayoutManager().findViewByPosition(i);
                    WheatHeadView lay_wheat_guest = (WheatHeadView) childAt.findViewById(R.id.lay_wheat_guest);
                    lay_wheat_guest.unregisterEventBus();
                }
            }
        } catch (Exception ignored) {
        }
        if (wheatHeadView != null) {
            wheatHeadView.unregisterEventBus();
        }
        if (wheatHeadView2 != null) {
            wheatHeadView2.unregisterEventBus();
        }
        if (msgListPanel != null) {
            msgListPanel.onDestroy();
        }
    }

    private void replyToUser(UserCard userCard) {
        // Opens the input bar in place of the bottom settings and hides the emoji picker.
        new ActionRequest500005().onEvent(this);
        atInputBarView.setVisibility(View.VISIBLE);
        bottomSettingLayout.setVisibility(View.GONE);
        showInput(inputEditText);
        if (emoticonPicker != null) {
            emoticonPicker.setVisibility(View.GONE);
        }
        this.userCard = userCard;
        // A card fills in its nickname plus a space with the cursor at the end; null just opens
        // the input, as the send_msg button does.
        if (userCard != null) {
            String nick = userCard.getNickname() + " ";
            inputEditText.setText(nick);
            inputEditText.setSelection(nick.length());
        }
    }

    private void toggleEmojiPanel() {
        // With the emoji panel shown, the keyboard comes back now and the panel hides 200 ms
        // later; if the keyboard did not appear by then, the normal layout is restored. Otherwise
        // the panel opens.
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
        // Removing the pending runnable keeps a just-closed panel from being made visible by it.
        emojiPanelOpen = false;
        handler.removeCallbacks(showEmojiRunnable);
        emojiButton.setSelected(false);
        if (emoticonPicker != null) {
            emoticonPicker.setVisibility(View.GONE);
        }
    }

    private void showEmojiPanel() {
        // The keyboard is hidden first; the picker becomes visible 200 ms later through
        // showEmojiRunnable.
        hideInput();
        emojiPanelOpen = true;
        emojiButton.setSelected(true);
        handler.postDelayed(showEmojiRunnable, 200);
        emoticonPicker.show(this);
        inputContainer.proxy.onInputPanelExpand();
    }

    private void sendChatMessage(int type, long receiver) {
        // Empty text or no chat room id sends nothing and keeps the text. Types in use: 0 plain, 1
        // from insertAtText, 2 a reply carrying the receiver's uid.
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
        // The input is cleared right after the request starts, without waiting for the response.
        loaded = true;
        this.inputEditText.setText("");
    }

    private void refreshRoomInfo() {
        // Does nothing without room info.
        if (chatRoom == null) {
            return;
        }
        ChatRoomInfo info = chatRoom.chatRoomInfo;
        if (info == null) {
            return;
        }
        // roomId is taken from the room info, so later requests use it.
        this.roomId = info.roomId;
        // An empty background falls back to the default URL, which is written into the room info.
        if (StringUtil.isEmpty(info.backgroundUrl)) {
            info.backgroundUrl = UrlConfig.defaultBackgroundUrl;
        }
        String url = chatRoom.chatRoomInfo == null ? sourceTag : chatRoom.chatRoomInfo.backgroundUrl;
        // Loads only when the URL differs from sourceTag, so repeated calls do not reload the same
        // image.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, sourceTag)) {
            sourceTag = url;
            int w = ImageSize4.value;
            // Height keeps the screen's aspect ratio: a width of 720 on a 1080 × 2340 screen gives
            // 720 × 2340 / 1080 = 1560.
            int h = w * ScreenUtils.getScreenHeight(getApplication()) / ScreenUtils.getScreenWidth(getApplication());
            GlideUtils.loadImgFromUrl(this, new ImageSize2(w, h), sourceTag, backgroundView, new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
        }
        String name = info.roomName;
        roomNameView.setText(name);
        // The room number goes into onlineCountText and the title is blanked; applySyncinfo later
        // writes the online count into titleText.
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
                // The collect icon flips the follow state.
                updateAttention();
            }
        });
        // The mic button shows the stream's current mute state.
        setMicMuteSelected(!ChatRoomStreamManager.getInstance().isMicrophoneMuted());
        // Rejoining the same room reloads info through the manager and handles the route URL at
        // once; otherwise the base class loads room info.
        if (joiningSameRoom) {
            this.handleRouteUrl(chatRoomId);
            ChatRoomManager.getInstance().loadRoomInfo(this.roomId);
        } else {
            loadRoomInfo();
        }
        // refreshViews applies the door state again and, when the door is open, the layout and
        // follow state.
        refreshViews();
    }

    @Override
    protected void onRoomReady() {
        setMicMuteSelected(!ChatRoomStreamManager.getInstance().isMicrophoneMuted());
        // A failure closes the loading dialog, shows the reason and finishes.
        com.briladex.play.chatroom.base.ChatRoomManager.prepareRoom(this, originModel, roomId, new RoomActionAdapter() {
            @Override
            public void onFailure(String message) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast(message);
                finish();
            }

            @Override
            public void onReady(ReadyModel readyModel) {
                // Starts the heartbeat, then reads the timing and movie settings from the ready
                // model.
                ChatRoomManager.getInstance().startHeartbeat();
                ChatRoomActivity.this.readyModel = readyModel;
                isBackground = readyModel.getChatMovieSwitch();
                if (ChatRoomActivity.this.readyModel != null) {
                    // Server values are in seconds: officialNotice 60 becomes 60000 ms. Zero or
                    // less keeps the defaults.
                    if (ChatRoomActivity.this.readyModel.officialNotice > 0) {
                        ChatRoomActivity.this.delayMillis = ChatRoomActivity.this.readyModel.officialNotice * 1000L;
                    }
                    if (ChatRoomActivity.this.readyModel.roomShare > 0) {
                        ChatRoomActivity.this.longDelayMillis = ChatRoomActivity.this.readyModel.roomShare * 1000L;
                    }
                    // Schedules the login gift message and the official notice load.
                    if (ChatRoomActivity.this.handler2 != null) {
                        ChatRoomActivity.this.handler2.sendEmptyMessageDelayed(HANDLE_LOGIN_GIFT_MSG, ChatRoomActivity.this.longDelayMillis);
                        ChatRoomActivity.this.handler2.sendEmptyMessageDelayed(HANDLE_LOAD_OFFICIAL_NOTICE, ChatRoomActivity.this.delayMillis);
                    }
                }
                // sessionCount holds readyModel.identity, the value the is-room-type and seat-menu
                // checks compare.
                sessionCount = ChatRoomActivity.this.readyModel != null ? ChatRoomActivity.this.readyModel.identity : 0;
                // muteTimeout is in seconds; 0 hides the mute label.
                long delay = ChatRoomActivity.this.readyModel != null ? ChatRoomActivity.this.readyModel.muteTimeout : 0;
                ChatRoomActivity.this.startMuteCountdown(delay);
                // Static flag: already true means an earlier ready ran with no finish or onDestroy
                // in between, so only the route URL is handled.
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
                        // The badge dialog shows only for result code 0 with data.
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
                // A room not followed gets the follow reminder 30000 ms later; updateAttention
                // cancels it when unfollowing.
                if (ChatRoomActivity.this.handler2 != null && ChatRoomActivity.this.chatRoom != null && ChatRoomActivity.this.chatRoom.roomAttention == 0) {
                    ChatRoomActivity.this.handler2.sendEmptyMessageDelayed(HANDLE_ROOM_ATTENTION_MSG, 30000);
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
        // Dispatches on the URL path alone: /go/chatbox opens a box, /go/gameTeam hands the URL to
        // the fleet view, /go/roomBackpack opens the gift menu, and any other path goes to the
        // router.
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
            // A missing or non-numeric tabId gives 0. Example: tabId=3 opens tab 3 of the gift
            // menu 500 ms later.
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
        // A tap on the room background ends seat-assignment mode.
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
            // The users dialog is limited to identity 1, 10, 4 or 2, or the host.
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
            szcycDialog = new MainDialog(this);
            szcycDialog.show();
        } else if (v.getId() == R.id.icon_emoji) {
            new ActionRequest500023().onEvent(this);
            showEmojiPicker();
        } else if (v.getId() == R.id.wheat) {
            // Ignored while the local user's seat has status 2, the status for which the seat menu
            // offers turning voice back on, and unless the manager reports the user seated. A
            // selected button sends type 2 and deselects; otherwise type 1 and selects, which also
            // opens the mic through setMicMuteSelected.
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
            // The special seat follows the same rule as grid seats: assignment mode places the
            // waiting user, otherwise the seat menu opens.
            if (hasBoss && applyUser != null) {
                onSeatClick(this, currentGuest);
                return;
            }
            onGuestSeatClick(currentGuest);
        } else if (v.getId() == R.id.lay_wheat_host) {
            new ActionRequest500013().onEvent(mContext);
            ChatRoomUser host = syncInfo != null ? syncInfo.host : null;
            // -1 when nobody holds the host seat.
            long uid = host != null ? host.uid : -1;
            if (uid > 0) {
                // Identity 1, 10 or 2, the host, or the host themselves get a menu built from the
                // option texts, and the second option is added only when the host is someone else.
                // Anyone else goes straight to the gift menu, with the host preselected unless
                // that is the viewer.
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
                        // Options are matched by their text; an index outside the list does
                        // nothing.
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
                                com.briladex.play.chatroom.base.ChatRoomManager.updateUserRole(this, roomId, host.uid, new ActionListener() {

                                    @Override
                                    public void onClose() {
                                        dismissBaseLoadingDialog();
                                        stopMusic();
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
                    com.briladex.play.chatroom.base.ChatRoomManager.removeUserRole(this, roomId, user.uid, new ActionListener() {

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
                com.briladex.play.chatroom.base.ChatRoomManager.removeUserRole(this, roomId, UserSettings.getInstance().getUid(), new ActionListener() {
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
            // Opens the input with no reply target.
            replyToUser(null);
        } else if (v.getId() == com.briladex.play.chatroom.R.id.input_layout) {
            hideInput();
        } else if (v.getId() == R.id.buttonSendMessage) {
            int type = 0;
            long receiver = 0;
            // A reply is sent as type 2 to the card's user; otherwise type 0 with receiver 0.
            if (userCard != null) {
                type = 2;
                receiver = userCard.uid;
            }
            sendChatMessage(type, receiver);
        } else if (v.getId() == R.id.emoji_button) {
            toggleEmojiPanel();
        } else if (v.getId() == R.id.icon_chatroom_back) {
            // If the permission dialog is showing, the screen stays. Otherwise an open room shows
            // the small window before finishing; a closed room was already left by
            // checkFloatPermission.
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
            // Tapping the bar clears the pending mention and jumps to the newest message.
            newMessageBar.setVisibility(View.GONE);
            atMessageEvent = null;
            if (msgListPanel != null) {
                msgListPanel.scrollToBottom();
            }
        }
    }

    private void showBoxFromUrl(String url) {
        // An activityId query parameter opens that box directly. A missing, empty or non-numeric
        // one gives 0, and the current box is fetched instead. Example: activityId=12 opens box
        // 12, while an empty URL has no query and fetches.
        String activityIdStr = Uri.parse(url).getQueryParameter("activityId");
        long activityId = 0;
        if (!TextUtil.isEmpty(activityIdStr)) {
            try {
                activityId = Long.valueOf(activityIdStr);
            } catch (NumberFormatException e) {
                activityId = 0;
            }
        }
        if (activityId != 0) {
            BoxEvent boxEvent = new BoxEvent();
            boxEvent.activityId = activityId;
            handleBoxEvent(boxEvent);
        } else {
            new ServicePresenter(MXApplication.get()).boxFind(new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleBoxFindResponse((BoxFindRespBean) o);
                }

                public void handleBoxFindResponse(BoxFindRespBean boxFindRespBean) {
                    // The fetched box opens only with an image and a non-zero id.
                    if (boxFindRespBean != null && boxFindRespBean.hasData() && !StringUtils.isEmpty(boxFindRespBean.getData().getImageUrl()) && boxFindRespBean.getData().getActivityId() != 0) {
                        BoxEvent boxEvent = new BoxEvent();
                        boxEvent.activityId = boxFindRespBean.getData().getActivityId();
                        ChatRoomActivity.this.handleBoxEvent(boxEvent);
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                }
            });
        }
    }

    private void updateMicButtons() {
        // While muted, both apply buttons show as selected and ignore taps; otherwise both are
        // enabled.
        if (lockRemainTime > 0) {
            applyWheatButton.setSelected(true);
            applyWheatButton.setClickable(false);
            applyWheatSideButton.setSelected(true);
            applyWheatSideButton.setClickable(false);
            return;
        }
        applyWheatButton.setSelected(false);
        applyWheatButton.setClickable(true);
        applyWheatSideButton.setSelected(false);
        applyWheatSideButton.setClickable(true);
    }

    protected void refreshSyncState(SyncinfoModel model) {
        // Seat holders start the voice level loop, and removing code 4 first keeps a single loop
        // running. For everyone else the loop stops and the mic button is hidden.
        boolean showMic = isSelfOnWheat() || isCurrentGuest() || isSelfHost();
        updateMicButtons();
        shareDialog.showSetting(isRoomTypeOneOrTen());
        if (showMic) {
            handler2.removeMessages(4);
            handler2.sendEmptyMessage(4);
            micMuteButton.setVisibility(View.VISIBLE);
        } else {
            handler2.removeMessages(4);
            micMuteButton.setVisibility(View.GONE);
        }
        // The music entry is host-only.
        hostOnlyView.setVisibility(isSelfHost() ? View.VISIBLE : View.GONE);
    }

    private void refreshMusicState() {
        // Shows the song while the player is playing; otherwise stops the music bar, the rotation
        // and the player.
        MusicModel music = MusicPlayer.getInstance().currentMusic;
        if (music != null && MusicPlayer.getInstance().isPlaying) {
            showMusic(music);
        } else {
            stopMusic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSyncinfoModel(SyncinfoModel model) {
        // Seats and views are updated first, then the fleet view, then the first-use guides, which
        // read the visibility applySyncinfo has just set.
        applySyncinfo(model);
        fleetView.onSyncInfo(model);
        setupGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFleetModel(FleetEvent event) {
        // Push type 10022812 marks the game team on and 10022813 marks it off. The fleet view
        // receives every event, even without a sync.
        if (event != null && syncInfo != null) {
            switch (event.getType()) {
                case 10022812:
                    syncInfo.setGameTeamStatus(1);
                    break;
                case 10022813:
                    syncInfo.setGameTeamStatus(0);
                    break;
                default:
                    break;
            }
        }
        fleetView.onFleetEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleIntoFleetEvent(IntoFleetEvent event) {
        if (event != null) {
            fleetView.onIntoFleet(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCmdFleetModel(BaseCmdFleetModel model) {
        // Shown as a local type 10022921 message and counted as one new message.
        if (model != null) {
            BaseCmdModel cmdModel = new BaseCmdModel();
            cmdModel.setType(10022921);
            cmdModel.setData(FastJson.toJSONString(model));
            cmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), cmdModel);
            message.setStatus(MsgStatusEnum.success);
            ArrayList<ChatRoomMessage> messages = new ArrayList<>();
            messages.add(message);
            if (messageListPanel != null) {
                messageListPanel.onIncomingMessage(messages);
            }
            scheduleMessageUpdate(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBoxEvent(BoxEvent event) {
        // Needs a non-zero activity id and a running activity. The id is recorded in the manager
        // before the box dialog opens.
        if (event != null && event.activityId != 0 && mIsRunning) {
            ChatRoomManager.getInstance().setBoxActivityId(event.activityId);
            new NewBoxDialog(mContext, event.activityId, roomId).show();
            return;
        }
    }

    protected void applySyncinfo(SyncinfoModel model) {
        dismissBaseLoadingDialog();
        this.syncInfo = model;
        // Loading is dismissed even when the model is null. Only the view updates are skipped. The
        // free-gift timer keeps running across syncs (every seat change syncs); leaving the room
        // resets it.
        if (this.syncInfo == null) {
            return;
        }
        if (protectTopView != null) {
            protectTopView.setIconUrl(syncInfo.getProtectTop());
        }
        SyncInfoExtraModel extra = model.getExtra();
        // Worth labels: 2 shows them to everyone, 1 only to the host, and any other value or no
        // extra hides them. Example: 1 seen by a guest hides them.
        boolean worthVisible = extra != null && (extra.getWorthVisible() == 2 || extra.getWorthVisible() == 1 && isSelfHost());
        // Guests are sorted by index before they are split and shown.
        sortGuests(syncInfo.guests);
        updateGuestList(syncInfo.guests);
        setWorthVisible(worthVisible, extra != null && extra.getSeatTitleVisible() == 1);
        ChatRoomInfo roomInfo = syncInfo.roomInfo;
        // The room info's host follows the sync, including null.
        chatRoom.chatRoomInfo.host = model.host;
        if (roomInfo != null) {
            roomNameView.setText(roomInfo.roomName);
            // An empty background becomes the default in the synced info, and a changed non-empty
            // one is copied into chatRoomInfo. The image reloads only when chatRoomInfo's URL
            // differs from sourceTag.
            if (TextUtil.isEmpty(roomInfo.backgroundUrl)) {
                roomInfo.backgroundUrl = UrlConfig.defaultRoomBackground;
            } else if (!roomInfo.backgroundUrl.equals(chatRoom.chatRoomInfo.backgroundUrl)) {
                chatRoom.chatRoomInfo.backgroundUrl = roomInfo.backgroundUrl;
            }
            String newBackgroundUrl;
            if (chatRoom.chatRoomInfo == null) {
                newBackgroundUrl = this.sourceTag;
            } else {
                newBackgroundUrl = chatRoom.chatRoomInfo.backgroundUrl;
            }
            if (!TextUtils.isEmpty(newBackgroundUrl) && !TextUtils.equals(newBackgroundUrl, this.sourceTag)) {
                this.sourceTag = newBackgroundUrl;
                // Example: a width of 750 on a 1080 × 2400 screen gives 2400 × 750 / 1080 = 1666
                // after integer division.
                int width = BackgroundSize.width;
                // keep the screen's aspect ratio for the background image
                int height = ScreenUtils.getScreenHeight(getApplication()) * width / ScreenUtils.getScreenWidth(getApplication());
                GlideUtils.loadImgFromUrl(this, new SizeTransformation(width, height), this.sourceTag, backgroundView,
                        new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
            }
            // The online count follows a fixed prefix, and the room worth is formatted by
            // CountFormatter.
            titleText.setText("\u5728\u7ebf\uff1a" + roomInfo.onlineNum);
            goldView.setText(CountFormatter.formatWanDouble(roomInfo.worthValue));
        }
        ChatRoomUser host = syncInfo.host;
        // 0 without a host, which also counts as not being the host for the music check below.
        long hostUid = host != null ? host.uid : 0;
        if (syncInfo.host != null) {
            // The host user is tagged WHEAT_HOST before the host head is drawn.
            syncInfo.host.identity_wheat = ChatRoomUser.WHEAT_HOST;
        }
        updateWheatHead(syncInfo.host);
        refreshSyncState(model);
        updateMovie(syncInfo);
        // Music plays only for the host; anyone else, including everyone when the host seat is
        // empty, stops it.
        if (hostUid != UserSettings.get().getUid()) {
            stopMusic();
        }
        // Streams are handled only once the manager has a room id; otherwise playback stops.
        if (ChatRoomManager.getInstance().getRoomId() > 0) {
            // Outside anchor mode both host and guest streams are played; in anchor mode only the
            // host's, and not for room types 6 or 4.
            if (!ChatRoomStreamManager.getInstance().isAnchorMode()) {
                ChatRoomStreamManager.getInstance().updateRemoteStreams(syncInfo.host, syncInfo.guests);
            } else if (syncInfo.host != null && syncInfo.roomInfo != null && syncInfo.roomInfo.roomType != 6
                    && syncInfo.roomInfo.roomType != 4) {
                ChatRoomStreamManager.getInstance().updateRemoteStreams(syncInfo.host, null);
            }
            ChatRoomStreamManager.getInstance().refreshStream();
            ChatRoomGuest selfGuest = findSelfGuest();
            int seatStatus;
            if (selfGuest == null) {
                seatStatus = -1;
            } else {
                seatStatus = selfGuest.seatStatus;
            }
            // The mic opens only if the button is selected and the own seat status is neither 2
            // nor 0. Example: selected with status 1, or not seated (-1), opens it; status 2 mutes
            // it.
            if (micMuteButton.isSelected() && seatStatus != 2 && seatStatus != 0) {
                ChatRoomStreamManager.getInstance().setMicrophoneMuted(false);
            } else {
                ChatRoomStreamManager.getInstance().setMicrophoneMuted(true);
            }
        } else {
            ChatRoomStreamManager.getInstance().stopPlaying();
        }
    }

    private void setWorthVisible(boolean worthVisible, boolean seatTitleVisible) {
        // Seat titles follow the sync's title flag, and the worth labels on all three head views
        // follow worthVisible. The host value is 0 for an empty host seat.
        if (guestAdapter != null) {
            guestAdapter.updateSeatState(seatTitleVisible, worthVisible);
        }
        wheatHeadView.setWorthVisible(worthVisible ? View.VISIBLE : View.GONE);
        double hostWorth = syncInfo != null ? calcHostWorth(syncInfo.host, syncInfo.hostWorthValue) : 0.0;
        wheatHeadView.setWorthValue(hostWorth);
        wheatHeadView2.setWorthVisible(worthVisible ? View.VISIBLE : View.GONE);
    }

    public static double calcHostWorth(ChatRoomUser user, double worth) {
        // Worth counts only for an occupied seat: a user with uid 0 and worth 500 gives 0.0, and
        // uid 12 gives 500.
        if (user != null && user.uid > 0) {
            return worth;
        }
        return 0.0;
    }

    private void stopMusic() {
        // Stops the player too, not only the music bar.
        if (musicAnimator != null) {
            musicAnimator.cancel();
        }
        musicNameView.setVisibility(View.GONE);
        musicNameView.setText("");
        MusicPlayer.getInstance().stopPlayback();
    }

    private void showMusic(MusicModel model) {
        // Shows the song name and restarts the icon rotation.
        musicNameView.setText(model.song);
        musicNameView.setVisibility(View.VISIBLE);
        if (musicAnimator != null) {
            musicAnimator.start();
        }
    }

    private void updateMovie(SyncinfoModel model) {
        // isBackground false removes any movie whatever the synced state says, and the gift button
        // returns when both switches are 1.
        if (!isBackground) {
            if (movieContainer != null && movieContainer.getChildCount() > 0) {
                View child = movieContainer.getChildAt(0);
                if (child instanceof MovieView) {
                    ((MovieView) child).stop();
                }
                movieContainer.removeAllViews();
            }
            if (AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1 && AppSettings.getInstance().getChatGiftSwitch() == 1) {
                giftButton.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (model != null) {
            ChatRoomMovie movie = model.movie;
            // State 1: an empty container gets a new view, and an existing view is bound again to
            // the latest movie info.
            if (movie != null && movie.state == 1) {
                if (movieContainer != null && movieContainer.getChildCount() <= 0) {
                    MovieView movieView = new MovieView(mContext);
                    movieView.bind(roomId, movie.info, isSelfHost());
                    TransitionManager.beginDelayedTransition(movieContainer);
                    movieContainer.addView(movieView);
                } else if (movieContainer != null) {
                    View child = movieContainer.getChildAt(0);
                    if (child instanceof MovieView) {
                        ((MovieView) child).bind(roomId, movie.info, isSelfHost());
                    }
                }
                if (AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1) {
                    giftButton.setVisibility(View.GONE);
                    giftFreeTipLayout.setVisibility(View.GONE);
                }
            } else {
                if (movieContainer != null && movieContainer.getChildCount() > 0) {
                    View child = movieContainer.getChildAt(0);
                    if (child instanceof MovieView) {
                        ((MovieView) child).stop();
                    }
                    movieContainer.removeAllViews();
                }
                if (AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1 && AppSettings.getInstance().getChatGiftSwitch() == 1) {
                    giftButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public long getRoomId() {
        return roomId;
    }

    protected boolean isRoomTypeOneOrTen() {
        // sessionCount comes from readyModel.identity in onReady.
        return sessionCount == 1 || sessionCount == 10;
    }

    protected boolean isRoomTypeFour() {
        return sessionCount == 4;
    }

    protected boolean isRoomTypeTwo() {
        return sessionCount == 2;
    }

    protected boolean isSelfUid(long uid) {
        // Compared with the logged-in user's uid.
        return uid == UserSettings.get().getUid();
    }

    protected boolean isSelfHost() {
        // False until the first sync and while the host seat is empty.
        return syncInfo != null && syncInfo.host != null && syncInfo.host.uid == UserSettings.get().getUid();
    }

    protected boolean isFleetOpen() {
        // Status 1 means the game team is on.
        return syncInfo != null && syncInfo.getGameTeamStatus() == 1;
    }

    protected boolean isHostVoiceOn() {
        return syncInfo != null && syncInfo.getHostVoiceSwitch() == 1;
    }

    /**
     * Order state of a room other than the one open here. Room templates without order views have
     * nothing to update; the order room overrides this and filters its own room out first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDispatchOrderListModel(RoomOrderStateCmdDataModel dataModel) {
    }

    /**
     * The free-gift tip stays hidden once it was switched off for this room, and while a movie
     * plays with the movie-gift relation setting on, the same case in which toggleMovie hides it.
     */
    private boolean shouldHideGiftTip() {
        // showGiftMenu switches the tip off, so once the gift menu has been opened the tip stays
        // hidden.
        if (!GiftFreeTimer.getInstance().isTipEnabled()) {
            return true;
        }
        return syncInfo != null && syncInfo.movie != null && syncInfo.movie.state == 1
                && AppSettings.getInstance().getMovieGiftRelativeSwitch() == 1;
    }

    /**
     * The card's "@" button mentions its user in the input bar, like replyToUser does for the send
     * button. Only wired while the card that loaded is still open.
     */
    private void onUserCardLoaded(UserCard card) {
        // Runs 500 ms after the card reported loading, so the dialog may be gone by then.
        if (userCardDialog != null && userCardDialog.isShowing() && card != null) {
            userCardDialog.setListener(this::replyToUser);
        }
    }

    /**
     * The local user's own seat changed: seat_status 0 took a seat, so the stream is republished
     * with the mic as the mute button shows it; 1 left the seat, so publishing stops.
     */
    private void onSelfSeatStatusChanged(int seatStatus) {
        if (seatStatus == SeatUpdateCmdDataModel.SEAT_UP) {
            // Muted is the inverse of the button's selected state, the same rule
            // setMicMuteSelected uses.
            ChatRoomStreamManager.getInstance().setMicrophoneMuted(!micMuteButton.isSelected());
            ChatRoomStreamManager.getInstance().restartStream();
        } else if (seatStatus == SeatUpdateCmdDataModel.SEAT_DOWN) {
            ChatRoomStreamManager.getInstance().stopPublishing();
        }
        // Starts or stops the voice level loop and the mic button to match the new seat.
        refreshSyncState(syncInfo);
    }

    /**
     * Redraws the parts of the page that depend on room info: door state, the top bar layout and
     * the follow controls.
     */
    private void refreshViews() {
        if (updateDoorState()) {
            return;
        }
        updateTopBarLayout();
        refreshAttentionState();
    }

    private boolean hasPermissionsGranted(String[] permissions) {
        // An empty array counts as granted; the first missing permission returns false.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showInput(EditText editText) {
        // Focus comes first, since the keyboard attaches to the focused view.
        editText.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    private void hideInput() {
        // Does nothing before init has found the input view.
        if (inputEditText != null) {
            KeyboardUtils.hideKeyboard(inputEditText);
        }
    }

    /**
     * Hook run once the guest adapter exists; room templates set their own seat icon. The base
     * grid has none, so empty seats fall back to the default seat image.
     */
    protected void setDefaultWheatIcon() {
        // 0 selects the default icon.
        guestAdapter.setWheatIcon(0);
    }

    private void showUserCard(long uid) {
        // Ignores uid 0 or below and taps while a card is open. The dismiss listener clears the
        // field, so the next tap opens a new card.
        if (uid <= 0) {
            return;
        }
        if (userCardDialog != null && userCardDialog.isShowing()) {
            return;
        }
        // The last argument lets identity 2, 1 or 10, or the host, manage the user from the card.
        userCardDialog = new UserCardDialog(this, uid, roomId, isRoomTypeTwo() || isSelfHost() || isRoomTypeOneOrTen());
        userCardDialog.setOnCardLoadedListener(new UserCardDialog.OnCardLoadedListener() {
            @Override
            public void onCardLoaded(UserCard card) {
                ChatRoomActivity.this.handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChatRoomActivity.this.onUserCardLoaded(card);
                    }
                }, 500L);
            }
        });
        userCardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ChatRoomActivity.this.userCardDialog = null;
            }
        });
        userCardDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGiftFreeTip(GiftFreeTipEvent event) {
        // Not shown while the gift menu is open, while the gift button is hidden, or when
        // shouldHideGiftTip says so.
        if (giftMenuDialog == null || !giftMenuDialog.isShowing()) {
            if (giftButton.getVisibility() == View.GONE) {
                return;
            }
            if (giftFreeTipLayout == null || shouldHideGiftTip()) {
                return;
            }
            giftFreeTipLayout.setVisibility(View.VISIBLE);
            // Tapping the tip opens the full gift menu.
            giftFreeTipLayout.setOnClickListener(view -> {
                GiftEvent giftEvent = new GiftEvent();
                giftEvent.isAll = true;
                showGiftMenu(giftEvent);
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGiftMenu(GiftEvent event) {
        // Opening the menu hides the free-gift tip.
        if (giftFreeTipLayout != null && giftFreeTipLayout.getVisibility() == View.VISIBLE) {
            giftFreeTipLayout.setVisibility(View.GONE);
        }
        if (event != null) {
            // The view and dialog are built once and reused. The constructor tab applies only to
            // the first build; later calls switch tabs through showPage.
            if (giftMainView == null) {
                giftMainView = new GiftMainView(this, event.tabId);
            }
            if (giftMenuDialog == null) {
                giftMenuDialog = GiftDialog.create(this, giftMainView);
                giftMainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ChatRoomActivity.this.giftMenuDialog != null) {
                            ChatRoomActivity.this.giftMenuDialog.dismiss();
                        }
                    }
                });
                // On dismiss the view leaves send mode and GiftEffectUtil is told the menu closed.
                giftMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (ChatRoomActivity.this.giftMainView != null) {
                            ChatRoomActivity.this.giftMainView.closeSend();
                        }
                        GiftEffectUtil.onGiftMenuClosed();
                    }
                });
            }
            giftMainView.setRoomId(roomId);
            // Falls back to 5 when the room is not ready yet.
            long timeout = readyModel == null ? 5L : readyModel.dhTimeout;
            // Targets are rebuilt on each open, so they match the current seats.
            giftMainView.bindRoom(timeout, getGiftTargets(), event.selectUser, event.isAll);
            giftMainView.showPage(event.tabId, event.indexPageChild, event.isRefresh);
            giftMainView.updateInfo();
            GiftFreeTimer.getInstance().setTipEnabled(false);
            giftMenuDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBadgeShowEvent(BadgeShowEvent event) {
        new GuardDialog(this, roomId).show();
    }

    // host first, then the special seat, then every occupied guest seat
    private ArrayList<ChatRoomUser> getGiftTargets() {
        ArrayList<ChatRoomUser> users = new ArrayList<>();
        // Example: host 5, an empty special seat and grid seats holding 7 and 9 give [5, 7, 9].
        if (syncInfo != null && syncInfo.host != null && syncInfo.host.uid > 0) {
            users.add(syncInfo.host);
        }
        if (currentGuest != null && currentGuest.user != null && currentGuest.user.uid > 0) {
            users.add(currentGuest.user);
        }
        if (guestAdapter != null) {
            ArrayList<ChatRoomGuest> guests = guestAdapter.dataGetAll();
            int size = ListUtils.size(guests);
            for (int index = 0; index < size; index++) {
                ChatRoomGuest guest = guests.get(index);
                if (guest != null && guest.user != null && guest.user.uid > 0) {
                    // Each grid user is tagged with its seat index on the way.
                    guest.user.seatIndex = guest.index;
                    users.add(guest.user);
                }
            }
        }
        return users;
    }

    private ChatRoomGuest findSelfGuest() {
        // Checks the special seat first, then the grid. Returns null when not seated or when there
        // is no valid logged-in uid.
        long selfUid = UserSettings.get().getUid();
        if (selfUid <= 0) {
            return null;
        }
        if (selfUid == (currentGuest != null && currentGuest.user != null ? currentGuest.user.uid : -1L)) {
            return currentGuest;
        }
        if (guestAdapter != null) {
            ArrayList<ChatRoomGuest> guests = guestAdapter.dataGetAll();
            int size = ListUtils.size(guests);
            for (int index = 0; index < size; index++) {
                ChatRoomGuest guest = guests.get(index);
                long uid;
                if (guest != null && guest.user != null) {
                    uid = guest.user.uid;
                } else {
                    uid = -1L;
                }
                if (uid > 0 && uid == selfUid) {
                    return guest;
                }
            }
        }
        return null;
    }

    private void updateAttention() {
        if (chatRoom != null) {
            // A followed room cancels the pending follow reminder and unfollows; any other state
            // follows.
            if (chatRoom.roomAttention == 1) {
                if (handler2 != null) {
                    handler2.removeMessages(HANDLE_ROOM_ATTENTION_MSG);
                }
                cancelAttention();
            } else {
                followRoom();
            }
        }
    }

    //房间关注
    private void followRoom() {
        ChatRoomPresenter ataPresent = new ChatRoomPresenter(this);
        // Following calls joinRoom. Success marks the room followed, refreshes the buttons and
        // posts RefreshChatroomEvent; anything else shows the server message.
        ataPresent.joinRoom(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            public void handleResult(NoDataRespBean baseRespBean) {
                if (baseRespBean.getResultCode() == 0) {
                    chatRoom.roomAttention = 1;//关注状态刷新成已关注
                    refreshAttentionState();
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
        // Unfollowing calls leaveRoom on the presenter, not this activity's leaveRoom, and
        // otherwise mirrors followRoom.
        ataPresent.leaveRoom(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            public void handleResult(NoDataRespBean baseRespBean) {
                if (baseRespBean.getResultCode() == 0) {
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
        // The icon resets to the not-collected image. The collect icon and follow button show only
        // for a room not followed, and the share dialog gets the same state.
        collectIcon.setImageResource(R.mipmap.icon_collect_not);
        TransitionManager.beginDelayedTransition(attentionOtherLayout);
        if (chatRoom.roomAttention == 1) {
            collectIcon.setVisibility(View.GONE);
            if (attentionRoomButton != null) {
                attentionRoomButton.setVisibility(View.GONE);
            }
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
        if (chatRoom != null && chatRoom.chatRoomInfo != null) {
            // Shown as a local type 10022001 message and counted as one new message.
            BaseCmdModel baseCmdModel = new BaseCmdModel();
            baseCmdModel.setType(10022001);
            baseCmdModel.setData(FastJson.toJSONString(model));
            baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
            //构建消息类型
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
            message.setStatus(MsgStatusEnum.success);

            List<ChatRoomMessage> msgList = new ArrayList<>();
            msgList.add(message);
            if (msgListPanel != null)
                //交给消息列表去显示
                msgListPanel.onIncomingMessage(msgList);

            scheduleMessageUpdate(1);
        }
        if (handler2 != null) {
            // Removing the previous code 2 leaves only the latest join pending, so in a burst the
            // enter view shows the last joiner. The delay is 1000 ms unless the stored join time
            // is under a second old.
            long currentTime = System.currentTimeMillis();
            long delayMillis = 1000;
            if (currentTime - lastJoinTime < 1000) {
                delayMillis = currentTime - lastJoinTime;
                lastJoinTime = currentTime;
            }
            handler2.removeMessages(HANDLE_MSG_REFRESH_ENTER_VIEW);
            Message message = handler2.obtainMessage(HANDLE_MSG_REFRESH_ENTER_VIEW, model);
            handler2.sendMessageDelayed(message, delayMillis);
        }
        //语音播报进入房间的用户昵称
        if (isHostVoiceOn() && isSelfHost())
            chatRoomHelper.speak(model.getNickname() + "进入房间");
    }

    //锁麦信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSeatLockStateCmdDataModel(SeatLockStateCmdDataModel model) {
        // The new lock state arrives through the next sync.
        ChatRoomManager.getInstance().loadRoomInfo(roomId);
    }

    //点击礼物消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftMessageClickEvent(RoomIdEvent roomIdEvent) {
        if (roomIdEvent == null)
            return;
        // The event's getRoomId value is passed to showUserCard as a uid; 0 or below does nothing.
        long roomId = roomIdEvent.getRoomId();
        if (roomId > 0) {
            showUserCard(roomId);
        }
    }

    //双击礼物消息，发送拍一拍
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftMessageDoubleClickEvent(final ChatRoomInfoEvent event) {
        if (event == null)
            return;
        // getSeqId must be positive; getSubtitle names the account whose user info is fetched.
        long roomId = event.getSeqId();
        if (roomId <= 0)
            return;
        ArrayList<String> list = new ArrayList<>();
        list.add(event.getSubtitle());
        NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                // Any failure or missing user still sends the pat, only without the extension
                // value.
                if (param == null || param.isEmpty() || param.get(0) == null) {
                    sendPatMessage(event, null);
                    return;
                }
                NimUserInfo userInfo = param.get(0);
                //自定义属性转实体
                YxExtendModel model = JSON.parseObject(userInfo.getExtension(), YxExtendModel.class);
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
        // Builds a type 10022006 notice from the local user: count 0 gives the light pat text, and
        // any other count gives the stronger one.
        BaseCmdModel baseCmdModel = new BaseCmdModel();
        baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
        baseCmdModel.setType(10022006);
        NormalCmdDataModel normalCmdDataModel = new NormalCmdDataModel();
        normalCmdDataModel.setUid(UserSettings.getInstance().getUid());
        normalCmdDataModel.setNickname(UserSettings.getInstance().getNickname());
        normalCmdDataModel.setType(1);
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
        // pypConfig is attached only when both the account and the value are non-empty.
        if (!StringUtils.isEmpty(event.getSubtitle()) && !StringUtils.isEmpty(pypConfig)) {
            messageExtension.put("pypConfig", pypConfig);
        }
        createMessage.setRemoteExtension(messageExtension);
        //点拍不加回调发送
        NIMChatRoomSDK.getChatRoomService().sendMessage(createMessage, true);

        ArrayList<ChatRoomMessage> list = new ArrayList<>();
        list.add(createMessage);

        // The sent message is also added to the local list through onMessages.
        onMessages(list);
    }

    //监听列表是否滚动到底部
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageScrollBottomEvent(MessageScrollBottomEvent event) {
        // 0 adds nothing to the count; the unread check runs again and hides the bar when the last
        // message is visible.
        scheduleMessageUpdate(0);
    }

    //麦位状态指令
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSeatStateEvent(SeatStateCmdDataModel seatCmdDataModel) {
        // Only seat holders reload room info.
        if (isSelfOnWheat() || isCurrentGuest() || isSelfHost()) {
            ChatRoomManager.getInstance().loadRoomInfo(roomId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatroomOutSideClickEvent(ChatRoomStateEvent event) {
        // An outside tap closes the keyboard and the emoji panel and restores the layout.
        hideInput();
        bottomBar.setVisibility(View.VISIBLE);
        atInputBarView.setVisibility(View.INVISIBLE);
        emoticonPicker.setVisibility(View.GONE);
        emojiPanelOpen = false;
        updateTopBarLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginRoomGiftEvent(LoginRoomGiftModel giftModel) {
        // Stored for the login gift and follow reminder messages, and queued for display.
        loginGiftModel = giftModel;
        if (chatDialog != null)
            chatDialog.setGift(giftModel);
    }

    //点击表情后的效果
    @Override
    public void onEmojiSelected(String emoji) {
        Editable mEditable = inputEditText.getText();
        // /DEL sends a delete key press, so deletion goes through the normal key path.
        if (emoji.equals("/DEL")) {
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = inputEditText.getSelectionStart();
            int end = inputEditText.getSelectionEnd();
            // The emoji replaces the current selection, or is inserted at the cursor; a negative
            // start becomes 0.
            start = (start < 0 ? 0 : start);
            end = (start < 0 ? 0 : end);
            mEditable.replace(start, end, emoji);
        }
    }

    //禁言的倒计时
    private void startMuteCountdown(long remainTime) {
        // remainTime is in seconds; 0 or less only hides the label.
        lockRemainTime = remainTime;
        if (lockRemainTime <= 0) {
            countTextView.setVisibility(View.GONE);
            return;
        }
        // A mute closes the emoji dialog and the keyboard and shows the countdown.
        if (emojiDialog != null)
            emojiDialog.dismiss();
        hideInput();
        bottomBar.setVisibility(View.VISIBLE);
        atInputBarView.setVisibility(View.INVISIBLE);
        countTextView.setVisibility(View.VISIBLE);
        muteStartTime = SystemClock.elapsedRealtime();
        if (muteTimer != null) {
            muteTimer.cancel();
        }
        // Ticks every 1000 ms over remainTime × 1000 ms.
        muteTimer = new CountDownTimer(lockRemainTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TaskUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Remaining time is measured from elapsedRealtime: 90 s muted with 30 s
                        // gone gives 90000 − 30000 = 60000 ms.
                        long lastTime = lockRemainTime * 1000 - (SystemClock.elapsedRealtime() - muteStartTime);
                        countTextView.setText("被禁言 " + DateUtils.formatDuration(lastTime));
                    }
                });
            }

            @Override
            public void onFinish() {
                TaskUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // When the countdown ends, the buttons are enabled again.
                        lockRemainTime = 0;
                        countTextView.setText("被禁言 00:00");
                        countTextView.setVisibility(View.GONE);
                        updateMicButtons();
                    }
                });
            }
        };
        updateMicButtons();
        muteTimer.start();
    }

    //离开房间
    public void leaveRoom() {
        // Leaves through the manager before finishing; finish itself does not leave the room.
        ChatRoomManager.getInstance().leaveRoom();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Banner auto-play follows onStart and onStop.
        if (banner != null)
            banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        // Set before super.onStop; gift animations check it.
        stopped = true;
        super.onStop();
        if (banner != null)
            banner.stopAutoPlay();
    }

    @Override
    protected void onRestart() {
        stopped = false;
        super.onRestart();
    }

    //点击麦位后的操作菜单
    private void onGuestSeatClick(final ChatRoomGuest guest) {
        // Builds the seat menu from the seat and the viewer's rights. The option texts are also
        // the keys matched on click.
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
        // Empty seat: managers (identity 1, 10 or 2, or the host) can open or close it and, if it
        // is open, turn its voice on or off.
        if (targetUid <= 0) {//麦位上没有人
            if (isRoomTypeOneOrTen() || isSelfHost() || isRoomTypeTwo()) {
                emojiResList.add(seatState == 0 ? "开启座位" : "封闭座位");
                if (seatState != 0) {
                    emojiResList.add(seatState == 2 ? "开启语音" : "禁止语音");
                }
            }
            // Taking the seat needs an open seat and isSeatEnabled. Seat types 20 and 10 offer it
            // only to managers; other types only to identity 4. Example: an open type-20 seat seen
            // by the host gives three options.
            if (seatState != 0 && isSeatEnabled()) {//可上麦且没有封闭麦
                if (seatType == 20 || seatType == 10) {
                    if (isRoomTypeOneOrTen() || isSelfHost() || isRoomTypeTwo()) {
                        emojiResList.add("上麦互动");
                    }
                } else if (isRoomTypeFour()) {
                    emojiResList.add("上麦互动");
                }
            }
            // No options hands the tap to onGuestSelected.
            if (ListUtils.size(emojiResList) <= 0) {
                onGuestSelected(guest, seatIndex);
                return;
            }
        } else {//有人
            // Occupied seat: managers and the occupant get the leave option, managers also get the
            // voice option, and everyone except the occupant gets the gift option. Other viewers
            // go straight to the gift menu.
            if (isRoomTypeOneOrTen() || isSelfHost() || isRoomTypeTwo() || isSelfUid(targetUid)) {
                emojiResList.add("请Ta下麦");
                if (isRoomTypeOneOrTen() || isSelfHost() || isRoomTypeTwo()) {
                    if (seatState != 0) {
                        emojiResList.add(seatState == 2 ? "开启语音" : "禁止语音");
                    }
                }
                if (!isSelfUid(targetUid)) {//自己不显示打赏
                    emojiResList.add("打赏Ta");
                }
            } else {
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
                    // Positions outside the list do nothing.
                    if (position < size) {
                        String temp = items[position];
                        if (TextUtils.equals("打赏Ta", temp)) {
                            final GiftEvent mGiftEvent = new GiftEvent();
                            mGiftEvent.selectUser = guest.user;
                            showGiftMenu(mGiftEvent);
                        } else if (TextUtils.equals("上麦互动", temp)) {
                            // The local user requests this seat.
                            requestSeatChange(v.getContext(), UserSettings.getInstance().getUid(), seatType, seatIndex);
                        } else if (TextUtils.equals("请Ta下麦", temp)) {
                            sendRoomRequest(v.getContext(), uid, seatType, seatIndex);
                        } else if (TextUtils.equals("开启座位", temp) || TextUtils.equals("封闭座位", temp)) {
                            // Open/close passes the seat state and type; the voice options pass
                            // the seat state.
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
        // Host head with type 1 and seat status -1; an empty host seat draws blank values.
        long uid = user != null ? user.uid : 0;
        if (uid > 0)
            wheatHeadView.updateSeat(uid, user.avatarUrl, user.headFrame, user.nickname, 1, -1, "");
        else
            wheatHeadView.updateSeat(0, "", "", "", 1, -1, "");
    }

    //是自己麦上，还是Ta麦上，还是房主
    protected boolean isPrivileged() {
        // Same seat-holder test used for the mic button and seat-state reloads.
        return isSelfOnWheat() || isCurrentGuest() || isSelfHost();
    }

    protected boolean isCurrentGuest() {
        return currentGuest != null && currentGuest.user != null
                && currentGuest.user.uid == UserSettings.getInstance().getUid();
    }

    protected boolean isAdminRole() {
        // User type 20.
        return UserSettings.getInstance().getUsertype() == 20;
    }

    //自己麦上
    protected boolean isSelfOnWheat() {
        // Grid seats only; the special seat is checked by isCurrentGuest.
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

    /**
     * 处理麦位变更消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSeatUpdateCmdDataModel(SeatUpdateCmdDataModel user) {
        // Applies a seat push to syncInfo in place, then applies the whole sync again.
        if (user == null) {
            return;
        }
        // Without a sync, the room is resumed to fetch one and the push is dropped.
        if (syncInfo == null) {
            ChatRoomManager.getInstance().resumeRoom();
            return;
        }
        long uid = user.uid;
        boolean isMucior = false;//是否是主持
        // The host seat is matched by uid or by the push's ishost flag.
        if ((syncInfo.host != null) && (uid == syncInfo.host.uid) || user.ishost) {
            isMucior = true;
        }
        if (!isMucior) {
            ArrayList<ChatRoomGuest> chatRoomGuest = syncInfo.guests;
            int size = ListUtils.size(chatRoomGuest);
            int index = user.seatIndex;
            // Finds the grid seat by seat index, not by user.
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
                if (guest.index == index) {
                    // A down push clears the seat only if the same user sits there. Example: down
                    // for uid 7 at index 3 while uid 9 sits there leaves the seat unchanged.
                    if (user.seat_status == SeatUpdateCmdDataModel.SEAT_DOWN) {
                        if (userId == user.uid) {
                            syncInfo.guests.get(i).user = null;
                            syncInfo.guests.get(i).worthValue = 0;
                            syncInfo.guests.get(i).seatFrame = null;
                        }
                    } else if (user.seat_status == SeatUpdateCmdDataModel.SEAT_UP) {
                        // An up push places the pushed model itself as the user, which compiles
                        // because the model is a ChatRoomUser, and resets the seat's worth.
                        syncInfo.guests.get(i).user = user;
                        syncInfo.guests.get(i).worthValue = 0;
                    }
                    syncInfo.guests = chatRoomGuest;
                    break;
                }
            }
        } else {
            // Host worth resets on any host push; up sets the host and down empties the seat.
            syncInfo.hostWorthValue = 0;
            if (user.seat_status == SeatUpdateCmdDataModel.SEAT_UP) {
                syncInfo.host = user;
            } else if (user.seat_status == SeatUpdateCmdDataModel.SEAT_DOWN) {
                syncInfo.host = null;
            }

        }

        // Redraws everything from the edited sync. The adapter is notified too, since the seat
        // objects were changed in place.
        applySyncinfo(syncInfo);
        if (guestAdapter != null) {
            guestAdapter.notifyDataSetChanged();
        }
        // The local user's own change also republishes or stops the stream.
        if (uid > 0 && uid == UserSettings.getInstance().getUid()) {//是自己
            this.onSelfSeatStatusChanged(user.seat_status);
        }

        // An open gift menu gets the new target list.
        if (giftMainView != null) {
            ArrayList<ChatRoomUser> users = getGiftTargets();
            giftMainView.updateUsers(users);
        }
    }

    //更新麦位
    protected void sendRoomRequest(Context context, long uid, int seatIndex, int type) {
        // Reloads room info on success; errors show their message.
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
        // Sorts in place by ascending index: [3, 1, 2] becomes [1, 2, 3]. Empty or null lists are
        // left alone.
        if (ListUtils.isEmpty(guests)) {
            return;
        }
        Collections.sort(guests, new Comparator<ChatRoomGuest>() {
            @Override
            public int compare(ChatRoomGuest o1, ChatRoomGuest o2) {
                return compareByIndex(o1, o2);
            }

            public int compareByIndex(ChatRoomGuest o1, ChatRoomGuest o2) {
                return o1.index - o2.index;
            }
        });
    }

    private void setMicMuteSelected(boolean selected) {
        // Selected means open, so the stream is muted when not selected.
        micMuteView.setSelected(selected);
        ChatRoomStreamManager.getInstance().setMicrophoneMuted(!selected);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the one the handler uses.
        if (requestCode != 1) {
            return;
        }
        // Denied: cancels any pending request and runs the denial task. Granted: restarts the
        // stream, reloads room info and runs the waiting task.
        if (!hasPermissionsGranted(requiredPermissions)) {
            handler2.removeMessages(HANDLE_REQ_PERMISSION);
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
        // Room info reloads even while stopped; only the animation is skipped.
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
        // Acts only while a movie view exists: a movie plays in it, and null stops and removes it.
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
        // Only types 10022912 and 10022918. msgType 1 and 2 go to the all-rooms banner, 3 goes to
        // this room's queue, and other values are dropped; each model is tagged with the event
        // type.
        if (acrossEvent.getType() == 10022912 || acrossEvent.getType() == 10022918) {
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
                            acrossRoomView.enqueue(acrossModel);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFollowButtenClickEvent(FollowButtenClickEvent event) {
        try {
            // Reporting failures do not stop the follow.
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
        // Stored so the unread refresh stays out of the way, then shown through code 17.
        atMessageEvent = event;
        handler2.sendEmptyMessage(REFRESH_AT_MSG_VIEW);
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
        // Opens the packet dialog with the sender's details, the manager's room id and the packet
        // id.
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
        // A join for another room leaves this one.
        if (rJoinRoomEvent.getRoomId() != roomId) {
            leaveRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSzcycGuessRespBean(SzcycGuessRespBean szcycGuessRespBean) {
        if (szcycGuessRespBean == null) {
            return;
        }
        // Page 101 of the gift menu is refreshed before the result dialog opens.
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
        // Plays the effect as a gift animation, using the source id, type and level.
        GiftModel giftModel = new GiftModel();
        giftModel.giftId = model.getSourceId();
        giftModel.suffix = model.getSourceType();
        giftModel.giftPrice = model.getSourceLevel();
        GiftQueue.enqueue(giftModel);
        refreshGiftPlayView();
    }

    private void refreshGiftPlayView() {
        // Asks the play view for the next queued animation.
        if (giftPlayView != null) {
            giftPlayView.playNext();
        }
    }

    private void handleGiftCmdData(GiftCmdDataModel model) {
        // Skipped when the model is null or the screen is stopped.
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
        // A positive source id queues its effect ahead of the gift itself.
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
        // Each receiver with a hit count of 1 or more gets a combo entry; the entries are then
        // shown one at a time.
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
            if (num >= 1) {
                GiftHitHelper.addGiftHitNum(numModel);
            }
        }
        playNextHitNum();
    }

    private void playNextHitNum() {
        // Shows one combo, then after 200 ms frees the slot and takes the next; stops when
        // GiftHitHelper has none left.
        if (hitNumBusy) {
            return;
        }
        GiftHitNumModel hitNumModel = GiftHitHelper.pollTopGiftHitNum();
        if (hitNumModel == null) {
            return;
        }
        hitNumBusy = true;
        // The viewer's identity goes with the combo.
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
        // Payment order: gold first (type 2) if it covers the price. Otherwise gold plus maoqiu
        // (type 1), with maoqiu counted at 100 units each when compared to the price. If both
        // together fall short, the recharge prompt is shown.
        if (event.getPrice() <= UserSettings.getInstance().getGold()) {
            // Example: price 500, gold 200 and maoqiu 4 give 200 + 4 × 100 = 600, so type 1 is
            // used. With maoqiu 2 the sum is 400 and the recharge prompt appears.
            sendAskGift(event.getAskId(), 2);
        } else if (event.getPrice() <= UserSettings.getInstance().getGold() + (UserSettings.getInstance().getMaoqiu() * 100.0)) {
            // The mixed-payment notice shows only the first time, and its button sends the gift;
            // later calls send directly.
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
                            // The recharge button logs the request and opens the charge dialog.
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
        // The user's own ask is ignored.
        if (NumberUtils.parseLongOrZero(event.getUid()) == UserSettings.getInstance().getUid()) {
            return;
        }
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
        // The loading dialog closes on both success and failure; only result code 0 reports
        // success.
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
        // The whole batch counts toward the unread refresh.
        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(msgs);
        }
        scheduleMessageUpdate(msgs.size());
    }

    @Override
    public void onSeatLeft(SeatUpdateCmdDataModel model) {//自定义推送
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
        // A pending refresh is replaced, and the delay is the time since the previous call,
        // clamped. Example: a call 50 ms after the last gives 100, 400 ms gives 400, 5 s gives
        // 1000.
        if (handler2 != null) {
            if (handler2.hasMessages(HANDLE_REFRESH_NEW_MSG_VIEW)) {
                handler2.removeMessages(HANDLE_REFRESH_NEW_MSG_VIEW);
            }
            int delay;
            long currentTime = System.currentTimeMillis();
            delay = (int) (currentTime - lastMessageTime);
            if (delay > 1000) {
                delay = 1000;
            } else if (delay < 100) {
                delay = 100;
            }
            Message message = handler2.obtainMessage(HANDLE_REFRESH_NEW_MSG_VIEW, num, 0);
            lastMessageTime = currentTime;
            handler2.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Called when an empty seat's menu would have no options.
     */
    protected void onGuestSelected(ChatRoomGuest guest, int i) {

    }

    protected void onSeatSelected(int i) {

    }

    /**
     * Called by bindGuests for every non-null guest with its list position.
     */
    protected void onGuestClick(ChatRoomGuest guest, int position) {

    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * The view the input bar sits below while the panel is closed.
     */
    protected int getGuestListId() {
        return R.id.guest_list;
    }

    /**
     * Gates the take-seat option in the seat menu.
     */
    protected boolean isSeatEnabled() {
        return true;
    }

    /**
     * Gates the favour option in the more menu; false in this class.
     */
    protected boolean isSpeakerOn() {
        return false;
    }

    /**
     * Returns false: chat messages go through the server in sendChatMessage instead.
     */
    @Override
    public boolean sendMessage(IMMessage imMessage) {
        return false;
    }

    @Override
    public void onSeatUpdated(SeatUpdateCmdDataModel seatUpdateData) {
        if (chatRoom == null || chatRoom.chatRoomInfo == null) {
            return;
        }
        BaseCmdModel baseCmdModel = new BaseCmdModel();
        baseCmdModel.setType(10022807);
        baseCmdModel.setData(FastJson.toJSONString(seatUpdateData));
        baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
        message.setStatus(MsgStatusEnum.success);
        ArrayList<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
        chatRoomMessages.add(message);
        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(chatRoomMessages);
        }
        scheduleMessageUpdate(1);
    }

    @Override
    public void onSeatLocked(SeatUpdateCmdDataModel seatUpdateData) {
        if (chatRoom == null || chatRoom.chatRoomInfo == null) {
            return;
        }
        BaseCmdModel baseCmdModel = new BaseCmdModel();
        baseCmdModel.setType(10022202);
        baseCmdModel.setData(FastJson.toJSONString(seatUpdateData));
        baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
        message.setStatus(MsgStatusEnum.success);
        ArrayList<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
        chatRoomMessages.add(message);
        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(chatRoomMessages);
        }
        scheduleMessageUpdate(1);
    }

    @Override
    public void onDoorToggled(CloseOpenDoorModel model) {
        if (chatRoom != null && chatRoom.chatRoomInfo != null) {
            chatRoom.chatRoomInfo.closeDoor = 1;
        }
        syncInfo = null;
        currentGuest = null;
        if (guestAdapter != null) {
            guestAdapter.dataClear();
        }
        this.refreshSyncState((SyncinfoModel) null);
        this.updateDoorState();
    }

    @Override
    public void onDoorClosed(CloseOpenDoorModel model) {
        if (chatRoom != null && chatRoom.chatRoomInfo != null) {
            chatRoom.chatRoomInfo.closeDoor = 0;
        }
        this.updateDoorState();
    }

    @Override
    public void onSeatJoined(SeatUpdateCmdDataModel seatUpdateData) {
        if (chatRoom == null || chatRoom.chatRoomInfo == null) {
            return;
        }
        BaseCmdModel baseCmdModel = new BaseCmdModel();
        baseCmdModel.setType(10022201);
        baseCmdModel.setData(FastJson.toJSONString(seatUpdateData));
        baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
        message.setStatus(MsgStatusEnum.success);
        ArrayList<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
        chatRoomMessages.add(message);
        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(chatRoomMessages);
        }
        scheduleMessageUpdate(1);

    }

    @Override
    public void onGiftMessage(ChatRoomMessage message, GiftCmdDataModel giftData) {

        // The animation and combos run first, even without a message.
        if (giftData != null) {
            handleGiftCmdData(giftData);
        }

        if (message == null) {
            return;
        }

        ArrayList<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
        //群送礼消息：非全麦时按接收者拆分为多条消息
        if (giftData != null && giftData.getMasterList() != null) {
            //全麦
            if (giftData.allSeat()) {
                // All-seat gifts become one type 10022501 message; otherwise there is one per
                // receiver. The incoming message itself is not added, only the rebuilt ones, and
                // with no receiver list nothing is added.
                BaseCmdModel baseCmdModel = new BaseCmdModel();
                baseCmdModel.setType(10022501);
                baseCmdModel.setData(JSON.toJSONString(giftData));

                ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
                if (msg != null) {
                    chatRoomMessages.add(msg);
                }

                // Spoken only when the total is above 1000: price 200 × 6 = 1200 is spoken, while
                // 100 × 10 = 1000 is not.
                long htotal = (giftData.getGiftPrice() * giftData.getGiftNum());

                if (isHostVoiceOn() && isSelfHost() && htotal > 1000) {
                    chatRoomHelper.speak(giftData.getFnickName() + "全麦打赏了" + giftData.getGiftNum() + "个" + giftData.getGiftName());
                }

            } else {
                //群送礼
                int size = ListUtils.size(giftData.getMasterList());
                // Receiver nicknames are joined with no separator for the spoken line.
                String receiveNickNames = "";
                ChatRoomMessage rwmsg;
                for (int i = 0; i < size; i++) {
                    BatterNumModel masterItem = giftData.getMasterList().get(i);
                    receiveNickNames += masterItem.nickName;
                    rwmsg = this.buildGiftMessage(giftData, masterItem);
                    if (rwmsg != null) {
                        chatRoomMessages.add(rwmsg);
                    }
                }
                long htotal = (giftData.getGiftPrice() * giftData.getGiftNum());
                if (isHostVoiceOn() && isSelfHost() && htotal > 1000) {
                    chatRoomHelper.speak(giftData.getFnickName() + "打赏了" + receiveNickNames + giftData.getGiftNum() + "个" + giftData.getGiftName());
                }
            }
        }

        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(chatRoomMessages);
        }
        scheduleMessageUpdate(chatRoomMessages.size());
    }

    private ChatRoomMessage buildGiftMessage(GiftCmdDataModel raw, BatterNumModel masterItem) {
        // Copies the gift fields into a new model carrying just one receiver, so each message
        // names a single receiver.
        if (masterItem == null || raw == null) {
            return null;
        }
        ArrayList<BatterNumModel> masterList = new ArrayList<>();

        masterList.add(masterItem);

        GiftCmdDataModel giftCmdDataModel = new GiftCmdDataModel();
        giftCmdDataModel.setAllSeat(raw.getAllSeat());
        giftCmdDataModel.setFnickName(raw.getFnickName());
        giftCmdDataModel.setAvatarUrl(raw.getAvatarUrl());
        giftCmdDataModel.setGiftId(raw.getGiftId());
        giftCmdDataModel.setGiftNum(raw.getGiftNum());
        giftCmdDataModel.setGiftPrice(raw.getGiftPrice());
        giftCmdDataModel.setIcon(raw.getIcon());
        giftCmdDataModel.setFuid(raw.getFuid());
        giftCmdDataModel.setGiftName(raw.getGiftName());
        giftCmdDataModel.setHitBgType(raw.getHitBgType());
        giftCmdDataModel.setMasterList(masterList);

        BaseCmdModel baseCmdModel = new BaseCmdModel();
        baseCmdModel.setType(10022501);
        baseCmdModel.setData(JSON.toJSONString(giftCmdDataModel));

        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
        return msg;
    }

    @Override
    public void onMessage(ChatRoomMessage chatRoomMessage) {
        // The message is shown first; then any game result inside it is turned into an emoji
        // event.
        ArrayList<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
        chatRoomMessages.add(chatRoomMessage);
        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(chatRoomMessages);
        }

        try {
            // Attachments that are not BaseCustomMsgModel, or data that does not parse, throw and
            // are ignored.
            BaseCustomMsgModel attachment = (BaseCustomMsgModel) chatRoomMessage.getAttachment();
            if (!TextUtil.isEmpty(attachment.getData())) {
                BaseGameModel baseGameModel = JSON.parseObject(attachment.getData(), BaseGameModel.class);
                if (baseGameModel != null) {
                    // Game types 2, 1 and 3 match the random games started from the emoji picker.
                    // num becomes the emoji's category, and the event carries the sender's uid.
                    if (baseGameModel.getType() == 2) {
                        EmojiModel emojiModel = EmojiManager.getInstance().getEmojiByName("[剪刀石头布]");
                        if (emojiModel != null) {
                            emojiModel.category = baseGameModel.num;
                            EmojiEvent emojiEvent = new EmojiEvent();
                            emojiEvent.uid = baseGameModel.uid;
                            emojiEvent.emoji = emojiModel;
                            EventBus.getDefault().post(emojiEvent);
                        }
                    } else if (baseGameModel.getType() == 1) {
                        EmojiModel emojiModel = EmojiManager.getInstance().getEmojiByName("[丢骰子]");
                        if (emojiModel != null) {
                            emojiModel.category = baseGameModel.num;
                            EmojiEvent emojiEvent = new EmojiEvent();
                            emojiEvent.uid = baseGameModel.uid;
                            emojiEvent.emoji = emojiModel;
                            EventBus.getDefault().post(emojiEvent);
                        }
                    } else if (baseGameModel.getType() == 3) {
                        EmojiModel emojiModel = EmojiManager.getInstance().getEmojiByName("[抽签]");
                        if (emojiModel != null) {
                            emojiModel.category = baseGameModel.num;
                            EmojiEvent emojiEvent = new EmojiEvent();
                            emojiEvent.uid = baseGameModel.uid;
                            emojiEvent.emoji = emojiModel;
                            EventBus.getDefault().post(emojiEvent);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        scheduleMessageUpdate(1);
    }

    @Override
    public void onMuteChanged(MuteUserCmdDataModel muteUserCmdDataModel) {
        // Only a mute of the local user starts the countdown; getExtraData gives the seconds.
        MuteUserCmdDataModel.RelateUser relateUser = muteUserCmdDataModel.getRelateUser();
        if (relateUser == null) return;
        if (relateUser.getUid() == UserSettings.getInstance().getUid()) {
            startMuteCountdown(muteUserCmdDataModel.getExtraData());
        }
    }

    /**
     * A linkType of 3 opens the URL in an external app and shows a toast if no app can handle it.
     * Other types route briladex: URLs inside the app and open everything else in a web view
     * dialog. An empty url does nothing.
     */
    private void openLink(Context context, String url, int linkType) {
        if (StringUtils.isEmpty(url))
            return;
        if (linkType == 3) {
            // ACTION_VIEW lets the system choose the app that opens the URI.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast("链接错误");
            }
        } else {
            if (url.startsWith("briladex:")) {
                RouterHelper.openUrl(context, url);
            } else {
                WebViewDialog dialog = new WebViewDialog(mContext, url);
                dialog.show();
            }
        }
    }

    @Override
    public void onStickerSelected(String s, String s1) {

    }

    @Override
    public void OnMessageClick(ChatRoomMessage chatRoomMessage) {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public String pageCode() {
        // Page code sent with the click reports on this screen.
        return "mx6";
    }

    private void setupGuide() {
        // Guides are shown only for room types 3 and 8.
        int roomType = 0;
        if (chatRoom.chatRoomInfo != null) {
            roomType = chatRoom.chatRoomInfo.roomType;
        }
        if (roomType != 3 && roomType != 8) {
            return;
        }
        if (guideModels == null) {
            guideModels = new ArrayList<>();
        }
        // Each guide appears once: its preference flag is set when it is queued, and only if its
        // target is visible. The badge guide has id 1 and the gift guide id 2.
        if (!GuidePreferences.getInstance().isRoomFmProtect() && protectTopView.getVisibility() == View.VISIBLE) {
            GuidePreferences.getInstance().setRoomFmProtect(true);
            ViewModel viewModel = new ViewModel();
            viewModel.setTarget(protectTopView);
            View view = View.inflate(this, R.layout.view_guide_info, null);
            ImageView tipsView = view.findViewById(R.id.img_guide_tips);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tipsView.setLayoutParams(layoutParams);
            tipsView.setImageResource(R.drawable.emotion_collect_tips);
            viewModel.setInfo(view);
            viewModel.setPadding(10);
            viewModel.setId(1);
            guideModels.add(viewModel);
        }
        if (!GuidePreferences.getInstance().isRoomFmGift() && backgroundImage.getVisibility() == View.VISIBLE) {
            GuidePreferences.getInstance().setRoomFmGift(true);
            ViewModel viewModel = new ViewModel();
            viewModel.setTarget(backgroundImage);
            View view = View.inflate(this, R.layout.view_guide_info, null);
            ImageView tipsView = view.findViewById(R.id.img_guide_tips);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dpToPx(this, 15);
            tipsView.setLayoutParams(layoutParams);
            tipsView.setImageResource(R.drawable.emotion_gift_tips);
            viewModel.setInfo(view);
            viewModel.setRadius(30);
            viewModel.setInfoTop(true);
            viewModel.setPadding(10);
            viewModel.setId(2);
            guideModels.add(viewModel);
        }

        // Starts the first queued guide unless one is already showing.
        showNextGuide();
    }

    private void showNextGuide() {
        // One guide at a time: dismissing it removes it and shows the next.
        if (guideShowing) {
            return;
        }
        final ViewModel viewModel = ListUtils.getFirst(guideModels);
        if (viewModel == null) return;
        guideShowing = true;
        new GuideIntroView.Builder(this)
                .withFocusGravity(FocusGravity.CENTER)
                .withFocus(Focus.MINIMUM)
                .withViewModel(viewModel)
                .withListener(model -> {
                    guideModels.remove(viewModel);
                    guideShowing = false;
                    showNextGuide();
                })
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatroom;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    private void handleSeatAction(View view, int seatIndex, int seatStatus) {
        // Called for the voice options with the seat state: status 2 unlocks, and any other status
        // kicks.
        if (seatStatus == 2) {
            SeatRequests.unlockSeatAction(view.getContext(), roomId, seatIndex, new ResultCallbackAdapter<NoDataRespBean>() {
                @Override
                public void onStart() {
                    showBaseLoadingDialog();
                }

                @Override
                public void onFinish() {
                    dismissBaseLoadingDialog();
                }

                @Override
                public void onSuccess(NoDataRespBean respBean) {
                    ChatRoomManager.getInstance().loadRoomInfo(roomId);
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
        } else {
            SeatRequests.kickFromSeat(view.getContext(), roomId, seatIndex, new ResultCallbackAdapter<NoDataRespBean>() {
                @Override
                public void onStart() {
                    showBaseLoadingDialog();
                }

                @Override
                public void onFinish() {
                    dismissBaseLoadingDialog();
                }

                @Override
                public void onSuccess(NoDataRespBean respBean) {
                    ChatRoomManager.getInstance().loadRoomInfo(roomId);
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
        }


    }

    private void handleGuestAction(View view, int seatIndex, int seatActionType, int seatAction) {
        // The caller passes the seat state as seatActionType and the seat type as seatAction. A
        // non-zero state locks; state 0 cancels for type 10 and posts otherwise.
        if (seatActionType != 0) {
            SeatRequests.lockSeatAction(view.getContext(), roomId, seatIndex, new ResultCallbackAdapter<NoDataRespBean>() {
                @Override
                public void onStart() {
                    showBaseLoadingDialog();
                }

                @Override
                public void onFinish() {
                    dismissBaseLoadingDialog();
                }

                @Override
                public void onSuccess(NoDataRespBean respBean) {
                    ChatRoomManager.getInstance().loadRoomInfo(roomId);
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
        } else {
            ResultCallbackAdapter<NoDataRespBean> callbackAdapter = new ResultCallbackAdapter<NoDataRespBean>() {
                @Override
                public void onStart() {
                    showBaseLoadingDialog();
                }

                @Override
                public void onFinish() {
                    dismissBaseLoadingDialog();
                }

                @Override
                public void onSuccess(NoDataRespBean respBean) {
                    ChatRoomManager.getInstance().loadRoomInfo(roomId);
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            };
            if (seatAction == 10) {
                SeatRequests.cancelSeatAction(view.getContext(), roomId, seatIndex, callbackAdapter);
            } else {
                SeatRequests.postSeatAction(view.getContext(), roomId, seatIndex, callbackAdapter);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSzcyzDismissEvent(ShowBoxFromCycEvent event) {
        // Closes the Szcyc dialog, then fetches and opens the current box.
        if (szcycDialog != null && szcycDialog.isShowing()) {
            szcycDialog.dismiss();
        }

        showBoxFromUrl("");
    }
}
