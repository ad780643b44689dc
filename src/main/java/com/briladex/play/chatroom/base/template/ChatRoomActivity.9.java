package com.briladex.play.chatroom.base.template;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.action.szcyc.MainDialog;
import com.briladex.play.activity.web.WebViewDialog;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.listener.SeatMessageListener;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.chatroom.base.view.ChatRoomProtectTopView;
import com.briladex.play.chatroom.base.view.giftplay.GiftPlayView;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.cmd.model.CloseOpenDoorModel;
import com.briladex.play.chatroom.cmd.model.MuteUserCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatUpdateCmdDataModel;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.BaseGameModel;
import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.module.ModuleProxy;
import com.briladex.play.common.event.EmojiEvent;
import com.briladex.play.common.event.ShowBoxFromCycEvent;
import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.EmojiManager;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.ConfirmSendGiftDialog;
import com.briladex.play.guide.GuideIntroView;
import com.briladex.play.guide.GuidePreferences;
import com.briladex.play.guide.ViewModel;
import com.briladex.play.guide.shape.Focus;
import com.briladex.play.guide.shape.FocusGravity;
import com.briladex.play.model.TableListModel;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TtsSpeaker;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.utils.text.TextUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/chatroomfm/main")
public class ChatRoomActivity extends BaseChatroomActivity implements View.OnClickListener,
        SeatMessageListener,
        ChatRoomMsgListPanel.OnMessageClickListener,
        IEmoticonSelectedListener,
        ModuleProxy {

    private class TableGlideImageLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Only TableListModel items are loaded; any other path type leaves the ImageView
            // unchanged.
            if (path instanceof TableListModel) {
                // Skipping the memory cache and decoding as RGB_565 keep memory use down for the
                // banner images.
                GlideUtils.loadImgFromUrl(context, ImageConfig.ImageLoadConfig.smallSize, ((TableListModel) path).getImageUrl(), imageView, new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
            }
        }
    }

    protected int guestCount;

    protected ChatRoomProtectTopView protectTopView;
    protected GiftPlayView giftPlayView;
    protected ImageView backgroundImage;
    private TextView closeDoorTimeView;
    private View panelView;

    private MainDialog szcycDialog;
    private ArrayList<ViewModel> guideModels;
    private boolean guideShowing;
    private TtsSpeaker chatRoomHelper;

    @Autowired
    String chatRoomId;

    @Autowired(name = "OriginModel")
    OriginModel originModel;

    private ConfirmSendGiftDialog loadingDialog;
    protected ChatRoomGuestAdapter guestAdapter;
    protected MRecyclerView guestList;
    protected SyncinfoModel syncInfo;
    protected ChatRoomGuest currentGuest;
    protected ChatRoomMsgListPanel msgListPanel;

    protected void onGuestSelected(ChatRoomGuest guest, int i) {

    }

    protected void onSeatSelected(int i) {

    }

    protected void onGuestClick(ChatRoomGuest guest, int position) {

    }


    @Override
    protected boolean registerEventBus() {
        return true;
    }


    protected int getGuestListId() {
        return R.id.guest_list;
    }

    protected boolean isSeatEnabled() {
        return true;
    }

    protected boolean isSpeakerOn() {
        return false;
    }

    @Override
    public boolean sendMessage(IMMessage imMessage) {
        return false;
    }


    @Override
    public void onSeatUpdated(SeatUpdateCmdDataModel seatUpdateData) {
        // These seat handlers need the room info for the room ids on the built message. Without
        // it, the event is dropped and no update is scheduled.
        if (chatRoom == null || chatRoom.chatRoomInfo == null) {
            return;
        }
        BaseCmdModel baseCmdModel = new BaseCmdModel();
        // The type code tells the list panel how to render this locally built command; the seat
        // lock and seat join handlers use different codes.
        baseCmdModel.setType(10022807);
        baseCmdModel.setData(FastJson.toJSONString(seatUpdateData));
        baseCmdModel.setRoomId(chatRoom.chatRoomInfo.roomId);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
        // The status is set to success because the message is injected locally rather than sent,
        // and the panel should not treat it as pending.
        message.setStatus(MsgStatusEnum.success);
        ArrayList<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
        chatRoomMessages.add(message);
        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(chatRoomMessages);
        }
        // Each injected seat event counts as one new message for the list update.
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
        // Sets closeDoor to 1, which is the opposite of onDoorClosed below. Sync state, the
        // current guest and the guest list are all cleared before the door view is redrawn, so the
        // redraw sees an empty state.
        if (chatRoom != null && chatRoom.chatRoomInfo != null) {
            chatRoom.chatRoomInfo.closeDoor = 1;
        }
        syncInfo = null;
        currentGuest = null;
        if (guestAdapter != null) {
            guestAdapter.dataClear();
        }
        // The cast to SyncinfoModel picks the overload that takes that type when null is passed.
        this.refreshSyncState((SyncinfoModel) null);
        this.updateDoorState();
    }

    @Override
    public void onDoorClosed(CloseOpenDoorModel model) {
        // Only the flag changes here; guest and sync state are kept, unlike onDoorToggled.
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

        // Gift data is handed to handleGiftCmdData before the message null check, so the gift is
        // processed even when there is no chat message to show.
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
                BaseCmdModel baseCmdModel = new BaseCmdModel();
                baseCmdModel.setType(10022501);
                baseCmdModel.setData(JSON.toJSONString(giftData));

                // This reads chatRoom.chatRoomInfo without the null check the seat handlers make,
                // so it relies on the room info already being loaded when a gift arrives.
                ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), baseCmdModel);
                if (msg != null) {
                    chatRoomMessages.add(msg);
                }

                // Price times count is computed in long only after the multiplication, so the
                // product takes the type of the getters; for example a price of 200 and a count of
                // 6 gives 1200, which passes the 1000 threshold.
                long htotal = (giftData.getGiftPrice() * giftData.getGiftNum());

                // The spoken announcement needs all three conditions: host voice enabled, the
                // local user is the host, and the total exceeds 1000. The chatRoomHelper field
                // must be set before this point whenever those hold.
                if (isHostVoiceOn() && isSelfHost() && htotal > 1000) {
                    chatRoomHelper.speak(giftData.getFnickName() + "全麦打赏了" + giftData.getGiftNum() + "个" + giftData.getGiftName());
                }

            } else {
                //群送礼
                int size = ListUtils.size(giftData.getMasterList());
                // Recipient nicknames are concatenated with no separator, so two recipients named
                // A and B are spoken as "AB".
                String receiveNickNames = "";
                ChatRoomMessage rwmsg;
                for (int i = 0; i < size; i++) {
                    BatterNumModel masterItem = giftData.getMasterList().get(i);
                    receiveNickNames += masterItem.nickName;
                    // Each recipient gets its own message whose recipient list holds only that one
                    // entry, so three recipients give three chat lines and
                    // scheduleMessageUpdate(3).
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


    /**
     * Copies the shared gift fields from raw into a new model whose recipient list holds only
     * masterItem, then wraps it as a custom chat room message. Returns null when either input is
     * null. Fields not copied here are left at their defaults in the built message.
     */
    private ChatRoomMessage buildGiftMessage(GiftCmdDataModel raw, BatterNumModel masterItem) {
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
        // The message goes to the list panel first, before its attachment is inspected, so it is
        // shown even when the parse below fails.
        ArrayList<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
        chatRoomMessages.add(chatRoomMessage);
        if (msgListPanel != null) {
            msgListPanel.onIncomingMessage(chatRoomMessages);
        }

        try {
            // The cast and parse sit inside the try because the attachment may not be a
            // BaseCustomMsgModel, may be null, or may hold data that is not valid JSON. Any such
            // failure is swallowed, and the message still counts toward the update below.
            BaseCustomMsgModel attachment = (BaseCustomMsgModel) chatRoomMessage.getAttachment();
            if (!TextUtil.isEmpty(attachment.getData())) {
                BaseGameModel baseGameModel = JSON.parseObject(attachment.getData(), BaseGameModel.class);
                if (baseGameModel != null) {
                    // Game types 1, 2 and 3 each map to a named emoji. The roll result in num is
                    // written into the emoji's category field before the event is posted. Any
                    // other type posts nothing.
                    if (baseGameModel.getType() == 2) {
                        EmojiModel emojiModel = EmojiManager.getInstance().getEmojiByName("[剪刀石头布]");
                        if (emojiModel != null) {
                            // This writes into the EmojiModel instance returned by EmojiManager,
                            // so whoever else holds that instance sees the new category.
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
        // muteUserCmdDataModel itself must be non-null; only a missing relate user is tolerated.
        // The countdown starts only when the muted user is the local user.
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
                // The dialog is built with mContext rather than the context parameter.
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
        return "mx6";
    }




    /**
     * The guide runs only for room types 3 and 8; a missing room info counts as type 0 and is
     * skipped. Each step is marked as seen in GuidePreferences when it is queued, not when the
     * user dismisses it, so it is never shown twice even if the activity closes mid-guide.
     */
    private void setupGuide() {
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
        // A step is added only while its target view is visible, so a hidden target skips that
        // step for this visit without marking it seen.
        if (!GuidePreferences.getInstance().isRoomFmProtect() && protectTopView.getVisibility() == View.VISIBLE) {
            GuidePreferences.getInstance().setRoomFmProtect(true);
            ViewModel viewModel = new ViewModel();
            viewModel.setTarget(protectTopView);
            View view = View.inflate(this, R.layout.view_guide_info, null);
            ImageView tipsView = view.findViewById(R.id.img_guide_tips);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            // Removing the right-alignment rule lets the tip sit at the default start position for
            // the protect banner target.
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

        showNextGuide();
    }

    /**
     * Shows one queued guide step at a time. The guideShowing flag stops a second call from
     * stacking overlays, and the listener removes the finished step before showing the next one,
     * so the queue drains in insertion order.
     */
    private void showNextGuide() {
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

    /**
     * A seat status of 2 sends an unlock request; any other status kicks the occupant from the
     * seat. Both paths reload room info on success, so the seat view changes only after the server
     * state is fetched again.
     */
    private void handleSeatAction(View view, int seatIndex, int seatStatus) {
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

    /**
     * A nonzero seatActionType locks the seat. Otherwise a seatAction of 10 cancels the seat
     * action and any other value posts one; all three share the same loading and reload handling.
     */
    private void handleGuestAction(View view, int seatIndex, int seatActionType, int seatAction) {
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


    /**
     * Runs on the main thread because it dismisses a dialog. It then calls showBoxFromUrl with an
     * empty string whether or not the dialog was showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSzcyzDismissEvent(ShowBoxFromCycEvent event) {
        if (szcycDialog != null && szcycDialog.isShowing()) {
            szcycDialog.dismiss();
        }

        showBoxFromUrl("");
    }

}
