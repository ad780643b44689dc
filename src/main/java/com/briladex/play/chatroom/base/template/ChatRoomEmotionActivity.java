/*
 * Extends the base chat room screen with a seat-application queue. Guests tap the apply button to
 * join the queue through SeatRequests, see their queue place in onWheatText, and can leave through
 * CancelQueueDialog. The host, and rooms that pass the room-type checks, open QueueHostDialog to
 * pull a queued user onto a seat. ChatRoomManager's apply-seat record carries the queue state: it
 * is set after a successful fetch or when sync data lists the current user, and cleared on cancel,
 * on seat selection or when the door closes. Each refreshSyncState and applySyncinfo call toggles
 * the host and guest controls and queues first-run guide overlays, which updateTopBarLayout then
 * shows one at a time.
 */
package com.briladex.play.chatroom.base.template;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.model.SeatUpQueues;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.chatroom.base.view.MenuDialog;
import com.briladex.play.chatroom.base.view.PendingAction;
import com.briladex.play.chatroom.base.view.emotionqueue.QueueHostDialog;
import com.briladex.play.chatroom.base.view.orderqueue.callback.ActionListener;
import com.briladex.play.chatroom.base.view.orderqueue.callback.SeatUpListener;
import com.briladex.play.chatroom.base.view.orderqueue.service.ApplySeatEntity;
import com.briladex.play.chatroom.base.view.orderqueue.service.ApplySeatModel;
import com.briladex.play.chatroom.base.view.orderqueue.service.ApplySeatQueue;
import com.briladex.play.chatroom.base.view.queue.CancelQueueDialog;
import com.briladex.play.chatroom.cmd.model.SeatQueueNewCmdDataModel;
import com.briladex.play.request.room.ActionRequest500009;
import com.briladex.play.request.room.ActionRequest500017;
import com.briladex.play.request.room.ActionRequest500018;
import com.briladex.play.request.room.UserRoomRequest500401;
import com.briladex.play.guide.GuideIntroView;
import com.briladex.play.guide.GuidePreferences;
import com.briladex.play.guide.ViewModel;
import com.briladex.play.guide.shape.Focus;
import com.briladex.play.guide.shape.FocusGravity;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so it can be opened by route. The FM and normal room
 * screens subclass it and reuse its queue handling.
 */
@Route(path = "/go/chatroomemotion/main")
public class ChatRoomEmotionActivity extends ChatRoomActivity {

    /**
     * Host-side entry to the queue. refreshSyncState shows it only for the host or for rooms
     * passing the room-type checks.
     */
    private View orderWheatLayout;
    private View applySeatLayout;
    /**
     * roomApplySeatLayout and onWheatText swap visibility: while the user holds a queue place the
     * layout hides and onWheatText shows the place number; clearing the place reverses this.
     */
    private View roomApplySeatLayout;

    private TextView onWheatText;
    /**
     * Badge made visible by each SeatQueueNewCmdDataModel event, and hidden when QueueHostDialog
     * is dismissed or the host entry is hidden.
     */
    private ImageView wheatDotImage;
    /**
     * Shown for 3000 ms after a successful application, then hidden again by a delayed main-thread
     * task.
     */
    private TextView queueCountText;

    private View collectNoticeLayout;

    /**
     * Pending guide overlays. The head of the list is the one on screen, and it is removed once
     * dismissed.
     */
    private ArrayList<ViewModel> guideViews;

