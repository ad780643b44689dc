package com.briladex.play.chatroom.base.template;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.action.newbox.NewBoxDialog;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.fleet.network.FleetEvent;
import com.briladex.play.chatroom.base.fleet.view.FleetView;
import com.briladex.play.chatroom.base.guard.GuardDialog;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomInfo;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.model.ReadyModel;
import com.briladex.play.chatroom.base.model.SyncInfoExtraModel;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.movie.MovieView;
import com.briladex.play.chatroom.base.movie.service.ChatRoomMovie;
import com.briladex.play.chatroom.base.view.ChatRoomProtectTopView;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeTimer;
import com.briladex.play.chatroom.base.view.giftmenu.GiftDialog;
import com.briladex.play.chatroom.base.view.giftmenu.GiftMainView;
import com.briladex.play.chatroom.base.view.usercard.UserCard;
import com.briladex.play.chatroom.base.view.usercard.UserCardDialog;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.event.IntoFleetEvent;
import com.briladex.play.chatroom.model.BaseCmdFleetModel;
import com.briladex.play.chatroom.music.MusicModel;
import com.briladex.play.chatroom.music.MusicPlayer;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.module.ModuleProxy;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.event.BadgeShowEvent;
import com.briladex.play.common.event.BoxEvent;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.GiftEffectUtil;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.transform.BackgroundSize;
import com.briladex.play.common.util.image.transform.SizeTransformation;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.BoxFindRespBean;
import com.briladex.play.sdk.event.GiftEvent;
import com.briladex.play.sdk.event.GiftFreeTipEvent;
import com.briladex.play.share.ChatRoomDialog;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.utils.text.TextUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/chatroomfm/main")
public class ChatRoomActivity extends BaseChatroomActivity implements View.OnClickListener,SeatMessageListener ,ChatRoomMsgListPanel.OnMessageClickListener, IEmoticonSelectedListener, ModuleProxy {

    protected static boolean isFirstLoad;
    private TextView roomNameView;//房间名
    private TextView onlineCountText;//在线人数
    protected int guestCount;

    private TextView titleText;
    private TextView musicNameView;//音乐名称
    private TextView goldView;
    private ImageView backgroundView;
    private View hostOnlyView;
    protected ImageView giftButton;
    private ImageView applyWheatButton;
    private ImageView applyWheatSideButton;
    private ImageView micMuteButton;
    private WheatHeadView wheatHeadView;
    private ObjectAnimator musicAnimator;
    private FleetView fleetView;
    private View bottomSettingLayout;
    private View giftFreeTipLayout;
    protected ChatRoomProtectTopView protectTopView;
    private UserCardDialog userCardDialog;

    protected ChatRoomGuestAdapter guestAdapter;
    protected WheatHeadView wheatHeadView2;
    private GiftDialog giftMenuDialog;
    private GiftMainView giftMainView;
    private View atInputBarView;
    private ImageView emojiButton;
    protected SyncinfoModel syncInfo;
    protected ReadyModel readyModel;
    protected ChatRoomGuest specialGuest;
    protected ChatRoomMsgListPanel messageListPanel;
    protected EmoticonPickerView emoticonPickerView;
    protected boolean panelShown;
    private UserCard userCard;
    private TextView footerTextView;
    private TextView closeDoorTimeView;
    private ChatRoomDialog shareDialog;
    private long lockRemainTime;
    private RelativeLayout movieContainer;
    private long refreshDelay = 30000L;
    private boolean followChecked = false;

    // ARouter reads the parameter under the key "k"
    @Autowired(name = "k") String chatRoomId;
    @Autowired(name = "OriginModel") OriginModel originModel;


    protected Handler handler2;

