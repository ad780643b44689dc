package com.briladex.play.chatroom.base.template;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.analytics.EventTracker;
import com.briladex.play.chatroom.base.dialog.DialogQueue;
import com.briladex.play.chatroom.base.fleet.view.FleetView;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.model.ChatRoomInfo;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.view.ChatAllRoomAcrossView;
import com.briladex.play.chatroom.base.view.ChatRoomAcrossView;
import com.briladex.play.chatroom.base.view.ChatRoomEnterView;
import com.briladex.play.chatroom.base.view.ChatRoomProtectTopView;
import com.briladex.play.chatroom.base.view.ChatRoomShortcutView;
import com.briladex.play.chatroom.base.view.GiftHitNumCycleView;
import com.briladex.play.chatroom.base.view.ShortcutAdapter;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeModel;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeTimer;
import com.briladex.play.chatroom.base.view.giftplay.GiftPlayView;
import com.briladex.play.chatroom.base.view.usercard.UserCard;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.event.AtMessageEvent;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.business.session.module.Container;
import com.briladex.play.chatroom.nim.uikit.business.session.module.ModuleProxy;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.listener.OnPressedListener;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.model.TableListModel;
import com.briladex.play.sdk.event.GiftFreeTipEvent;
import com.briladex.play.share.ChatRoomDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.utils.KeyboardHeightProvider;
import com.briladex.play.utils.KeyboardHeightWatcher;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.TtsSpeaker;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/go/chatroomfm/main")
public class ChatRoomActivity extends BaseChatroomActivity implements View.OnClickListener, SeatMessageListener, ChatRoomMsgListPanel.OnMessageClickListener, IEmoticonSelectedListener, ModuleProxy {

    private TextView roomNameView;
    private TextView onlineCountText;
    private TextView titleText;
    private TextView musicNameView;
    private TextView goldView;
    private ImageView backgroundView;
    private View hostOnlyView;
    private ImageView musicIconView;
    protected ImageView backgroundImage;
    private ImageView backView;
    private ImageView applyWheatButton;
    private ImageView applyWheatSideButton;
    private ImageView wheatButton;
    private ImageView collectIcon;
    private ImageView boxActivityImage;
    private WheatHeadView wheatHeadView;
    private ObjectAnimator emojiAnimator;
    private FleetView fleetView;
    private View fleetPicView;
    private View bottomLayout;
    private View bottomSettingLayout;
    private Banner banner;
    private ImageView szcycIconView;
    private ImageView[] bannerIndicators;
    private ArrayList<TableListModel> bannerItems;
    private DialogQueue chatDialog;
    private ChatRoomAcrossView acrossRoomView;
    private ChatAllRoomAcrossView allAcrossRoomView;
    private ChatRoomShortcutView shortcutView;
    private ChatRoomEnterView enterView;
    private View giftFreeTipLayout;
    protected ChatRoomProtectTopView protectTopView;
    private View newMessageBar;
    private View newMessageAtLayout;
    private TextView newMessageText;
    private boolean keyboardShown;
    private View inputLayoutView;
    private View atInputBarView;
    private EditText inputEditText;
    private ImageView emojiButton;
    private UserCard userCard;
    private TextView footerTextView;
    private RelativeLayout bottomBar;
    private View fleetLayout;
    private View closeDoorLayout;
    private TextView closeDoorTimeView;
    private View overlayView;
    private AtMessageEvent atMessageEvent;
    private GiftHitNumCycleView giftHitNumCycleView;
    private TextView countTextView;
    private Container inputContainer;
    private ChatRoomDialog shareDialog;
    private View bannerContainer;
    private RelativeLayout movieContainer;
    private TtsSpeaker chatRoomHelper;
    private View attentionRoomButton;
    private LinearLayout attentionOtherLayout;
    @Autowired
    String chatRoomId;
    @Autowired(name = "OriginModel")
    OriginModel originModel;
    protected MRecyclerView guestList;
    protected GiftPlayView giftPlayView;
    protected WheatHeadView bossWheatHeadView;
    protected SyncinfoModel syncinfoModel;
    protected ChatRoomMsgListPanel msgListPanel;
    protected EmoticonPickerView emoticonPicker;

    /**
     * The nickname is wrapped in square brackets and sent straight away with the given type and
     * uid, replacing whatever was already typed.
     */
    public void insertAtText(String nickName,int type,long uid) {
        inputEditText.setText("[" + nickName + "]");
        sendChatMessage(type, uid);
    }

    /**
     * True when either the room wrapper or its info is absent; the screen cannot be built from a
     * wrapper alone.
     */
    private boolean isRoomInfoMissing() {
        return chatRoom == null || chatRoom.chatRoomInfo == null;
    }