    /**
     * True while a guide overlay is showing, so that updateTopBarLayout never stacks a second one.
     */
    private boolean guideShowing2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatroom_emotion;
    }

    @Override
    protected void init() {
        super.init();
        queueCountText = findViewById(R.id.queue_count);

        orderWheatLayout = findViewById(R.id.lay_order_wheat);
        wheatDotImage = findViewById(R.id.dot_wheat);

        applySeatLayout = findViewById(R.id.lay_applyseat);

        roomApplySeatLayout = findViewById(R.id.lay_room_applyseat);
        onWheatText = findViewById(R.id.tv_on_wheat);

        collectNoticeLayout = findViewById(R.id.lay_collect_notice);

        // Login is required before either branch. When an apply-seat record already exists the
        // user is queued, so the tap opens the cancel dialog with type 10. Otherwise it opens the
        // apply menu with -1 in place of a seat index.
        applySeatLayout.setOnClickListener(v -> LoginGuard.requireLogin(v.getContext(), new Runnable() {
            @Override
            public void run() {
                if (isRoomInfoMissing()) {
                    new ActionRequest500018().onEvent(mContext);
                    showQueueDialog(v.getContext(), 10, roomId);
                } else {
                    showApplySeatMenu(v.getContext(), -1);
                }
            }
        }));
        orderWheatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionRequest500009().onEvent(mContext);
                // Missing sync data is tolerated: the host uid falls back to -1 and the guest list
                // to null before both are handed to the dialog.
                long hostUid = syncInfo!=null&&syncInfo.host!=null? syncInfo.host.uid:-1;
                ArrayList<ChatRoomGuest> guests = syncInfo!=null?syncInfo.guests:null;
                final QueueHostDialog queueHostDialog = new QueueHostDialog(view.getContext(), roomId, hostUid, guests);
                // Closing the dialog in any way hides the badge, so new queue activity counts as
                // seen.
                queueHostDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        wheatDotImage.setVisibility(View.GONE);
                    }
                });
                queueHostDialog.setSeatUpListener(new SeatUpListener() {
                    @Override
                    public void onSeatUp(ChatRoomUser user, int seatSex, int seatPos) {
                        queueHostDialog.dismiss();
                        if(user != null) {
                            UserRoomRequest500401 request = new UserRoomRequest500401();
                            request.setRoomId(roomId);
                            request.setUid(user.uid);
                            request.onEvent(mContext);

                            // The choice is stored in fields shared with the base activity:
                            // hasBoss is true only after the first load, seatSex goes to roomMode
                            // and seatPos to guestCount.
                            applyUser = user;
                            hasBoss = !isFirstLoad;
                            roomMode = seatSex;
                            guestCount = seatPos;

                            // Looks for any opened seat (seatStatus not 0) in the guest adapter
                            // and in currentGuest. With none open, the pending choice is rolled
                            // back and a toast asks the host to open a seat first.
                            ArrayList<ChatRoomGuest> guests = guestAdapter.dataGetAll();
                            boolean notSeat = false;
                            int size = ListUtils.size(guests);
                            for (int i = 0; i < size; i++) {
                                ChatRoomGuest guest = guests.get(i);
                                if (guest.seatStatus != 0) {
                                    notSeat = true;
                                    break;
                                }
                            }
                            if(currentGuest != null && currentGuest.seatStatus != 0){
                                notSeat = true;
                            }
                            if(!notSeat){
                                hasBoss = false;
                                applyUser = null;
                                ToastUtils.showToast("请先开启麦位哟~");
                                return;
                            }

                            // After the first load, setSeatOpen enables picking empty seats, and
                            // an opened currentGuest seat with no user (null or uid 0 or less) has
                            // its head image reset. During the first load the seat change is
                            // requested directly, with -1 as the last argument.
                            if (!isFirstLoad) {
                                setSeatOpen(hasBoss, user);
                                if(currentGuest != null && currentGuest.seatStatus != 0 && (currentGuest.user==null || currentGuest.user.uid<=0)) {
                                    wheatHeadView2.resetHeadImage();
                                }
                            } else {
                                requestSeatChange(view.getContext(), user.uid, seatSex, -1);
                            }
                        }
                    }
                });
                queueHostDialog.show();
            }
        });
    }

    /**
     * Hook for subclasses. Here it only toggles whether empty seats in the guest adapter can be
     * selected, and applyUser is ignored.
     */
    protected void setSeatOpen(boolean hasBoss,ChatRoomUser applyUser) {
        guestAdapter.setEmptySeatEnabled(hasBoss);
    }

    /**
     * Builds a one-item menu. Its action, once runWithPermission lets it run, fetches the seat
     * queue for pos and, if the current user is in it, stores that entry and switches to the
     * queued display.
     */
    private void showApplySeatMenu(Context context, int pos) {
        new ActionRequest500017().onEvent(mContext);
        ArrayList<PendingAction> actions = new ArrayList<>();
        PendingAction pendingAction;

        pendingAction  = new PendingAction();
        pendingAction.text = "申请上麦";
        pendingAction.action = () -> {
            runWithPermission(new Runnable() {
                @Override
                public void run() {
                    // The loading dialog is shown in onStart and dismissed in onFinish, so it
                    // closes whichever way the request ends.
                    SeatRequests.fetchSeatStatus(context, roomId, pos, new ResultCallbackAdapter<ApplySeatEntity>() {
                                @Override
                                public void onStart() {
                                    showBaseLoadingDialog();
                                }

                                @Override
                                public void onFinish() {
                                    dismissBaseLoadingDialog();
                                }

                                @Override
                                public void onSuccess(ApplySeatEntity result) {
                                    // Returns silently when the response has no data or the user's
                                    // uid is not in seatQueue. Entries with uid 0 or less are
                                    // skipped, so an unset uid never matches.
                                    ApplySeatQueue data = result.getData();
                                    if (data == null) {
                                        return;
                                    }
                                    ApplySeatModel model = null;
                                    long uid = UserSettings.getInstance().getUid();
                                    int size = ListUtils.size(data.seatQueue);
                                    for (int i = 0; i < size; i++) {
                                        ApplySeatModel temp = data.seatQueue.get(i);
                                        if(temp.uid > 0 && temp.uid == uid){
                                            model = temp;
                                            break;
                                        }
                                    }
                                    if(model == null){
                                        return;
                                    }
                                    // seatType comes from the queue response rather than the
                                    // entry, and is copied onto the entry before it becomes the
                                    // shared apply-seat record.
                                    model.seatType = data.seatType;
                                    ChatRoomManager.getInstance().setApplySeat(model);

                                    showEmojiPicker();

                                    // The badge's right margin depends on icon_box: 75 dp when it
                                    // is visible and 33 dp otherwise, converted to pixels before
                                    // use.
                                    int marginRight = findViewById(R.id.icon_box).getVisibility() == View.VISIBLE ? 75 : 33;
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) queueCountText.getLayoutParams();
                                    layoutParams.rightMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(marginRight);
                                    queueCountText.setLayoutParams(layoutParams);
                                    queueCountText.setVisibility(View.VISIBLE);
                                    TaskUtils.runOnMainDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            queueCountText.setVisibility(View.GONE);
                                        }
                                    }, 3000L);

                                    roomApplySeatLayout.setVisibility(View.GONE);
                                    onWheatText.setVisibility(View.VISIBLE);
                                    // queueIndex is 0-based here. model.queueIndex + 1 is
                                    // evaluated as int addition before the string concatenation,
                                    // so an index of 2 shows as 3.
                                    onWheatText.setText(model.queueIndex + 1 + "");
                                }

                                @Override
                                public void onError(String msg) {
                                    ToastUtils.showToast(msg);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // Failure codes go to onError2. It does nothing here, and
                                    // subclasses override it to react to specific codes.
                                    onError2(code, msg);
                                }
                            }

                    );
                }
            });
        };
        actions.add(pendingAction);
        MenuDialog.create(context, actions).show();
    }

    @Override
    public String pageCode() {
        return "mx81";
    }

    @Override
    protected void refreshSyncState(SyncinfoModel result) {
        super.refreshSyncState(result);
        // Shows the host queue entry for the host or the listed room types. Otherwise both the
        // entry and its badge are hidden.
        if (isSelfHost() || isRoomTypeOneOrTen() || isRoomTypeTwo()) {
            orderWheatLayout.setVisibility(View.VISIBLE);
        } else {
            orderWheatLayout.setVisibility(View.GONE);
            wheatDotImage.setVisibility(View.GONE);
        }
        // Privileged users skip the queue display. For others, the BOSS list is read as seat type
        // 10 and then the GUEST list as 20, so if the user is in both, the GUEST record is stored
        // last and wins.
        if(!isPrivileged() && result != null && result.seatUpQueues != null){
            updateSeatQueue(result.seatUpQueues.get("BOSS"), 10);
            updateSeatQueue(result.seatUpQueues.get("GUEST"), 20);
        }
        showEmojiPicker();
    }

    /**
     * Sorts the list in place by applyTime, finds the current user and stores a 1-based position,
     * shown as is. Example: applyTimes 300, 100 and 200 with the user at 300 sort to 100, 200,
     * 300, giving position 3.
     */
    private void updateSeatQueue(ArrayList<SeatUpQueues> list, int type){
        int size = ListUtils.size(list);
        // Returns before sorting when ListUtils.size reports nothing, which leaves any earlier
        // queue display unchanged.
        if(size <= 0){
            return;
        }
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SeatUpQueues u1 = (SeatUpQueues)o1;
                SeatUpQueues u2 = (SeatUpQueues)o2;
                return (u1.applyTime-u2.applyTime)>0? 1 : -1;
            }
        });

        int queueIndex = 0;
        for(int i=0;i<size;i++){
            SeatUpQueues seatUpQueue = list.get(i);
            // Null entries are skipped but still take up an index, so later positions are not
            // shifted down.
            if(seatUpQueue == null){
                continue;
            }
            if(seatUpQueue.uid == UserSettings.getInstance().getUid()){
                queueIndex = i+1;
                ApplySeatModel approveSeatModel = new ApplySeatModel();
                approveSeatModel.seatType = type;
                approveSeatModel.uid = seatUpQueue.uid;
                approveSeatModel.queueIndex = queueIndex;
                ChatRoomManager.getInstance().setApplySeat(approveSeatModel);
                break;
            }
        }

        // The views change only when the user was found; otherwise a previously shown position
        // stays on screen.
        if(queueIndex > 0){
            roomApplySeatLayout.setVisibility(View.GONE);
            onWheatText.setVisibility(View.VISIBLE);
            onWheatText.setText(queueIndex + "");
        }
    }

    /**
     * Toggles the apply-seat button: hidden for privileged users and shown for everyone else.
     */
    private void showEmojiPicker() {
        if (isPrivileged()) {
            applySeatLayout.setVisibility(View.GONE);
        } else {
            applySeatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On cancel, clears the shared apply-seat record and restores the not-queued views, the same
     * reset that onSeatSelected and updateDoorState perform.
     */
    private void showQueueDialog(Context context,int type,long roomId) {
        CancelQueueDialog view = new CancelQueueDialog(context,type,roomId);
        view.setCancelListener(new ActionListener(){
            @Override
            public void onAction() {
                ChatRoomManager.getInstance().setApplySeat((ApplySeatModel) null);
                roomApplySeatLayout.setVisibility(View.VISIBLE);
                onWheatText.setVisibility(View.GONE);
                showEmojiPicker();
            }
        });
        view.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSeatQueueUpdateCmdDataModel(SeatQueueNewCmdDataModel cmd) {
        if (cmd != null) {
            wheatDotImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isSpeakerOn() {
        return true;
    }

    /**
     * True whenever ChatRoomManager holds an apply-seat record, that is, while the user has a
     * queue place.
     */
    private boolean isRoomInfoMissing() {
        return ChatRoomManager.getInstance().getApplySeat() != null;
    }

    @Override
    protected void onSeatSelected(int notifyType) {
        // Getting a seat ends the queue place: the record is cleared and the apply views restored.
        // notifyType is not used.
        ChatRoomManager.getInstance().setApplySeat((ApplySeatModel) null);
        roomApplySeatLayout.setVisibility(View.VISIBLE);
        onWheatText.setVisibility(View.GONE);
    }

    @Override
    protected void onGuestSelected(ChatRoomGuest guest, int pos) {
        // Only opened seats (seatStatus not 0) respond. A user already on a seat gets no reaction;
        // others, after login, get the apply menu for that seat's index.
        if (	guest != null &&
                guest.seatStatus != 0) {
            if (isSelfOnWheat()) {
                return;
            }
            LoginGuard.requireLogin(this, ()->showApplySeatMenu(this, guest.index));
        } else {
            ToastUtils.showToast("该座位未开启哟~");
        }
    }

    @Override
    protected void onSeatClick(Context context,ChatRoomGuest guest) {
        super.onSeatClick(context,guest);
    }

    @Override
    protected boolean updateDoorState() {
        // When the room's closeDoor flag is 1, any queue place is dropped and the views are reset.
        // The null checks skip the view reset when the views have not been looked up yet.
        if(chatRoom!=null && chatRoom.chatRoomInfo != null && chatRoom.chatRoomInfo.closeDoor==1) {
            if (roomApplySeatLayout != null && onWheatText != null && applySeatLayout != null) {
                ChatRoomManager.getInstance().setApplySeat((ApplySeatModel) null);
                roomApplySeatLayout.setVisibility(View.VISIBLE);
                onWheatText.setVisibility(View.GONE);
                showEmojiPicker();
            }
        }
        return super.updateDoorState();
    }

    @Override
    protected void onGuestClick(ChatRoomGuest guest, int pos) {
        // Seat 0 gets seat type 10 and every other position gets 20, the same values
        // refreshSyncState uses for the BOSS and GUEST queues.
        if(pos==0){
            guest.seatType = 10;
        }else{
            guest.seatType = 20;
        }
    }

    @Override
    protected void applySyncinfo(SyncinfoModel result) {
        super.applySyncinfo(result);
        // Guides are considered after each sync, once the base class has applied the result and
        // set view visibility.
        applyVoiceEffect();
    }

    /**
     * Acts only for roomType 4; roomType is 0 when chatRoomInfo is missing, and chatRoom itself
     * must be non-null. Each of the four guides is queued only if its GuidePreferences flag is
     * unset and its target view is visible, and its flag is set as soon as it is queued.
     */
    private void applyVoiceEffect(){
        int roomType = chatRoom.chatRoomInfo!=null? chatRoom.chatRoomInfo.roomType:0;
        if(roomType!=4){
            return;
        }
        if(guideViews == null){
            guideViews = new ArrayList<>();
        }
        if(!GuidePreferences.getInstance().isRoomEmotionCollect() && collectNoticeLayout.getVisibility()==View.VISIBLE) {
            GuidePreferences.getInstance().setRoomEmotionCollect(true);

            ViewModel viewModel = new ViewModel();
            viewModel.setTarget(collectNoticeLayout);

            // Every guide reuses the same tip layout and differs only in image, margin, info
            // placement and id.
            View tip = View.inflate(this, R.layout.view_guide_info, null);
            ImageView imageView = (ImageView) tip.findViewById(R.id.img_guide_tips);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.rightMargin = ScreenUtils.dpToPx(this, 44);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.emotion_collect_tips);
            viewModel.setInfo(tip);
            viewModel.setRadius(30);
            viewModel.setPadding(10);
            viewModel.setId(1);

            guideViews.add(viewModel);
        }
        if(!GuidePreferences.getInstance().isRoomEmotionApplySeat() && applySeatLayout.getVisibility()==View.VISIBLE) {
            GuidePreferences.getInstance().setRoomEmotionApplySeat(true);

            ViewModel viewModel = new ViewModel();
            viewModel.setTarget(applySeatLayout);

            View tip = View.inflate(this, R.layout.view_guide_info, null);
            ImageView imageView = (ImageView) tip.findViewById(R.id.img_guide_tips);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dpToPx(this, 15);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.emotion_applyseat_tips);
            viewModel.setInfo(tip);
            viewModel.setRadius(30);
            viewModel.setInfoTop(true);
            viewModel.setPadding(10);
            viewModel.setId(2);

            guideViews.add(viewModel);
        }
        if(!GuidePreferences.getInstance().isRoomEmotionGuest() && guestList.getVisibility()==View.VISIBLE) {
            // Targets the first guest cell. If no cell exists yet, the flag stays unset so a later
            // sync can queue this guide.
            final View view = guestList.getChildAt(0);
            if(view!=null) {
                GuidePreferences.getInstance().setRoomEmotionGuest(true);

                ViewModel viewModel = new ViewModel();
                viewModel.setTarget(view);

                View tip = View.inflate(this, R.layout.view_guide_info, null);
                ImageView imageView = (ImageView) tip.findViewById(R.id.img_guide_tips);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Removing the right alignment lets the left margin place this tip from the left
                // edge.
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.leftMargin = ScreenUtils.dpToPx(this, 15);
                imageView.setLayoutParams(lp);
                imageView.setImageResource(R.drawable.emotion_guest_tips);
                viewModel.setInfo(tip);
                viewModel.setRadius(30);
                viewModel.setId(3);

                guideViews.add(viewModel);
            }
        }
        if(!GuidePreferences.getInstance().isRoomEmotionGift() && backgroundImage.getVisibility()==View.VISIBLE) {
            GuidePreferences.getInstance().setRoomEmotionGift(true);

            ViewModel viewModel = new ViewModel();
            viewModel.setTarget(backgroundImage);

            View tip = View.inflate(this, R.layout.view_guide_info, null);
            ImageView imageView = (ImageView) tip.findViewById(R.id.img_guide_tips);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dpToPx(this, 15);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.emotion_gift_tips);
            viewModel.setInfo(tip);
            viewModel.setRadius(30);
            viewModel.setInfoTop(true);
            viewModel.setPadding(10);
            viewModel.setId(4);

            guideViews.add(viewModel);
        }
        // Tries to show the queued guides. This does nothing if one is already on screen or if the
        // list is empty.
        updateTopBarLayout();
    }

    /**
     * Shows the head of guideViews. Its listener removes that entry, clears the flag and calls
     * this method again, so guides queued with ids 1, 2 and 4 appear one after another in that
     * order.
     */
    private void updateTopBarLayout() {
        if(guideShowing2){//正在执行
            return;
        }
        final ViewModel viewModel = ListUtils.getFirst(guideViews);
        if(viewModel==null){
            return;
        }
        guideShowing2 = true;
        new GuideIntroView.Builder(this).withFocusGravity(FocusGravity.CENTER)
                .withFocus(Focus.MINIMUM)
                .withViewModel(viewModel)
                .withListener(model -> {
                    guideViews.remove(viewModel);
                    guideShowing2 = false;
                    updateTopBarLayout();
                }).show();
    }

    /**
     * No-op hook for request failure codes; ChatRoomFMActivity overrides it.
     */
    protected void onError2(int code, String msg) { }
}