    /**
     * Opens a box dialog for the URL's activityId. When the parameter is missing, unparseable or
     * 0, it asks the server for the current box instead.
     */
    private void showBoxFromUrl(String url) {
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
                    // A box is shown only when the response has data, an image URL and a non-zero
                    // activity id. Failures are ignored silently.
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
        // While a mic lock time remains, both apply buttons show as selected and ignore taps.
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

    /**
     * Applies mic button locking, owner settings and host-only views. The model argument is not
     * read here.
     */
    protected void updateRoleViews(SyncinfoModel model) {
        boolean showMic = isSelfOnWheat() || isCurrentGuest() || isHost();
        updateMicButtons();
        shareDialog.showSetting(isRoomOwner());
        if (showMic) {
            // Message 4 is removed before it is sent again, so at most one is queued. When the mic
            // is hidden, it is only cancelled.
            handler2.removeMessages(4);
            handler2.sendEmptyMessage(4);
            micMuteButton.setVisibility(View.VISIBLE);
        } else {
            handler2.removeMessages(4);
            micMuteButton.setVisibility(View.GONE);
        }
        hostOnlyView.setVisibility(isHost() ? View.VISIBLE : View.GONE);
    }

    private void refreshMusicState() {
        MusicModel music = MusicPlayer.getInstance().currentMusic;
        if (music != null && MusicPlayer.getInstance().playing) {
            showMusic(music);
        } else {
            stopMusic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSyncinfoModel(SyncinfoModel model) {
        applySyncInfo(model);
        fleetView.update(model);
        setupGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFleetModel(FleetEvent event) {
        // Type 10022812 opens the fleet and 10022813 closes it. The fleet view is updated even
        // when the event is null.
        if (event != null) {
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
        fleetView.update(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleIntoFleetEvent(IntoFleetEvent event) {
        if (event != null) {
            fleetView.update(event);
        }
    }

    /**
     * Turns a fleet command into a local custom chat-room message, marked success so the list
     * shows it as delivered. It is never sent to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCmdFleetModel(BaseCmdFleetModel model) {
        if (model != null) {
            BaseCmdModel cmdModel = new BaseCmdModel();
            cmdModel.setType(10022921);
            cmdModel.setData(FastJson.toJSONString(model));
            cmdModel.setRoomId(roomData.chatRoomInfo.roomId);
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomData.chatRoomInfo.yxRoomId), cmdModel);
            message.setStatus(MsgStatusEnum.success);
            ArrayList<ChatRoomMessage> messages = new ArrayList<>();
            messages.add(message);
            if (messageListPanel != null) {
                messageListPanel.onIncomingMessage(messages);
            }
            scheduleMessageUpdate(1);
        }
    }

    @Override
    public void handleBoxEvent(BoxEvent event) {
        // The dialog opens only while the activity is running, so a late callback after the
        // activity stops shows nothing.
        if (event != null && event.activityId != 0 && mIsRunning) {
            ChatRoomManager.getInstance().setBoxActivityId(event.activityId);
            new NewBoxDialog(mContext, event.activityId, roomId).show();
            return;
        }
    }

    /**
     * Applies a full room sync to the screen: seats, worth, background, host, role views, movie,
     * music and audio streams, in that order. The role views read syncInfo, so it is assigned
     * first.
     */
    protected void applySyncInfo(SyncinfoModel model) {
        dismissBaseLoadingDialog();
        GiftFreeTimer.getInstance().reset();
        this.syncInfo = model;
        // Loading is dismissed and the free-gift timer is reset even when the model is null. Only
        // the view updates are skipped.
        if (this.syncInfo == null) {
            return;
        }
        if (protectTopView != null) {
            protectTopView.setData(syncInfo.getProtectTop());
        }
        SyncInfoExtraModel extra = model.getExtra();
        // A worthVisible of 2 shows worth to everyone. A value of 1 shows it only to the host, and
        // any other value hides it.
        boolean worthVisible = extra != null && (extra.getWorthVisible() == 2 || extra.getWorthVisible() == 1 && isHost());
        sortGuests(syncInfo.guests);
        updateGuestList(syncInfo.guests);
        setWorthVisible(worthVisible, extra != null && extra.getSeatTitleVisible() == 1);
        ChatRoomInfo roomInfo = syncInfo.roomInfo;
        roomData.chatRoomInfo.host = model.host;
        if (roomInfo != null) {
            roomNameView.setText(roomInfo.roomName);
            // An empty background URL is replaced with the default on roomInfo. The shared
            // chatRoomInfo keeps its old value in that case.
            if (TextUtil.isEmpty(roomInfo.backgroundUrl)) {
                roomInfo.backgroundUrl = UrlConfig.defaultRoomBackground;
            } else if (!roomInfo.backgroundUrl.equals(roomData.chatRoomInfo.backgroundUrl)) {
                roomData.chatRoomInfo.backgroundUrl = roomInfo.backgroundUrl;
            }
            String newBackgroundUrl;
            // This null check comes after chatRoomInfo has already been dereferenced above, so the
            // else branch is the one that runs.
            if (roomData.chatRoomInfo == null) {
                newBackgroundUrl = this.backgroundUrl;
            } else {
                newBackgroundUrl = roomData.chatRoomInfo.backgroundUrl;
            }
            // The background is reloaded only when the URL is non-empty and differs from the one
            // already shown, so repeated sync messages do not reload the same image.
            if (!TextUtils.isEmpty(newBackgroundUrl) && !TextUtils.equals(newBackgroundUrl, this.backgroundUrl)) {
                this.backgroundUrl = newBackgroundUrl;
                int width = BackgroundSize.width;
                // keep the screen's aspect ratio for the background image
                int height = ScreenUtils.getScreenHeight(getApplication()) * width / ScreenUtils.getScreenWidth(getApplication());
                GlideUtils.loadImgFromUrl(this, new SizeTransformation(width, height), this.backgroundUrl, backgroundView,
                        new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
            }
            // Shows the online count after a fixed prefix string; onlineNum is appended without
            // formatting.
            onlineCountText.setText("\u5728\u7ebf\uff1a" + roomInfo.onlineNum);
            goldView.setText(CountFormatter.format(roomInfo.worthValue));
        }
        ChatRoomUser host = syncInfo.host;
        long hostUid = host != null ? host.uid : 0;
        // The host is always marked as on the wheat (identity_wheat = 1) before the host view is
        // drawn.
        if (syncInfo.host != null) {
            syncInfo.host.identity_wheat = 1;
        }
        updateHostView(syncInfo.host);
        updateRoleViews(model);
        updateMovie(syncInfo);
        // Music keeps playing only while the current user is the host. A guest, or a sync with no
        // host (uid 0), stops it.
        if (hostUid != UserSettings.get().getUid()) {
            stopMusic();
        }
        if (ChatRoomManager.getInstance().isConnected()) {
            // Multi-stream mode plays the host and guests together. Otherwise only the host stream
            // plays, and room types 6 and 4 play no host stream.
            if (ChatRoomStreamManager.getInstance().isMultiStream()) {
                ChatRoomStreamManager.getInstance().playStreams(syncInfo.host, syncInfo.guests);
            } else if (syncInfo.host != null && syncInfo.roomInfo != null && syncInfo.roomInfo.roomType != 6
                    && syncInfo.roomInfo.roomType != 4) {
                ChatRoomStreamManager.getInstance().playStream(syncInfo.host.streamId);
            }
            ChatRoomStreamManager.getInstance().startPlaying();
            ChatRoomGuest selfGuest = findSelfGuest();
            int seatStatus;
            // Not being seated maps to -1, which passes the seat-status test. The mic then opens
            // whenever the mute button is selected.
            if (selfGuest == null) {
                seatStatus = -1;
            } else {
                seatStatus = selfGuest.seatStatus;
            }
            // The local mic is opened only when the button is selected and the seat status is
            // neither 2 nor 0. Every other case sends muted audio.
            if (micMuteButton.isSelected() && seatStatus != 2 && seatStatus != 0) {
                ChatRoomStreamManager.getInstance().muteLocalAudio(false);
            } else {
                ChatRoomStreamManager.getInstance().muteLocalAudio(true);
            }
        } else {
            ChatRoomStreamManager.getInstance().stopAll();
        }
    }

    private void setWorthVisible(boolean worthVisible, boolean seatTitleVisible) {
        if (guestAdapter != null) {
            guestAdapter.setSeatInfoVisible(seatTitleVisible, worthVisible);
        }
        wheatHeadView.setWorthVisible(worthVisible ? View.VISIBLE : View.GONE);
        double hostWorth = syncInfo != null ? getHostWorth(syncInfo.host, syncInfo.hostWorthValue) : 0.0;
        wheatHeadView.setWorthValue(hostWorth);
        wheatHeadView2.setWorthVisible(worthVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Worth is reported only for a real host, meaning uid > 0. An empty seat shows 0.
     */
    public static double getHostWorth(ChatRoomUser user, double worth) {
        if (user != null && user.uid > 0) {
            return worth;
        }
        return 0.0;
    }

    private void stopMusic() {
        if (musicAnimator != null) {
            musicAnimator.cancel();
        }
        musicNameView.setVisibility(View.GONE);
        musicNameView.setText("");
        MusicPlayer.getInstance().stop();
    }

    private void showMusic(MusicModel model) {
        musicNameView.setText(model.song);
        musicNameView.setVisibility(View.VISIBLE);
        if (musicAnimator != null) {
            musicAnimator.start();
        }
    }

    private void updateMovie(SyncinfoModel model) {
        // Outside movie mode, any movie view is released before removal so its playback resources
        // are freed. The gift button is restored only when both switches are 1.
        if (!movieMode) {
            if (movieContainer != null && movieContainer.getChildCount() > 0) {
                View child = movieContainer.getChildAt(0);
                if (child instanceof MovieView) {
                    ((MovieView) child).release();
                }
                movieContainer.removeAllViews();
            }
            if (AppSettings.getInstance().getMovieSwitch() == 1 && AppSettings.getInstance().getGiftButtonSwitch() == 1) {
                giftButton.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (model != null) {
            ChatRoomMovie movie = model.movie;
            if (movie != null && movie.state == 1) {
                // The first movie sync adds a view with a transition. Later syncs rebind the
                // existing view instead of recreating it.
                if (movieContainer != null && movieContainer.getChildCount() <= 0) {
                    MovieView movieView = new MovieView(mContext);
                    movieView.bind(roomId, movie.info, isHost());
                    TransitionManager.beginDelayedTransition(movieContainer);
                    movieContainer.addView(movieView);
                } else if (movieContainer != null) {
                    View child = movieContainer.getChildAt(0);
                    if (child instanceof MovieView) {
                        ((MovieView) child).bind(roomId, movie.info, isHost());
                    }
                }
                if (AppSettings.getInstance().getMovieSwitch() == 1) {
                    giftButton.setVisibility(View.GONE);
                    giftFreeTipLayout.setVisibility(View.GONE);
                }
            } else {
                if (movieContainer != null && movieContainer.getChildCount() > 0) {
                    View child = movieContainer.getChildAt(0);
                    if (child instanceof MovieView) {
                        ((MovieView) child).release();
                    }
                    movieContainer.removeAllViews();
                }
                if (AppSettings.getInstance().getMovieSwitch() == 1 && AppSettings.getInstance().getGiftButtonSwitch() == 1) {
                    giftButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public long getRoomId() {
        return roomId;
    }

    protected boolean isRoomOwner() {
        // Role types 1 and 10 both count as room owner.
        return roleType == 1 || roleType == 10;
    }

    protected boolean isRoomMember() {
        return roleType == 4;
    }

    protected boolean isRoomAdmin() {
        return roleType == 2;
    }

    protected boolean isSelf(long uid) {
        return uid == UserSettings.get().getUid();
    }

    protected boolean isHost() {
        return syncInfo != null && syncInfo.host != null && syncInfo.host.uid == UserSettings.get().getUid();
    }

    protected boolean isFleetOpen() {
        return syncInfo != null && syncInfo.getGameTeamStatus() == 1;
    }

    protected boolean isHostVoiceOn() {
        return syncInfo != null && syncInfo.getHostVoiceSwitch() == 1;
    }

    /**
     * Ignores invalid uids and shows at most one card at a time. The dismiss listener clears the
     * field, which lets the next card open.
     */
    private void showUserCard(long uid) {
        if (uid <= 0) {
            return;
        }
        if (userCardDialog != null && userCardDialog.isShowing()) {
            return;
        }
        userCardDialog = new UserCardDialog(this, uid, roomId, isRoomAdmin() || isHost() || isRoomOwner());
        userCardDialog.setOnCardLoadedListener(new UserCardDialog.OnCardLoadedListener() {
            @Override
            public void onCardLoaded(UserCard card) {
                // The loaded card is handed over after a 500 ms delay on handler2.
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
        // The free-gift tip is not shown while the gift menu is open, while the gift button is
        // hidden, or when shouldHideGiftTip says so.
        if (giftMenuDialog == null || !giftMenuDialog.isShowing()) {
            if (giftButton.getVisibility() == View.GONE) {
                return;
            }
            if (giftFreeTipLayout == null || shouldHideGiftTip()) {
                return;
            }
            giftFreeTipLayout.setVisibility(View.VISIBLE);
            giftFreeTipLayout.setOnClickListener(view -> {
                GiftEvent giftEvent = new GiftEvent();
                giftEvent.isAll = true;
                showGiftMenu(giftEvent);
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGiftMenu(GiftEvent event) {
        if (giftFreeTipLayout != null && giftFreeTipLayout.getVisibility() == View.VISIBLE) {
            giftFreeTipLayout.setVisibility(View.GONE);
        }
        if (event != null) {
            // The gift view and dialog are created once and reused. Later events only refresh
            // their data, so the tabId from the first event builds the view.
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
                giftMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (ChatRoomActivity.this.giftMainView != null) {
                            ChatRoomActivity.this.giftMainView.reset();
                        }
                        GiftEffectUtil.onGiftMenuClosed();
                    }
                });
            }
            giftMainView.setRoomId(roomId);
            // The timeout falls back to 5 when no ready model has arrived yet.
            long timeout = readyModel == null ? 5L : readyModel.dhTimeout;
            giftMainView.setData(timeout, getGiftTargets(), event.selectUser, event.isAll);
            giftMainView.selectTab(event.tabId, event.indexPageChild, event.isRefresh);
            giftMainView.refresh();
            // The free-gift tip is switched off while the menu is open.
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
        if (syncInfo != null && syncInfo.host != null && syncInfo.host.uid > 0) {
            users.add(syncInfo.host);
        }
        if (specialGuest != null && specialGuest.user != null && specialGuest.user.uid > 0) {
            users.add(specialGuest.user);
        }
        if (guestAdapter != null) {
            ArrayList<ChatRoomGuest> guests = guestAdapter.dataGetAll();
            int size = ListUtils.size(guests);
            for (int index = 0; index < size; index++) {
                ChatRoomGuest guest = guests.get(index);
                if (guest != null && guest.user != null && guest.user.uid > 0) {
                    // Each guest's seat index is copied onto its user, so the gift menu knows
                    // which seat it targets.
                    guest.user.seatIndex = guest.index;
                    users.add(guest.user);
                }
            }
        }
        return users;
    }

    private ChatRoomGuest findSelfGuest() {
        long selfUid = UserSettings.get().getUid();
        if (selfUid <= 0) {
            return null;
        }
        // The special seat is checked before the regular guest seats. A current user with uid <= 0
        // never matches any seat.
        if (selfUid == (specialGuest != null && specialGuest.user != null ? specialGuest.user.uid : -1L)) {
            return specialGuest;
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
        if (roomData != null) {
            // This toggles the follow state: a room already followed (roomAttention 1) is
            // unfollowed and its pending message 6 is cancelled. Otherwise the room is followed.
            if (roomData.roomAttention == 1) {
                if (handler2 != null) {
                    handler2.removeMessages(6);
                }
                cancelAttention();
            } else {
                followRoom();
            }
        }
    }

}
