/*
 * Adds a dispatched-order panel and seat-queue controls to the chat room screen it inherits. init
 * wires the clicks: the send icon loads common skills once and opens the order push dialog, the
 * apply-seat area cancels or joins a queue, and the queue area moves a chosen queued user onto a
 * seat. The dispatched order arrives by sync info, by state commands on EventBus and by the push
 * dialog's onOrderPush callback. Each of these paths shows or hides the status bar, the info view
 * and a once-per-second elapsed counter on timerHandler, and timerRunning keeps a second tick
 * chain from starting. The user's own queue entry is held in ChatRoomManager, and its seatType of
 * 10 or 20 decides which queue the controls act on. One-time guide overlays are queued in
 * guideModels2 and shown one after another.
 */
package com.briladex.play.chatroom.base.template;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.OrderPushListener;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.SeatUpQueues;
import com.briladex.play.chatroom.base.model.SyncInfoExtraModel;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.chatroom.base.view.MenuDialog;
import com.briladex.play.chatroom.base.view.OrderInfoView;
import com.briladex.play.chatroom.base.view.OrderStatusView;
import com.briladex.play.chatroom.base.view.OrderTimeView;
import com.briladex.play.chatroom.base.view.PendingAction;
import com.briladex.play.chatroom.base.view.order.OrderEvalDialog;
import com.briladex.play.chatroom.base.view.order.PushOrderDialog;
import com.briladex.play.chatroom.base.view.orderqueue.SeatQueueDialog;
import com.briladex.play.chatroom.base.view.orderqueue.callback.ActionListener;
import com.briladex.play.chatroom.base.view.orderqueue.service.ApplySeatEntity;
import com.briladex.play.chatroom.base.view.orderqueue.service.ApplySeatModel;
import com.briladex.play.chatroom.base.view.orderqueue.service.ApplySeatQueue;
import com.briladex.play.chatroom.base.view.orderqueue.service.OrderQueueService;
import com.briladex.play.chatroom.base.view.queue.CancelQueueDialog;
import com.briladex.play.chatroom.cmd.model.RoomOrderStateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatQueueNewCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatQueueUpdateCmdDataModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.CommonPresenter;
import com.briladex.play.corenet.network.respbean.CommonSkillsRespBean;
import com.briladex.play.corenet.network.respbean.OrderPushRespBean;
import com.briladex.play.guide.GuideIntroView;
import com.briladex.play.guide.GuidePreferences;
import com.briladex.play.guide.ViewModel;
import com.briladex.play.guide.shape.Focus;
import com.briladex.play.guide.shape.FocusGravity;
import com.briladex.play.model.CommonSkillModel;
import com.briladex.play.model.OrderPushModel;
import com.briladex.play.request.room.ActionRequest500009;
import com.briladex.play.request.room.ActionRequest500010;
import com.briladex.play.request.room.ActionRequest500011;
import com.briladex.play.request.room.ActionRequest500012;
import com.briladex.play.request.room.UserRoomRequest500401;
import com.briladex.play.sdk.event.HidenChatroomStateViewEvent;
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
 * Reached through this ARouter path; as an OrderPushListener it receives the result of the push
 * dialog opened from the send icon.
 */
