/*
 * Runs the message panel of a one-to-one chat: it inflates its layout, wires the message list,
 * input bar, gift button, floating pending-order badge and skill-game view, and feeds IM traffic
 * into a ChatMessageListManager. bindSession has to run before messages can be received or sent.
 * It creates the manager once, registers the NIM receive and status observers, and passes the
 * manager to the input and skill-game views. Incoming messages are filtered to the bound P2P
 * session, sorted by time and appended. Order messages and order events reload the running orders,
 * and that reload's callback refills orderList and the badge, which cycles through pending orders
 * on each click.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.chatroom.event.OnMessageScrollEvent;
import com.briladex.play.chatroom.event.OrderStatusChangeEvent;
import com.briladex.play.chatroom.model.BaseAskGiftModel;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.nim.uikit.common.CommonUtil;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.view.appfloat.FloatClickListener;
import com.briladex.play.common.view.appfloat.FloatingMoveView;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.utils.ListUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgDataView extends RelativeLayout {

    /**
     * Used to filter incoming and status-updated messages, and passed to the manager and input
     * view; it stays null until bindSession.
     */
    private String sessionId;
    private long targetId;
    private ImageView giftButton;
    private RecyclerView msgList;
    private MsgPromptView promptView;
    private MsgInputView inputView;
    private ChatMessageListManager msgListHelper;
    private AudioAnimView audioAnimView;
    private UnOrderView unOrderView;
    private SkillGameView skillGameView;
    private View msgInfoView;
    private AppBarLayout appBarLayout;
    private View cslLayout;
    /**
     * True while the NIM observers are registered, so unregisterObservers only unregisters when
     * registration is active.
     */
    private boolean observing;
    /**
     * Replaced wholesale by the manager's order callback; orderIndex keeps the badge's next jump
     * target between clicks and wraps back to zero.
     */
    private ArrayList<OrderCenterModel> orderList;
    private int orderIndex = 0;

    public MsgDataView(Context context) {
        this(context, null);
    }

    public MsgDataView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The layout must be inflated before initViews, because every findViewById there looks up
        // a child of this layout.
        inflate(context,R.layout.lay_msg_view,this);
        initViews();
    }

    /**
     * Returns whatever the input view reports, so the host can tell whether this view consumed the
     * key event.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent){
        return inputView.handleBackPressed(keyCode,keyEvent);
    }

    public void unregisterObservers(){
        if(observing){
            registerObservers(false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(inputView != null) {
            inputView.handleImageResult(requestCode, resultCode, data);
        }
    }

    private void initViews() {
        giftButton = (ImageView) findViewById(R.id.gift_button);
        msgList = (RecyclerView) findViewById(R.id.msg_list);
        promptView = (MsgPromptView) findViewById(R.id.lay_msg_prompt);
        inputView = (MsgInputView) findViewById(R.id.msg_input);
        audioAnimView = (AudioAnimView) findViewById(R.id.lay_audio_anim);
        unOrderView = (UnOrderView) findViewById(R.id.lay_order_num);
        skillGameView = (SkillGameView) findViewById(R.id.lay_skill_game);
        msgInfoView = findViewById(R.id.lay_msg_info);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        cslLayout = findViewById(R.id.csl_layout);

        // Lets the input view drive the audio animation and the skill-game panel itself.
        inputView.setAudioAnimView(audioAnimView);
        inputView.setSkillGameView(skillGameView);

        msgList.setLayoutManager(new LinearLayoutManager(getContext()));
        msgList.requestDisallowInterceptTouchEvent(true);
        msgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or settling scroll closes the input panels and broadcasts a scroll
                // event on the default EventBus; a return to idle does nothing.
                if(newState != RecyclerView.SCROLL_STATE_IDLE){
                    inputView.hideAllPanels();


                    EventBus.getDefault().post(new OnMessageScrollEvent());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        msgList.setOverScrollMode(OVER_SCROLL_NEVER);

        // The gift button is shown only when the setting equals 1; any other value hides it.
        if(AppSettings.getInstance().getGiftSwitch() == 1) {
            giftButton.setVisibility(VISIBLE);
        } else {
            giftButton.setVisibility(GONE);
        }
        giftButton.setOnClickListener(v -> inputView.toggleGiftPanel());

        // Each click jumps to the next pending order and shows its skill image
        unOrderView.setMagnetViewListener(new FloatClickListener() {
            @Override
            public void onClick(FloatingMoveView floatingView) {
                int count = ListUtils.getSize(orderList);
                if (count > 0) {
                    // Resets the index in case the order list shrank since the last click.
                    if(count <=orderIndex){
                        orderIndex=0;
                    }

                    OrderCenterModel orderCenterModel = ListUtils.getItem(orderList, orderIndex);
                    if(orderCenterModel!=null){
                        // msgListHelper is non-null here, because orderList is only set by the
                        // manager's own callback.
                        msgListHelper.loadUntilOrderVisible(orderCenterModel.getOrderId());
                    }

                    orderIndex++;

                    if(count <=orderIndex){
                        orderIndex=0;
                    }
                    // After advancing, the badge shows the order the next click will jump to.
                    // Example: with 3 orders and orderIndex 2, the click jumps to order 2, the
                    // index becomes 3 and wraps to 0, and order 0's image is shown.
                    orderCenterModel=ListUtils.getItem(orderList, orderIndex);

                    unOrderView.loadImage(orderCenterModel.getSkillImg());
                }
            }
        });
    }

    public void setInputEnabled(boolean enable) {
        if (inputView != null) {
            inputView.notifySkillGameVisibility(enable);
        }
    }

    /**
     * Later calls update the ids and reload the user card, but the manager is built only on the
     * first call, with the first call's ids.
     */
    public void bindSession(long targetId, String sessionId) {
        this.sessionId = sessionId;
        this.targetId = targetId;
        skillGameView.loadUserCard(targetId);
        if (msgListHelper == null) {
            msgListHelper = new ChatMessageListManager(getContext(), targetId, sessionId, msgList, promptView);
            skillGameView.setHelper(msgListHelper);
            // A non-empty list shows the badge with the count and the first order's image; an
            // empty list hides the badge.
            msgListHelper.setOrderListCallback(list -> {
                orderList = list;
                int count = ListUtils.getSize(list);
                if (count > 0) {
                    unOrderView.setVisibility(View.VISIBLE);
                    unOrderView.setOrderNum(count + "个未处理订单");
                    OrderCenterModel orderCenterModel = ListUtils.getItem(list, 0);
                    unOrderView.loadImage(orderCenterModel.getSkillImg());
                } else {
                    unOrderView.setVisibility(View.GONE);
                }
            });
        }
        registerObservers(true);
        inputView.setTargetInfo(targetId, sessionId);
        inputView.setMsgListHelper(msgListHelper);
        // Loading the running orders is what eventually fires the order-list callback above.
        msgListHelper.loadRunningOrders();
    }
    /**
     * One flag and one boolean cover both observers, so they are always registered or unregistered
     * together.
     */
    private void registerObservers(boolean enable){
        observing = enable;
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(receiveObserver,enable);
        service.observeMsgStatus(msgStatusObserver, enable);
    }

    /**
     * Status updates for messages of this session replace the stored copy of the message and
     * redraw its row.
     */
    private Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            if(isCurrentSessionMessage(imMessage))
            {
                refreshMessage(imMessage);
            }
        }
    };

    Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            onReceiveMessages(imMessages);
        }
    };

    private void onReceiveMessages(List<IMMessage> imMessages)
    {
        // setHasIncoming is set for any non-empty batch, even one with no message from this
        // session.
        if(CommonUtil.isEmpty(imMessages))
        {
            return;
        }
        msgListHelper.setHasIncoming(true);
        boolean needRefresh = false, isOrderMsg = false;
        // Sized to the batch, since at most every message in it belongs to this session.
        List<IMMessage> currentSessionMessages = new ArrayList<>(imMessages.size());
        for(IMMessage imMessage : imMessages)
        {
            if(isCurrentSessionMessage(imMessage))
            {
                currentSessionMessages.add(imMessage);
                needRefresh = true;
                if (imMessage.getMsgType()== MsgTypeEnum.custom) {
                    BaseCustomMsgModel model = JSON.parseObject(imMessage.getAttachStr(), BaseCustomMsgModel.class);
                    // custom message type carrying an order
                    if (model != null && model.getType() == 10022941) {
                        // For order-carrying custom messages, the cached detail for that order id
                        // is removed before the running orders are reloaded below.
                        ChatOrderModel chatOrderModel = FastJson.parse(model.getData(), ChatOrderModel.class);
                        isOrderMsg = true;
                        if (chatOrderModel != null) {
                            msgListHelper.removeOrderDetail(chatOrderModel.getOrderId());
                        }
                    }
                }
                needRefresh = true;
            }
        }
        if(needRefresh)
        {
            // Sorting ascending by time means the manager receives the batch in chronological
            // order.
            sortMessagesByTime(currentSessionMessages);
            msgListHelper.addMessages(currentSessionMessages);
        }
        if(isOrderMsg) {
            // Reloads the orders once per batch, however many order messages the batch held.
            msgListHelper.loadRunningOrders();
        }
    }

    private void refreshMessage(IMMessage imMessage) {
        // Messages whose uuid is not in the list, or whose position is out of range, are ignored.
        int index = msgListHelper.findMessagePositionByUuid(imMessage.getUuid());
        if (index >= 0 && index < msgListHelper.getMessageCount()) {
            msgListHelper.setMessage(index, imMessage);

            List<IMMessage> messages = new ArrayList<>(1);
            messages.add(imMessage);
            msgListHelper.updateTimeTips(messages, false, true);
            msgListHelper.refreshItem(index);
        }
    }

    private boolean isCurrentSessionMessage(IMMessage imMessage)
    {
        // Matches only P2P messages whose session id equals the bound one; group messages, null
        // ids, and any message before bindSession are all excluded.
        return imMessage.getSessionType() == SessionTypeEnum.P2P
                && imMessage.getSessionId() != null
                && imMessage.getSessionId().equals(sessionId);
    }

    private void sortMessagesByTime(List<IMMessage> msgList) {
        if (msgList.size() == 0) {
            return;
        }
        Collections.sort(msgList, (o1, o2) -> {
            // The comparator uses the sign of the long difference instead of casting it to int. A
            // gap of 5,000,000,000 ms cast to int would wrap to a wrong value.
            long time = o1.getTime() - o2.getTime();
            return time == 0 ? 0 : (time < 0 ? -1 : 1);
        });
    }



    public void sendMessage(IMMessage message)
    {
        // Each send gets its own callback bound to the current manager.
        ChatMessageFactory.sendMessage2(message, new MessageSendCallback(msgListHelper));
    }

    public void sendAskGift(BaseAskGiftModel model)
    {
        ChatMessageFactory.createAskGiftMessage(sessionId, model, new MessageSendCallback(msgListHelper));
    }

    /**
     * Reloads the orders and adds the event's message only if the list lacks it; it does nothing
     * before bindSession.
     */
    public void onOrderMessage(ChatOrderModel event) {
        if (msgListHelper != null) {

            msgListHelper.loadRunningOrders();

            msgListHelper.addMessageIfAbsent(event.getMsg());
        }
    }

    /**
     * Status changes and evaluations both drop the cached detail for the order and then reload the
     * running orders; refreshMessages checks for null itself.
     */
    public void onOrderStatusChanged(OrderStatusChangeEvent event) {
        if (event != null && msgListHelper != null) {
            msgListHelper.removeOrderDetail(event.getOrderId());
        }
        refreshMessages();
    }

    public void onOrderEvaluated(OrderEvalEvent event) {
        if (event != null && msgListHelper != null) {
            msgListHelper.removeOrderDetail(event.getOrderId());
        }
        refreshMessages();
    }

    /**
     * A finished order only triggers a reload of the running orders.
     */
    public void onOrderFinished(OrderFinish event) {

        refreshMessages();
    }

    /**
     * Reloads only the running-order list through the manager; its callback then updates the
     * badge, and the message list itself is not reloaded.
     */
    public void refreshMessages() {
        if (msgListHelper != null) {
            msgListHelper.loadRunningOrders();
        }

    }

    public void showSkillGame(long orderId, String orderNo, ArrayList<UserSkillLabelsModel> labelList, ArrayList<SkillCardModel> cardList) {
        // The gap is the bottom edge of the info view within its parent, its y plus its height; y
        // = 120.5 and height 200 give 320 after truncation.
        unOrderView.setGapHeight((int) (msgInfoView.getY() + msgInfoView.getHeight()));
        skillGameView.bindData(orderId, orderNo, appBarLayout, cslLayout, labelList, cardList);
    }
}