    /**
     * Does nothing for a null info, so an enter event is only ever begun for a known room.
     */
    private void reportRoomEnter(ChatRoomInfo info) {
        if (info != null) {
            EventTracker.beginEvent(MXApplication.get(), "500801", String.valueOf(UserSettings.getInstance().getUid()), UserSettings.getInstance().getNickname(), String.valueOf(info.roomId), info.roomName, String.valueOf(info.clubId), String.valueOf(info.roomStatus), String.valueOf(info.roomType));
        }
    }

    /**
     * Takes the same nine values as reportRoomEnter; changing one without the other would leave
     * the timed event unmatched.
     */
    private void reportRoomExit(ChatRoomInfo info) {
        if (info != null) {
            EventTracker.endEvent(MXApplication.get(), "500801", String.valueOf(UserSettings.getInstance().getUid()), UserSettings.getInstance().getNickname(), String.valueOf(info.roomId), info.roomName, String.valueOf(info.clubId), String.valueOf(info.roomStatus), String.valueOf(info.roomType));
        }
    }

    @Override
    protected void init() {
        // Almost everything below reads chatRoom.chatRoomInfo (roomId, yxRoomId, notice,
        // roomType), so the screen is closed before super.init() runs when either is null.
        if (isRoomInfoMissing()) {
            ToastUtils.showToast("参数异常");
            finish();
            return;
        }


        // Runs only after the room-info check, so the base setup never runs for a room that is
        // about to be finished.
        super.init();

        // Opens the timed event that reportRoomExit closes with the same id and fields; both must
        // send identical values for the pair to match.
        reportRoomEnter(chatRoom.chatRoomInfo);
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
        bottomBar = (RelativeLayout) findViewById(R.id.chatroom_root_view_bottom);//底部评论输入区域
        bottomLayout = findViewById(R.id.lay_bottom);
        bottomSettingLayout = findViewById(R.id.lay_bottom_setting);
        inputLayoutView = findViewById(R.id.input_layout_view);
        fleetLayout = findViewById(R.id.lay_fleet);
        fleetView = (FleetView) findViewById(R.id.lay_fleet_data);
        fleetPicView = findViewById(R.id.icon_fleet_pic);
        // The fleet entry is bound to this room's id whether or not the fleet bar is shown below.
        fleetView.setEntry(fleetPicView, chatRoom.chatRoomInfo.roomId);
        // Each feature view below is shown only when its switch is exactly 1; any other value
        // hides it.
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
        // Four fixed dot slots are set up here whatever the number of banner items.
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
        bossWheatHeadView.setResize(ImageLoadConfig.thumbnailSize);
        bossWheatHeadView.setOnClickListener(this);
        wheatHeadView.setOnClickListener(this);
        backView = (ImageView) findViewById(R.id.icon_chatroom_back);
        backView.setOnClickListener(this);
        applyWheatButton.setOnClickListener(this);
        applyWheatSideButton.setOnClickListener(this);
        // Both helpers are created once for this screen; the share dialog is tied to the current
        // room id.
        shareDialog = new ChatRoomDialog(this, chatRoom.chatRoomInfo.roomId);
        chatRoomHelper = new TtsSpeaker(this);
        initWheatViews();
        loadOfficialNotice();

        //设置消息监听器
        ChatRoomManager.getInstance().setListener(this);

        // emoji表情default 为云信
        emoticonPicker = (EmoticonPickerView) findViewById(R.id.emoticon_picker_view);
        emoticonPicker.hidenBottom();
        emoticonPicker.setSendOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMessage(0, 0L);
            }
        });
        // Spins the music icon 360 degrees every 6000 ms; a repeat count of -1 keeps it going
        // until it is stopped.
        emojiAnimator = ViewAnimator.getInstance().rotate(musicIconView, 360.0F, 6000L, -1, new AnimatorListenerAdapter() {
        });
        inputContainer = new Container(this, String.valueOf(chatRoom.chatRoomInfo.yxRoomId), SessionTypeEnum.ChatRoom, this);
        // An existing panel is reloaded with the new container instead of being rebuilt, so its
        // listeners and state carry over when init runs again.
        if (msgListPanel == null) {
            // Bound to the current session id from the manager, so it must run after the listener
            // above is registered.
            msgListPanel = new ChatRoomMsgListPanel(inputContainer, bottomBar, R.id.messageListViewBottom, ChatRoomManager.getInstance().getSessionId());
            msgListPanel.setOnPressedListener(new OnPressedListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    // Any press on the message list resets the seat state before the gesture goes
                    // on; returning false leaves the event to normal list handling.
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
        // Runs after the panel exists and before the notice is inserted.
        refreshRoomInfo();//刷新房间信息
        msgListPanel.setOnMessageClickListener(this);
        // Show the room notice as a local message that is kept out of history
        if (!StringUtils.isEmpty(chatRoom.chatRoomInfo.notice)) {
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
            // skipHistory keeps this local notice out of the room's message history, so it is
            // shown only in this session.
            customChatRoomMessageConfig.skipHistory = true;
            message.setChatRoomConfig(customChatRoomMessageConfig);
            // Marked as already sent, since the message is only handed to the panel here and never
            // sent.
            message.setStatus(MsgStatusEnum.success);
            ArrayList<ChatRoomMessage> messages = new ArrayList<>();
            messages.add(message);
            // Delivered through the incoming-message path so it renders like any other room
            // message.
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
                // The send button is enabled only while there is text. Clearing the field also
                // drops the selected user card, so a later message is not tied to that user.
                if (s.length() > 0) {
                    footerTextView.setEnabled(true);
                } else {
                    userCard = null;
                    footerTextView.setEnabled(false);
                }
            }
        });

        // Showing the keyboard hides the emoji picker, banner, fleet bar and bottom settings, and
        // pins the input bar to the bottom below the top line holder. Hiding it restores the
        // layout through updateTopBarLayout.
        KeyboardHeightWatcher.of(this).setListener(new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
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
                // Applied after both rules are added, so the input bar is laid out once with its
                // final position.
                inputLayoutView.setLayoutParams(lp);
            }

            @Override
            public void onKeyboardHidden() {
                keyboardShown = false;
                // The selected user card is dropped when the keyboard closes, just as it is when
                // the field is emptied.
                userCard = null;
                updateTopBarLayout();
            }
        });
        // Kept apart from the first watcher because this one detaches and re-attaches itself while
        // it trims the text.
        inputEditText.addTextChangedListener(new TextWatcher() {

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
                // start and count come from the preceding onTextChanged call, so only the span
                // that was just inserted is rescanned for emoticons, not the whole input.
                MoonUtil.replaceEmoticons(inputContainer.activity, s, start, count);
                int editEnd = inputEditText.getSelectionEnd();
                inputEditText.removeTextChangedListener(this);
                // Delete characters before the cursor until the text is within 5000
                while (StringUtils.getLength(s.toString()) > 5000 && editEnd > 0) {
                    // Characters are removed one at a time just before the cursor, so text typed
                    // or pasted last is dropped first and text after the cursor is kept. The
                    // editEnd > 0 guard stops the loop once nothing remains before the cursor,
                    // even if the text is still over the limit.
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                inputEditText.setSelection(editEnd);
                inputEditText.addTextChangedListener(this);
            }
        });
        KeyboardHeightProvider.assistKeyboard(this);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards against a click on a position beyond the current list, for example while
                // the banner still shows older items.
                if (bannerItems != null && bannerItems.size() > position) {
                    TableListModel model = bannerItems.get(position);
                    if (model == null) {
                        return;
                    }
                    openLink(mContext, model.getLinkUrl(), model.getLinkType());
                }
            }
        });
        chatDialog = new DialogQueue(mContext);
        loadBoxActivity();
        loadTableLists();
        shortcutView.requestShortcuts(chatRoom.chatRoomInfo.roomType, new ShortcutAdapter.OnShortcutClickListener() {
            @Override
            public void onShortcutClick(String msg) {
                // A room with no info or a yxRoomId of 0 cannot take a message, so the shortcut
                // click is ignored.
                if (chatRoom == null || chatRoom.chatRoomInfo == null || chatRoom.chatRoomInfo.yxRoomId == 0) {
                    return;
                }
                // Any exception from stat reporting is swallowed, so a reporting failure never
                // blocks sending the shortcut message.
                try {
                    StatReporter.getInstance().onClick(
                            extSourceId(), pageCode(), "mx106_1", "mx106_1_28", "", 0L, null);
                } catch (Exception e) {

                }
                ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(mContext);
                // The shortcut text is sent through the HTTP presenter as type 0 with target 0L,
                // with the current user as sender.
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
        refreshGiftPlayView();
        // When a free-gift timer finishes, the tip is raised through the event bus rather than on
        // a view here.
        GiftFreeTimer.getInstance().setListener(new GiftFreeTimer.ListenerAdapter() {
            @Override
            public void onFinished(GiftFreeModel model) {
                EventBus.getDefault().post(new GiftFreeTipEvent());
            }
        });
        // Forces a refresh only after the listener is set, so a timer that finishes right away is
        // still reported.
        GiftFreeTimer.getInstance().forceRefresh();

        updateDoorState();
        applyVoiceEffect();
    }
}