@Route(path = "/go/chatroomorder/main")
public class ChatRoomOrderActivity extends ChatRoomActivity implements OrderPushListener {
    /**
     * wheatDot flags a new queue entry; it is hidden again when the queue dialog closes or when
     * refreshSyncState hides the queue area.
     */
    private ImageView orderSendIcon,wheatDot;
    private OrderTimeView orderTimeView;
    /**
     * applySeatView is shown only to users who are not privileged, as loadOfficialNotice decides
     * after every sync and queue change.
     */
    private View orderPushInfoView,applySeatView;
    /**
     * lianmaiIcon and onWheatText swap: while the user holds a queue entry the icon hides and the
     * text shows the 1-based queue position.
     */
    private ImageView lianmaiIcon;
    private View orderWheatView;
    private TextView onWheatText;
    private OrderStatusView orderStatusView;
    private OrderInfoView orderInfoView;
    /**
     * Filled on the first tap of the send icon and reused afterwards; also passed to
     * orderStatusView to render the order.
     */
    private ArrayList<CommonSkillModel> commonSkills;
    /**
     * Created in updateBanner, which init calls; onDestroy and every order path use it without a
     * null check.
     */
    private Handler timerHandler;
    /**
     * True while a tick chain is pending; the sync and state-command paths start a new chain only
     * when it is false.
     */
    private boolean timerRunning;
    /**
     * Set from sync info only for the host, from a push for anyone, and cleared by the hide event.
     */
    private OrderPushModel dispatchOrder;
    private View orderLayout;
    /**
     * Pending guide steps in display order; showEmojiPanel shows the head and removes it once it
     * closes.
     */
    private ArrayList<ViewModel> guideModels2;
    /**
     * True while a guide overlay is on screen, so a sync arriving mid-guide does not open a second
     * one.
     */
    private boolean guideShowing3;
    /**
     * Badge shown for 3000 ms after a successful queue request.
     */
    private TextView queueCountView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatroom_order;
    }

    @Override
    public String pageCode() {
        return "mx82";
    }

    /**
     * Runs the base setup, then finds the order and queue views, moves the order row, and attaches
     * every click handler.
     */
    @Override
    protected void init() {
        super.init();
        // Must precede anything that could post a tick, since timerHandler is used without a null
        // check.
        updateBanner();
        queueCountView = findViewById(R.id.queue_count);
        orderWheatView = findViewById(R.id.lay_order_wheat);
        wheatDot = findViewById(R.id.dot_wheat);
        orderSendIcon=findViewById(R.id.icon_order_send);
        // During a state 1 order the tap only warns; otherwise it fires the ActionRequest500012
        // event and starts the skill-loading flow.
        orderSendIcon.setOnClickListener(v->{
            if (null != dispatchOrder && dispatchOrder.getState() == 1) {
                ToastUtils.showToast("当前已经在派单状态");
                return ;
            }
            new ActionRequest500012().onEvent(mContext);
            requestPermissionThenExit();
        });
        applySeatView=findViewById(R.id.lay_applyseat);
        lianmaiIcon=findViewById(R.id.icon_room_lianmai);
        onWheatText=findViewById(R.id.tv_on_wheat);
        orderTimeView=findViewById(R.id.time_count);
        orderPushInfoView=findViewById(R.id.lay_order_push_info);
        orderInfoView=findViewById(R.id.lay_order_info);
        orderStatusView = findViewById(R.id.order_status);
        orderLayout=findViewById(R.id.lay_order);
        // The order's row joins the message area, above 快捷语 as its layout says; the message list and
        // its new-message tip end above it, so the row hides none of them.
        View orderRow = findViewById(R.id.lay_order_row);
        ((ViewGroup) orderRow.getParent()).removeView(orderRow);
        ((ViewGroup) findViewById(R.id.chatroom_root_view_bottom)).addView(orderRow);
        // Both views' layout params are cast to RelativeLayout params, so both must sit in a
        // RelativeLayout or the cast throws.
        for (int id : new int[]{R.id.messageListViewBottom, R.id.lay_new_message}) {
            ((RelativeLayout.LayoutParams) findViewById(id).getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.lay_order_row);
        }
        orderPushInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderDescPopup();
            }
        });
        // The list is final so the click lambda below can capture it; the menu always offers the
        // first entry and offers the second only when isAdminRole.
        final ArrayList<PendingAction> list = new ArrayList<>();
        PendingAction action=new PendingAction();
        action.text = "点单";
        // This entry applies for a seat through SeatRequests.applySeat.
        action.action=()->{
            loadBoxActivity();
        };
        list.add(action);

        if(isAdminRole()){
            action=new PendingAction();
            action.text = "试音";
            // This entry goes through SeatRequests.cancelApplySeat with the same success handling
            // as the first.
            action.action=()->{
                loadTableLists();
            };
            list.add(action);
        }


        // Behind the login guard, a user held in the type 20 queue gets the cancel dialog for type
        // 20, then type 10 likewise, and a user with no held entry gets the menu.
        applySeatView.setOnClickListener(v->{
            LoginGuard.requireLogin(v.getContext(),()->{
                if (checkFloatPermission()) {
                    showQueueDialog(mContext, 20, roomId);
                } else if (toggleEmojiPanel()) {
                    showQueueDialog(mContext, 10, roomId);
                } else {
                    MenuDialog.create(mContext, list).show();
                }
            });

        });
        // Fires the ActionRequest500009 event and opens the room's seat queue; closing the dialog
        // clears the new-entry dot.
        orderWheatView.setOnClickListener(v->{

            new ActionRequest500009().onEvent(mContext);
            SeatQueueDialog dialog = new SeatQueueDialog(v.getContext(), roomId);
            dialog.setOnDismissListener(dialogInterface->wheatDot.setVisibility(View.GONE));
            // The listener gets the picked queue entry, the room mode and a guest count; a null
            // entry is ignored and the dialog stays open.
            dialog.setSeatUpListener((seatQueue, roomMode, guestCountTmp)->{
                if (seatQueue == null) {
                    return;
                }
                dialog.dismiss();

                // Sent before the seat checks below, so it goes out even when a check rejects the
                // pick.
                UserRoomRequest500401 request500401 = new UserRoomRequest500401();
                request500401.setRoomId(roomId);
                request500401.setUid(seatQueue.uid);
                request500401.onEvent(mContext);

                // applyUser, hasBoss, roomMode and guestCount are inherited state set before
                // validation; each rejection resets only hasBoss and applyUser, and roomMode and
                // guestCount keep the new values.
                applyUser = seatQueue;
                hasBoss = !isFirstLoad;
                ChatRoomOrderActivity.this.roomMode = roomMode;
                guestCount = guestCountTmp;
                // Mode 10 needs currentGuest's seat open (seatStatus not 0); any other mode needs
                // at least one guest in guestAdapter with a non-zero seatStatus.
                if (roomMode != 10) {
                    ArrayList<ChatRoomGuest> list1 = guestAdapter.dataGetAll();
                    int size = ListUtils.size(list1);
                    boolean available = false;
                    // At least one guest seat has to be open already
                    for (int i = 0; i < size; i++) {
                        if (list1.get(i).seatStatus != 0) {
                            available = true;
                            break;
                        }
                    }
                    if (!available) {
                        hasBoss = false;
                        applyUser = null;
                        ToastUtils.showToast("请先开启嘉宾麦位");
                        return;
                    }

                    // Past the first load, hasBoss is true here; the method enables empty-seat
                    // selection on guestAdapter and returns without sending a seat request.
                    if (!isFirstLoad) {
                        guestAdapter.setEmptySeatEnabled(hasBoss);
                        return;
                    }
                } else {
                    if (currentGuest == null || currentGuest.seatStatus == 0) {
                        ToastUtils.showToast("请先开启老板麦位");
                        hasBoss = false;
                        applyUser = null;
                        return;
                    }
                }
                // Reached in mode 10 with an open boss seat, or in other modes on the first load;
                // -1 is passed as the last argument.
                requestSeatChange(v.getContext(), seatQueue.uid, roomMode, -1);
            });
            dialog.show();
        });

        // When isGrabOrder is set, the second menu action runs at startup.
        if(isGrabOrder) loadTableLists();
    }


    /**
     * Fires the ActionRequest500010 event, then behind runWithPermission applies for a seat, with
     * a loading dialog from start to finish. On success it finds the user's own entry in the
     * returned queue, stores it in ChatRoomManager and shows the position.
     */
    private void loadBoxActivity(){
        new ActionRequest500010().onEvent(mContext);
        runWithPermission(()->{
            SeatRequests.applySeat(mContext,roomId ,new ResultCallbackAdapter<ApplySeatEntity>(){
                @Override
                public void onStart() {
                    showBaseLoadingDialog();
                }

                @Override
                public void onFinish() {
                    dismissBaseLoadingDialog();
                }

                @Override
                public void onSuccess(ApplySeatEntity entity){
                    ApplySeatQueue seat=entity.getData();
                    if(seat==null) return;
                    ApplySeatModel applySeats=null;
                    int size = ListUtils.size(seat.seatQueue);
                    for (int i = 0; i < size; i++) {
                        ApplySeatModel model = seat.seatQueue.get(i);
                        // An entry with a uid of 0 or less never counts as the current user, even
                        // when getUid returns that same value.
                        if (model.uid > 0 && model.uid == UserSettings.getInstance().getUid()) {
                            applySeats = model;
                            break;
                        }
                    }
                    // If the user's entry is not in the returned queue, nothing is stored and the
                    // controls stay unchanged.
                    if(applySeats==null) return;
                    // The seat type lives on the queue, not the entry, so it is copied over;
                    // checkFloatPermission and toggleEmojiPanel read it later.
                    applySeats.seatType=seat.seatType;
                    ChatRoomManager.getInstance().setApplySeat(applySeats);
                    loadOfficialNotice();


                    // The badge's right margin is 33 dp, or 75 dp when icon_box is visible, which
                    // moves the badge further left.
                    int marL = 33;
                    if (findViewById(R.id.icon_box).getVisibility() == View.VISIBLE) {
                        marL = 75;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) queueCountView.getLayoutParams();
                    layoutParams.rightMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(marL);
                    queueCountView.setLayoutParams(layoutParams);
                    queueCountView.setVisibility(View.VISIBLE);
                    TaskUtils.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queueCountView.setVisibility(View.GONE);
                        }
                    }, 3000L);

                    lianmaiIcon.setVisibility(View.GONE);
                    onWheatText.setVisibility(View.VISIBLE);
                    // queueIndex is zero-based; the sum is computed before the string append, so
                    // an index of 2 shows "3".
                    onWheatText.setText(applySeats.queueIndex+1+"");
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showToast(msg);
                }
            });
        });
    }

    /**
     * Same flow as loadBoxActivity through cancelApplySeat and the ActionRequest500011 event,
     * except the badge margin is fixed at 75 dp whatever icon_box shows.
     */
    private void loadTableLists(){
        new ActionRequest500011().onEvent(mContext);
        runWithPermission(()->{
            SeatRequests.cancelApplySeat(mContext,roomId ,new ResultCallbackAdapter<ApplySeatEntity>(){
                @Override
                public void onStart() {
                    showBaseLoadingDialog();
                }

                @Override
                public void onFinish() {
                    dismissBaseLoadingDialog();
                }

                @Override
                public void onSuccess(ApplySeatEntity entity){
                    ApplySeatQueue seat=entity.getData();
                    if(seat==null) return;
                    ApplySeatModel applySeats=null;
                    int size = ListUtils.size(seat.seatQueue);
                    for (int i = 0; i < size; i++) {
                        ApplySeatModel model = seat.seatQueue.get(i);
                        if (model.uid > 0 && model.uid == UserSettings.getInstance().getUid()) {
                            applySeats = model;
                            break;
                        }
                    }
                    if(applySeats==null) return;
                    applySeats.seatType=seat.seatType;
                    ChatRoomManager.getInstance().setApplySeat(applySeats);
                    loadOfficialNotice();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) queueCountView.getLayoutParams();
                    layoutParams.rightMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(75.0F);
                    queueCountView.setLayoutParams(layoutParams);
                    queueCountView.setVisibility(View.VISIBLE);
                    TaskUtils.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queueCountView.setVisibility(View.GONE);
                        }
                    }, 3000L);

                    lianmaiIcon.setVisibility(View.GONE);
                    onWheatText.setVisibility(View.VISIBLE);
                    onWheatText.setText(applySeats.queueIndex+1+"");
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showToast(msg);
                }
            });
        });
    }

    /**
     * Builds the handler for the elapsed-order counter; a message with what 1 carries the elapsed
     * seconds in arg1.
     */
    private void updateBanner() {
        // Counts elapsed seconds of the dispatched order, re-posting itself once per second
        timerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Set on each tick, so the flag stays true while the chain lives, even if a
                    // path posted the first tick without setting it.
                    timerRunning = true;
                    int time = msg.arg1;
                    // Example: arg1 125 gives min 2 and sec 5, shown as 02：05; past 99 minutes the
                    // minutes take three digits.
                    int min1 = time / 60;
                    int sec1 = time % 60;
                    String minString = String.valueOf(min1);
                    String secString = String.valueOf(sec1);
                    minString = min1 < 10 ? "0" + minString : minString;
                    secString = sec1 < 10 ? "0" + secString : secString;
                    orderTimeView.setText("计时：" + minString + "：" + secString);
                    // The next tick carries arg1 + 1, so after seeding, the count advances by
                    // ticks, not by reading the clock again.
                    Message message = timerHandler.obtainMessage(1, msg.arg1 + 1, 0);
                    timerHandler.sendMessageDelayed(message, 1000);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The order timer reposts itself each second; it ends with the screen.
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the order from the held sync, not the dispatchOrder field, so members who are not the
     * host can open it too. Gender 1 and 2 get their own labels, and any other value shows no
     * preference.
     */
    private void showOrderDescPopup() {
        // Returns quietly when there is no sync data, no extra section or no dispatched order to describe.
        if (null == syncInfo || null == syncInfo.getExtra() || null == syncInfo.getExtra().getDispatchOrder()) {
            return;
        }
        OrderPushModel dispatchOrder = syncInfo.getExtra().getDispatchOrder();
        View orderDescView = LayoutInflater.from(mContext).inflate(R.layout.popup_order_desc, null);
        TextView gameName = orderDescView.findViewById(R.id.game_name);
        TextView orderGender = orderDescView.findViewById(R.id.order_gender);
        TextView orderDesc = orderDescView.findViewById(R.id.order_desc);
        gameName.setText(dispatchOrder.getSkillName());
        if (dispatchOrder.getGender() == 1) {
            orderGender.setText("男");
        } else if (dispatchOrder.getGender() == 2) {
            orderGender.setText("女");
        } else {
            orderGender.setText("男女不限");
        }

        orderDesc.setText(dispatchOrder.getDescrib());
        PopupWindow popupWindow = new PopupWindow(orderDescView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable together with outside touch lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        orderPushInfoView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(orderPushInfoView);
    }

    /**
     * After the base refresh, the queue area and send icon follow the host and room-type checks.
     * Users who are not privileged get their own position recomputed, then the apply area's
     * visibility is re-evaluated.
     */
    @Override
    protected void refreshSyncState(SyncinfoModel syncinfo) {
        super.refreshSyncState(syncinfo);
        if (isSelfHost() || isRoomTypeOneOrTen() || isRoomTypeTwo()) {
            orderWheatView.setVisibility(View.VISIBLE);
            orderSendIcon.setVisibility(View.VISIBLE);
        } else {
            orderWheatView.setVisibility(View.GONE);
            orderSendIcon.setVisibility(View.GONE);
            wheatDot.setVisibility(View.GONE);
        }
        if (!isPrivileged() && null != syncinfo && syncinfo.seatUpQueues != null) {
            // BOSS maps to seat type 10 and GUEST to 20; GUEST runs second, so if the user is in
            // both, the GUEST entry is the one left stored.
            updateSelfQueuePosition(syncinfo.seatUpQueues.get("BOSS"), 10);
            updateSelfQueuePosition(syncinfo.seatUpQueues.get("GUEST"), 20);
        }
        loadOfficialNotice();
    }

    /**
     * Sorts the sync's own list in place, earliest applyTime first, then stores the user's 1-based
     * position in a new ApplySeatModel. If the user is absent, the held entry is left untouched.
     */
    private void updateSelfQueuePosition(ArrayList<SeatUpQueues> queues, int type) {
        int queueIndex = -1;
        int size = ListUtils.size(queues);
        if (size <= 0) return;
        Collections.sort(queues, new Comparator<SeatUpQueues>() {
            @Override
            public int compare(SeatUpQueues upQueues, SeatUpQueues t1) {
                return compareByApplyTime(upQueues, t1);
            }

            public int compareByApplyTime(SeatUpQueues t1, SeatUpQueues t2) {
                // Example: apply times 300, 100 and 200 sort to 100, 200, 300, so the user at 300
                // gets position 3.
                return (t1.applyTime - t2.applyTime > 0) ? 1 : -1;
            }
        });
        for (int index = 0; index < size; index++) {
            SeatUpQueues rawData = queues.get(index);
            if (rawData == null) {
                continue;
            }
            if (rawData.uid == UserSettings.getInstance().getUid()) {
                // Already 1-based here, unlike the server indexes elsewhere, which get +1 when
                // shown; null entries are skipped but still take up an index.
                queueIndex = index + 1;
                ApplySeatModel applySeats = new ApplySeatModel();
                applySeats.seatType = type;
                applySeats.uid = rawData.uid;
                applySeats.queueIndex = queueIndex;
                ChatRoomManager.getInstance().setApplySeat(applySeats);
                break;
            }
        }
        // The text changes only when the user was found and a type 10 or 20 entry is held.
        if (queueIndex >0 && (checkFloatPermission() || toggleEmojiPanel())) {
            lianmaiIcon.setVisibility(View.GONE);
            onWheatText.setVisibility(View.VISIBLE);
            onWheatText.setText(""+queueIndex);
        }
    }

    /**
     * Hides the apply area for privileged users and shows it for everyone else.
     */
    private void loadOfficialNotice() {
        applySeatView.setVisibility(isPrivileged()?View.GONE:View.VISIBLE);
    }

    /**
     * After the base apply, the host's status bar follows whether the order is in state 1, and
     * every member's timer and info views follow the same state. The guide check runs at the end
     * of each sync.
     */
    @Override
    protected void applySyncinfo(SyncinfoModel syncinfoModel) {
        super.applySyncinfo(syncinfoModel);
        // dispatchOrder is updated only for the host, so other users keep whatever value they held
        // before.
        if (isSelfHost() && syncinfoModel.getExtra() != null) {
            dispatchOrder = syncinfoModel.getExtra().getDispatchOrder();
            if (dispatchOrder != null && dispatchOrder.getState() == 1) {
                orderStatusView.setVisibility(View.VISIBLE);
                orderStatusView.setOrder(dispatchOrder, commonSkills);
            } else {
                orderStatusView.setVisibility(View.GONE);
                orderStatusView.clearOrder();
            }
        } else {
            orderStatusView.setVisibility(View.GONE);
            orderStatusView.clearOrder();
        }
        if (syncinfoModel.getExtra() != null && syncinfoModel.getExtra().getDispatchOrder() != null && syncinfoModel.getExtra().getDispatchOrder().getState() == 1) {
            orderTimeView.setVisibility(View.VISIBLE);
            orderInfoView.setVisibility(View.VISIBLE);
            orderInfoView.playEnterAnimation();
            orderTimeView.playEnterAnimation();
            // Repeated syncs leave a running chain alone and let it continue from its own count.
            if (!timerRunning) {
                timerRunning = true;
                // Times are in milliseconds; example: currTime 1,000,000 and beginTime 925,000
                // give 75 s, shown as 01：15.
                int time = (int) ((syncinfoModel.currTime - syncinfoModel.getExtra().getDispatchOrder().getBeginTime()) / 1000);
                timerHandler.obtainMessage(1, time, 0).sendToTarget();

            }
        } else {
            orderTimeView.setVisibility(View.GONE);
            orderInfoView.setVisibility(View.GONE);
            // Drops the pending tick, which ends the chain.
            timerHandler.removeCallbacksAndMessages(null);
            timerRunning = false;
        }
        hideEmojiPanel();
    }

    /**
     * A seat change applies the held sync again, so the order a push brings or an end drops is kept
     * in it; else the host's order views would follow the sync from before the push or the end.
     */
    private void holdOrder(OrderPushModel order) {
        if (syncInfo == null) {
            return;
        }
        // An extra section is created when missing, so a pushed order can be held even in a sync
        // that had none.
        if (syncInfo.getExtra() == null) {
            syncInfo.setExtra(new SyncInfoExtraModel());
        }
        syncInfo.getExtra().setDispatchOrder(order);
    }

    /**
     * On the first call it fetches common skills behind a loading dialog and opens the skill
     * dialog once they arrive. An empty or failed reply only shows the server's message, so
     * commonSkills stays unset and the next tap fetches again; later taps reuse the cached list.
     */
    private void requestPermissionThenExit() {
        if (commonSkills == null || commonSkills.size() == 0) {
            showBaseLoadingDialog();
            CommonPresenter presenter = new CommonPresenter(MXApplication.get());
            presenter.appCommonSkills(new HttpCallback() {
                @Override
                public void onSuccess(Object t) {
                    handleCommonSkills((CommonSkillsRespBean) t);
                }

                private void handleCommonSkills(CommonSkillsRespBean respBean) {
                    dismissBaseLoadingDialog();
                    if (respBean != null && respBean.getData() != null && respBean.getData().size() > 0) {
                        commonSkills = respBean.getData();
                        showSkillDialog(ChatRoomOrderActivity.this, roomId);
                    } else {
                        if (respBean != null && respBean.getMessage() != null) ToastUtils.showToast(respBean.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    dismissBaseLoadingDialog();
                    if (error != null && error.getMessage() != null) ToastUtils.showToast(error.getMessage());
                }
            });
        } else {
            showSkillDialog(this, roomId);
        }
    }

    /**
     * Registers this activity as listener, so the dialog's result arrives in onOrderPush.
     */
    private void showSkillDialog(Context context, long roomId) {
        PushOrderDialog skillSelectDialog = new PushOrderDialog(context, roomId, commonSkills);
        skillSelectDialog.setListener(this);
        skillSelectDialog.show();
    }

    /**
     * Opens the cancel dialog for one queue type; on cancel it drops the held entry, restores the
     * icon and re-evaluates the apply area.
     */
    private void showQueueDialog(Context context, int queueType, long roomId) {
        CancelQueueDialog dialog = new CancelQueueDialog(context, queueType, roomId);
        dialog.setCancelListener(new ActionListener() {
            @Override
            public void onAction() {
                ChatRoomManager.getInstance().setApplySeat((ApplySeatModel) null);
                lianmaiIcon.setVisibility(View.VISIBLE);
                onWheatText.setVisibility(View.GONE);
                loadOfficialNotice();
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHidenChatroomStateViewEvent(HidenChatroomStateViewEvent event) {
        // Clears the held sync's order as well as the field, so a later re-apply of the sync does
        // not bring the order views back.
        dispatchOrder = null;
        holdOrder(null);
        if (orderStatusView != null) {
            orderStatusView.setVisibility(View.GONE);
            orderStatusView.clearOrder();
        }
        timerRunning = false;
        timerHandler.removeCallbacksAndMessages(null);
        orderTimeView.setVisibility(View.GONE);
        orderInfoView.setVisibility(View.GONE);
    }
    /**
     * Handles order state commands. State 1 shows the views and seeds the timer from the command's
     * own times; any other state resets the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRoomOrderStateCmdDataModel(RoomOrderStateCmdDataModel dataModel) {
        if (dataModel == null) {
            return;
        }
        if (dataModel.getState() == 1) {
            // Only the host has the order's status bar; every member sees the timer and order info,
            // as the sync shows them.
            if (isSelfHost()) {
                orderStatusView.setVisibility(View.VISIBLE);
                // The status bar uses the dispatchOrder field, not data carried by the command.
                orderStatusView.setOrder(dispatchOrder, commonSkills);
                // Clears everything pending on handler2, as onOrderPush also does.
                handler2.removeCallbacksAndMessages(null);
            }
            // The enter animations play only when both views are hidden, so a repeated state 1
            // command does not replay them.
            if (orderTimeView.getVisibility() != View.VISIBLE && orderInfoView.getVisibility() != View.VISIBLE) {
                orderTimeView.setVisibility(View.VISIBLE);
                orderInfoView.setVisibility(View.VISIBLE);
                orderTimeView.playEnterAnimation();
                orderInfoView.playEnterAnimation();
            }
            if (!timerRunning) {
                timerRunning = true;
                int time = (int) ((dataModel.getCurrTime() - dataModel.getBeginTime()) / 1000);
                timerHandler.obtainMessage(1, time, 0).sendToTarget();
            }
        } else {
            if(dataModel.getState() == 2 ){
                // On the end state, only the user whose uid equals the command's boss uid gets the
                // evaluation dialog for that order id.
                if(UserSettings.getInstance().getUid() == dataModel.getBossUid()){
                    new OrderEvalDialog(this, dataModel.getId()).show();
                }
            }
            // Any state other than 1, including the end state 2, resets the order
            // views through the same path as the hide event; passing null is fine because the
            // handler never reads its argument.
            handleHidenChatroomStateViewEvent(null);
        }
    }

    /**
     * Reloads the user's position in the queue type named by the command; the text changes only
     * while a type 10 or 20 entry is held, showing the zero-based index plus 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSeatQueueUpdateCmdDataModel(SeatQueueUpdateCmdDataModel dataModel) {
        if (dataModel == null) {
            return;
        }
        SeatRequests.loadOwnQueue(this, roomId, dataModel.seatType, new ResultCallbackAdapter<OrderQueueService.OwnQueueEntity>() {
            @Override
            public void onSuccess(OrderQueueService.OwnQueueEntity entity) {
                if (entity == null || entity.getData() == null) {
                    return;
                }
                if (toggleEmojiPanel() || checkFloatPermission()) {
                    lianmaiIcon.setVisibility(View.GONE);
                    onWheatText.setVisibility(View.VISIBLE);
                    onWheatText.setText(""+(entity.getData().queueIndex+1));
                }
            }
        });
    }

    /**
     * Shares the name with the method above; EventBus picks subscribers by parameter type, so each
     * one gets only its own command class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSeatQueueUpdateCmdDataModel(SeatQueueNewCmdDataModel dataModel) {
        if (dataModel == null) {
            return;
        }
        wheatDot.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the push dialog. A state 1 order shows the status, time and info views and
     * restarts the count; any other state hides the status, time and info views and clears
     * handler2.
     */
    @Override
    public void onOrderPush(OrderPushRespBean respBean) {
        if (respBean == null || !respBean.hasData()) {
            return;
        }
        dispatchOrder = respBean.getData().getOrder();
        holdOrder(dispatchOrder);
        if (dispatchOrder != null && dispatchOrder.getState() == 1) {
            orderStatusView.setVisibility(View.VISIBLE);
            orderStatusView.setOrder(dispatchOrder, commonSkills);
            orderTimeView.setVisibility(View.VISIBLE);
            // Enter animations play only when the info view was hidden.
            if (orderInfoView.getVisibility() != View.VISIBLE) {
                orderTimeView.setVisibility(View.VISIBLE);
                orderInfoView.setVisibility(View.VISIBLE);
                orderTimeView.playEnterAnimation();
                orderInfoView.playEnterAnimation();
            }
            handler2.removeCallbacksAndMessages(null);
            // Unlike the sync and state-command paths, a push always restarts the count from the
            // server's elapsed time without checking timerRunning; a running tick chain is dropped
            // first, so only one counts.
            timerRunning = true;
            int time = (int) ((respBean.getData().getCurrTime() - respBean.getData().getOrder().getBeginTime()) / 1000);
            timerHandler.removeMessages(1);
            timerHandler.obtainMessage(1, time, 0).sendToTarget();
        } else {
            orderStatusView.setVisibility(View.GONE);
            orderStatusView.clearOrder();
            orderTimeView.setVisibility(View.GONE);
            orderInfoView.setVisibility(View.GONE);
            handler2.removeCallbacksAndMessages(null);
        }
    }

    /**
     * True when the held queue entry belongs to the type 20 queue, the one filled from GUEST in
     * the sync.
     */
    private boolean checkFloatPermission() {
        ApplySeatModel applySeat = ChatRoomManager.getInstance().getApplySeat();
        return null != applySeat && applySeat.seatType == 20;
    }

    /**
     * True when the held queue entry belongs to the type 10 queue, the one filled from BOSS in the
     * sync.
     */
    private boolean toggleEmojiPanel() {
        ApplySeatModel applySeat = ChatRoomManager.getInstance().getApplySeat();
        return null != applySeat && applySeat.seatType == 10;
    }

    /**
     * Once a seat is taken, the held queue entry is dropped and the join icon returns; the
     * position argument is not read.
     */
    @Override
    protected void onSeatSelected(int position) {
        ChatRoomManager.getInstance().setApplySeat((ApplySeatModel) null);
        lianmaiIcon.setVisibility(View.VISIBLE);
        onWheatText.setVisibility(View.GONE);
    }

    /**
     * Takes the same event class as handleRoomOrderStateCmdDataModel, so EventBus delivers each
     * state command to both. This one passes to the base only commands whose room id matches
     * neither this screen's roomId nor ChatRoomManager's current room.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDispatchOrderListModel(RoomOrderStateCmdDataModel dataModel) {
        if (dataModel == null) {
            return;
        }
        if (dataModel.getRoomId() == roomId) {
            return;
        }
        if (ChatRoomManager.getInstance().getChatRoom() != null
                && ChatRoomManager.getInstance().getChatRoom().chatRoomInfo != null
                && ChatRoomManager.getInstance().getChatRoom().chatRoomInfo.roomId == dataModel.getRoomId()) {
            return;
        }
        super.handleDispatchOrderListModel(dataModel);
    }

    /**
     * Only tags the guest's seatType: 10 for room mode 0 and 20 for any other mode.
     */
    @Override
    protected void onGuestClick(ChatRoomGuest usersBean, int roomMode) {
        if (roomMode == 0) {
            usersBean.seatType = 10;
        } else {
            usersBean.seatType = 20;
        }
    }

    /**
     * Queues each guide step once per install, and only while its target is visible; the
     * preference flag is set when the step is queued, so it is never queued twice.
     */
    private void hideEmojiPanel() {
        if (null == guideModels2) {
            guideModels2 = new ArrayList<>();
        }
        if (!GuidePreferences.getInstance().isRoomOrderOrder() && orderLayout.getVisibility() == View.VISIBLE) {
            GuidePreferences.getInstance().setRoomOrderOrder(true);
            ViewModel viewModel = new ViewModel();
            viewModel.setTarget(orderLayout);
            View view = View.inflate(ChatRoomOrderActivity.this, R.layout.view_guide_info, null);
            ImageView imageView = view.findViewById(R.id.img_guide_tips);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.rightMargin = ScreenUtils.dpToPx(ChatRoomOrderActivity.this, 30);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.order_order_tips);
            viewModel.setInfo(view);
            viewModel.setRadius(30);
            viewModel.setPadding(10);
            viewModel.setId(1);
            guideModels2.add(viewModel);
        }
        if (!GuidePreferences.getInstance().isRoomOrderGuest() && guestList.getVisibility() == View.VISIBLE) {
            // If the guest list has no first child yet, the flag stays unset and the step is tried
            // again on the next sync.
            View item = guestList.getChildAt(0);
            if (item != null) {
                GuidePreferences.getInstance().setRoomOrderGuest(true);
                ViewModel viewModel = new ViewModel();
                viewModel.setTarget(item);
                View view = View.inflate(ChatRoomOrderActivity.this, R.layout.view_guide_info, null);
                ImageView imageView = view.findViewById(R.id.img_guide_tips);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // The guest tip aligns from the left with a 15 dp margin instead of to the
                // parent's right edge.
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.leftMargin = ScreenUtils.dpToPx(ChatRoomOrderActivity.this, 15);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.order_guest_tips);
                viewModel.setInfo(view);
                viewModel.setRadius(30);
                viewModel.setId(2);
                guideModels2.add(viewModel);
            }

        }
        showEmojiPanel();
    }

    /**
     * Shows the head of guideModels2; when that overlay closes, the step is removed, the flag is
     * cleared and the method recurses to the next step, stopping when the list is empty.
     */
    private void showEmojiPanel() {
        if (guideShowing3) {
            return;
        }
        final ViewModel first = ListUtils.first(guideModels2);
        if (first == null) {
            return;
        }
        guideShowing3 = true;
        new GuideIntroView.Builder(ChatRoomOrderActivity.this)
                .withFocusGravity(FocusGravity.CENTER)
                .withFocus(Focus.MINIMUM)
                .withViewModel(first)
                .withListener((view) -> {
                    guideModels2.remove(first);
                    guideShowing3 = false;
                    showEmojiPanel();
                }).show();
    }
}
