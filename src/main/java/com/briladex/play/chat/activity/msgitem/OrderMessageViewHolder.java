/*
 * Renders a chat message that carries an order as a card showing price, times, refund and rating
 * details, plus up to two action buttons that depend on the order's state and on whether the
 * current user is the order's tuid. bind parses the message attachment into a ChatOrderModel and
 * looks up order data from the listener, first as an OrderCenterModel and then as an order detail
 * bean. If neither is cached it shows a loading state and asks the listener to load the detail.
 * updateOrderView copies the status fields from whichever model was found, and updateActionButtons
 * picks one show…State method from them. Each button starts a network call through OrderPresenter
 * or opens a dialog or activity. After a successful call the holder usually asks the listener to
 * reload running orders and creates an order-id message for the session.
 */
package com.briladex.play.chat.activity.msgitem;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.action.social.SocialAction1203;
import com.briladex.play.action.social.SocialAction1302;
import com.briladex.play.action.social.SocialAction1303;
import com.briladex.play.action.social.SocialTypeAction0000;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.OrderCommentActivity;
import com.briladex.play.activity.feedback.FeedbackActivity;
import com.briladex.play.activity.order.OrderDetailActivity;
import com.briladex.play.activity.order.OrderDetailTakeActivity;
import com.briladex.play.activity.order.commit.OrderCommitDialog;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chat.view.ChatOrderModel;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.common.model.UserDetailModel;
import com.briladex.play.common.util.OrderIconUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.corenet.network.respbean.ReOrderRespBean;
import com.briladex.play.dialog.OrderDetailDialog;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Everything outside the views goes through the inherited listener: the order caches, the loading
 * dialog, the session and user ids, and reloading running orders.
 */
public class OrderMessageViewHolder extends BaseMessageViewHolder {
    /**
     * Uid of the order's tuid side, copied in updateOrderView. It is compared with the logged-in
     * uid to choose which button set to show: that side gets accept, refuse, start-service and
     * finish-service actions. It stays 0 until order data has been bound, and the card click uses
     * that 0 to do nothing.
     */
    private long tuid;
    /**
     * These five status codes are copied from the current order model and are read only by
     * updateActionButtons to pick the displayed state.
     */
    private int orderStatus;
    private int customerStatus;
    private int payStatus;
    private int masterStatus;
    private int totalStatus;

    private TextView timeText;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private ProgressBar progress;
    private View alertView;
    private LinearLayout msgBody;
    private View contentLayout;
    private View rootLayout;

    private View dataLayout;
    private StateView stateView;
    private TextView stateText;
    private RoundedImageView picImage;
    private TextView nameText;
    private TextView numText;
    private TextView moneyText;
    private TextView orderTimeText;
    private TextView completeTimeText;
    private View refundLayout;
    private TextView reasonText;
    private TextView reasonDescText;
    private View commentLayout;
    private TextView scoreServiceText;
    private TextView scoreSoundText;
    private TextView scoreSkillText;
    private TextView nodeText;
    private RecyclerView picRecycler;
    private View buttonLayout;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView numIcon;

    /**
     * Exactly one of these two order sources feeds the view. orderCenter wins when the listener
     * has it cached, and orderDetail is used otherwise. chatOrder supplies the order id that every
     * action and navigation uses.
     */
    private OrderCenterModel orderCenter;
    private ChatOrderModel chatOrder;
    private OrderDetailRespBean.DataBean orderDetail;

    /**
     * All child views are looked up once here so that bind, which runs each time the recycled view
     * is reused, only updates their contents.
     */
    public OrderMessageViewHolder(ChatMessageListManager listener, View view) {
        super(listener, view);

        timeText = view.findViewById(R.id.tv_time);
        avatarLeft = view.findViewById(R.id.avatar_left);
        avatarRight = view.findViewById(R.id.avatar_right);
        progress = view.findViewById(R.id.msg_progress);
        alertView = view.findViewById(R.id.msg_alert);
        msgBody = view.findViewById(R.id.lay_msg_body);
        contentLayout = view.findViewById(R.id.lay_content);
        rootLayout = view.findViewById(R.id.lay_root);
        dataLayout = view.findViewById(R.id.lay_data);
        stateView = view.findViewById(R.id.stateView);
        stateText = view.findViewById(R.id.tv_state);
        picImage = view.findViewById(R.id.img_pic);
        nameText = view.findViewById(R.id.tv_name);
        numText = view.findViewById(R.id.tv_num);
        moneyText = view.findViewById(R.id.tv_money);
        orderTimeText = view.findViewById(R.id.tv_order_time);
        completeTimeText = view.findViewById(R.id.tv_complete_time);
        refundLayout = view.findViewById(R.id.lay_refund);
        reasonText = view.findViewById(R.id.tv_reason);
        reasonDescText = view.findViewById(R.id.tv_reason_desc);
        commentLayout = view.findViewById(R.id.lay_comment);
        scoreServiceText = view.findViewById(R.id.tv_score_service);
        scoreSoundText = view.findViewById(R.id.tv_score_sound);
        scoreSkillText = view.findViewById(R.id.tv_score_skill);
        nodeText = view.findViewById(R.id.tv_node);
        picRecycler = view.findViewById(R.id.recycler_pic);
        buttonLayout = view.findViewById(R.id.lay_btn);
        leftButton = view.findViewById(R.id.btn_order_left);
        rightButton = view.findViewById(R.id.btn_order_right);
        numIcon = view.findViewById(R.id.icon_num);
    }

    /**
     * The shared avatar, time, send-status, gravity and avatar-click bindings from the base holder
     * run first. Then the bubble background is chosen and the order card is filled. If the
     * attachment carries no order, the method returns after the shared bindings and leaves the
     * card untouched.
     */
    @Override
    public void bind(int position, IMMessage msg) {
        bindAvatars(avatarLeft, avatarRight, msg);
        bindTime(timeText, msg);
        bindSendStatus(progress, alertView, msg);
        bindBodyGravity(msgBody,msg);
        bindAvatarClicks(avatarLeft, avatarRight, msg);

        // Tapping the send-status alert is ignored for messages flagged as in the blacklist; any
        // other message is passed on to handleMessageClick.
        alertView.setOnClickListener((view) -> {
            if (msg.isInBlackList()) {
                return;
            }
            handleMessageClick(msg);
        });

        // Inbound messages use the left-hand bubble background and outbound ones the right-hand
        // one. Both branches set it because the view is recycled between message directions.
        if(isInbound(msg)) {
            rootLayout.setBackgroundResource(R.drawable.bg_message_left);
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_message_right2);
        }

        // The attachment JSON is parsed as a command envelope, and its data string is parsed as a
        // ChatOrderModel only when the envelope's type equals this constant.
        BaseCmdModel baseCmd = FastJson.parse(msg.getAttachStr(), BaseCmdModel.class);
        if (baseCmd != null && baseCmd.getType() == 10022940) {
             chatOrder = FastJson.parse(baseCmd.getData(), ChatOrderModel.class); //自定义消息布局数值解析
        }
        // Without an order model there is no order id to look up, so the card is not populated.
        if(chatOrder == null) {
            return;
        }
        // Lookup order: the listener's OrderCenterModel for this id comes first; the detail bean
        // is consulted only when that is null.
        orderCenter = listener.getOrderCenterModel(chatOrder.getOrderId());

        if(orderCenter != null) {
            stateView.hide();
            dataLayout.setVisibility(View.VISIBLE);
            updateOrderView();
        } else {
            orderDetail = listener.getOrderDetail(chatOrder.getOrderId());
            if(orderDetail != null) {
                stateView.hide();
                dataLayout.setVisibility(View.VISIBLE);
                updateOrderView();
            } else {
                // Neither cache has the order, so the state view shows loading and the data layout
                // is hidden. The listener is asked to fetch the detail, and is passed the message
                // and the message's direction.
                stateView.showLoading();
                dataLayout.setVisibility(View.GONE);
                listener.loadOrderDetail(msg, chatOrder.getOrderId(), isInbound(msg));
            }
        }
    }

    /**
     * Fills the card from orderCenter when present, otherwise from orderDetail. Both branches end
     * in updateActionButtons, which reads the status fields set here, so those fields must be
     * assigned first. The card click listener is installed at the end in either case.
     */
    private void updateOrderView() {
        if(orderCenter != null) {
            tuid = orderCenter.getTuid();
            orderStatus = orderCenter.getOrderStatus();
            customerStatus = orderCenter.getCustomerStatus();
            payStatus = orderCenter.getPayStatus();
            masterStatus = orderCenter.getMasterStatus();
            totalStatus = orderCenter.getTotalStatus();

            // Skill image and title. The per-unit price comes straight from the model's present
            // price, followed by the unit label.
            GlideUtils.loadImgFromUrl(picImage.getContext(), orderCenter.getSkillImg(), picImage);
            nameText.setText(orderCenter.getSkillName() + "(" + orderCenter.getPresentPrice() + "毛球/" + orderCenter.getUnit() + ")");
            numText.setText("共" + orderCenter.getOrderNum() + "单");
            // The total shown is order price minus ticket price; for example, an order price of 30
            // with a ticket price of 5 displays 25.
            moneyText.setText("合计: " + (orderCenter.getOrderPrice() - orderCenter.getTicketPrice()) + "毛球");
            // Both timestamps are formatted with the same date-time pattern. Whether the
            // completion time is visible is decided later by the chosen state.
            orderTimeText.setText("下单时间: " + DateUtils.formatDate(orderCenter.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            completeTimeText.setText("完成时间: " + DateUtils.formatDate(orderCenter.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
            reasonText.setText(orderCenter.getRefundReason());
            reasonDescText.setText(orderCenter.getRefundNote());
            // An index above 0 shows a badge drawn by OrderIconUtils for that index; 0 or less
            // hides the badge so a recycled view does not keep an old one.
            if (orderCenter.getIndex() > 0) {
                numIcon.setVisibility(View.VISIBLE);
                OrderIconUtils.showOrderIcon(numIcon.getContext(), numIcon, orderCenter.getIndex());
            } else {
                numIcon.setVisibility(View.GONE);
            }
            updateActionButtons();
        } else if(orderDetail != null) {
            // The detail bean path never shows the index badge.
            numIcon.setVisibility(View.GONE);
            tuid = orderDetail.getTuid();
            orderStatus = orderDetail.getOrderStatus();
            customerStatus = orderDetail.getCustomerStatus();
            payStatus = orderDetail.getPayStatus();
            masterStatus = orderDetail.getMasterStatus();
            totalStatus = orderDetail.getTotalStatus();

            GlideUtils.loadImgFromUrl(picImage.getContext(), orderDetail.getSkillImg(), picImage);
            // The per-unit price is derived as order price divided by order number; for example,
            // 90 over 3 orders shows 30 per unit.
            nameText.setText(orderDetail.getSkillName() + "(" + orderDetail.getOrderPrice() / orderDetail.getOrderNum() + "毛球/" + orderDetail.getUnit() + ")");
            numText.setText("共" + orderDetail.getOrderNum() + "单");
            moneyText.setText("合计: " + (orderDetail.getOrderPrice() - orderDetail.getTicketPrice()) + "毛球");
            orderTimeText.setText("下单时间: " + DateUtils.formatDate(orderDetail.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            completeTimeText.setText("完成时间: " + DateUtils.formatDate(orderDetail.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
            reasonText.setText(orderDetail.getRefundReason());
            reasonDescText.setText(orderDetail.getRefundNote());
            // Only the detail bean path fills the three star scores, the evaluation text and the
            // image strip used by the rated state's comment layout.
            scoreServiceText.setText("服务: " + orderDetail.getServiceStar());
            scoreSoundText.setText("声音: " + orderDetail.getVoiceStar());
            scoreSkillText.setText("技术: " + orderDetail.getSkillStar());
            nodeText.setText(orderDetail.getEvalContent());
            // A new horizontal layout manager and a new PicGridAdapter over the bean's image list
            // are set on every bind.
            picRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
            picRecycler.setAdapter(new PicGridAdapter(getContext(), orderDetail.getImageList()));

            updateActionButtons();
        }
        // Tapping the card opens the order page once tuid is known. When the current user is the
        // tuid, OrderDetailTakeActivity opens; otherwise OrderDetailActivity opens. Both receive
        // the order id under the "orderId" extra.
        rootLayout.setOnClickListener((view -> {
            if (this.tuid != 0L) {
                if (tuid == UserSettings.getInstance().getUid()) {
                    Intent jump = new Intent(view.getContext(), OrderDetailTakeActivity.class);
                    jump.putExtra("orderId", this.chatOrder.getOrderId());
                    view.getContext().startActivity(jump);
                } else {
                    Intent jump = new Intent(view.getContext(), OrderDetailActivity.class);
                    jump.putExtra("orderId", this.chatOrder.getOrderId());
                    view.getContext().startActivity(jump);
                }
            }
        }));
    }

    /**
     * Hides every optional section and both buttons, and restores the right button's default
     * yellow style, before choosing a state. The state methods only turn on what they need, so
     * this reset keeps a recycled view from showing another order's sections or buttons.
     */
    private void updateActionButtons() {
        refundLayout.setVisibility(View.GONE);
        completeTimeText.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        // Some states and the remind action switch the right button to another background and
        // white text, so the default background and dark text are set again here.
        rightButton.setBackgroundResource(R.drawable.common_yellow);
        rightButton.setTextColor(0xFF030303);

        // totalStatus selects the group, and the other status codes refine it inside the group. A
        // totalStatus outside 1 to 6 leaves everything hidden and the state text unchanged.
        if (totalStatus == 1) {
            showPlacedState();
        } else if (totalStatus == 2) {
            // The checks in this group run in order. With customerStatus 0, masterStatus 1 gives
            // accepted, 5 gives serving and 6 gives service ended. Any other combination shows
            // service done when payStatus is 2, or in service otherwise.
            if (customerStatus == 0 && masterStatus == 1) {
                showAcceptedState();
            } else if (customerStatus == 0 && masterStatus == 5) {
                showServingState();
            } else if (customerStatus == 0 && masterStatus == 6) {
                showServiceEndedState();
            } else if (payStatus == 2) {
                showServiceDoneState();
            } else {
                showInServiceState();
            }
        } else if (totalStatus == 3) {
            // Refund group: only payStatus 2 together with masterStatus 3 shows the
            // rejected-refund state; anything else shows the pending refund request.
            if (payStatus == 2 && masterStatus == 3) {
                showRefundRejectedState();
            } else {
                showRefundRequestState();
            }
        } else if (totalStatus == 4) {
            showComplaintState();
        } else if (totalStatus == 5) {
            // Finished group: orderStatus 1 means not yet rated. Otherwise customerStatus 2 or
            // masterStatus 7 falls back to the plain service-done view, and every remaining case
            // shows the rated view with its comment section.
            if (orderStatus == 1) {
                showUnratedState();
            } else if (customerStatus == 2 || masterStatus == 7) {
                showServiceDoneState();
            } else {
                showRatedState();
            }
        } else if (totalStatus == 6) {
            // Closed group, checked in order. masterStatus 4 means refused even if customerStatus
            // is also 4. For example, payStatus 3, customerStatus 0, masterStatus 0 and
            // orderStatus 2 also count as refused. payStatus 3 with customerStatus 1 or 2 means
            // refunded, and anything else falls through to plain closed.
            if (masterStatus == 4) {
                showOrderRefusedState();
            } else if (customerStatus == 4) {
                showOrderCancelledState();
            } else if(payStatus == 3 && customerStatus == 0 && masterStatus == 0 && orderStatus == 2) {
                showOrderRefusedState();
            } else if (payStatus == 3 && (customerStatus == 1 || customerStatus == 2)) {
                showRefundedState();
            } else {
                showClosedState();
            }
        }
    }

    /**
     * 我已下单约你一起玩～快来接单
     * 取消订单 提醒接单
     */
    private void showPlacedState() {
        // The tuid side gets refuse and accept buttons. The other side gets cancel, which asks for
        // confirmation first, and remind on the right.
        stateText.setText("我已下单约你一起玩～快来接单");
        if (this.tuid == UserSettings.getInstance().getUid()) {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText("拒绝接单");
            rightButton.setText("确认接单");
            leftButton.setOnClickListener((view -> {
                refuseOrder(this.chatOrder.getOrderId());
            }));
            rightButton.setOnClickListener((view -> {
                acceptOrder(this.chatOrder.getOrderId());
            }));
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText("取消订单");
            rightButton.setText("提醒接单");
            rightButton.setOnClickListener((view -> {
                remindOrderTaking2(this.chatOrder.getOrderId());
            }));
            leftButton.setOnClickListener((view -> {
                cancelOrder2(view, this.chatOrder.getOrderId());
            }));
        }
    }

    /**
     * 大神已结束服务
     * 申请退款 订单完成
     */
    private void showServiceEndedState() {
        // Only the non-tuid side gets buttons here: a refund dialog on the left and a
        // confirm-then-finish flow on the right.
        stateText.setText("大神已结束服务");
        if (this.tuid == UserSettings.getInstance().getUid()) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText("申请退款");
            rightButton.setText("订单完成");
            rightButton.setOnClickListener((view -> {
                confirmFinishOrder(view, this.chatOrder.getOrderId());
            }));
            leftButton.setOnClickListener((view -> {
                showRefundDialog(view, this.chatOrder.getOrderId());
            }));
        }
    }

    /**
     * 大神已接单
     * 开始服务 申请退款 订单完成
     */
    private void showAcceptedState() {
        // The tuid side sees a single right button that starts the service.
        stateText.setText("大神已接单");
        if (this.tuid == UserSettings.getInstance().getUid()) {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("开始服务");
            rightButton.setOnClickListener((view -> {
                startService(this.chatOrder.getOrderId());
            }));
        } else {
            // For the non-tuid side the right button is restyled before being shown;
            // updateActionButtons restores the default style on the next bind.
            rightButton.setBackgroundResource(R.drawable.bg_msg_order_btn);
            rightButton.setTextColor(0xFFFFFFFF);
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText("申请退款");
            rightButton.setText("订单完成");
            rightButton.setOnClickListener((view -> {
            }));
            leftButton.setOnClickListener((view -> {
                showRefundDialog(view, this.chatOrder.getOrderId());
            }));
        }
    }

    /**
     * 大神已开始服务
     * 服务完成
     */
    private void showServingState() {
        // The tuid side can mark the service finished. The other side gets the same refund and
        // finish-order pair as in the service-ended state.
        stateText.setText("大神已开始服务");
        if (this.tuid == UserSettings.getInstance().getUid()) {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("服务完成");
            rightButton.setOnClickListener((view -> {
                finishService(this.chatOrder.getOrderId());
            }));
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText("申请退款");
            rightButton.setText("订单完成");
            rightButton.setOnClickListener((view -> {
                confirmFinishOrder(view, this.chatOrder.getOrderId());
            }));
            leftButton.setOnClickListener((view -> {
                showRefundDialog(view, this.chatOrder.getOrderId());
            }));
        }
    }

    /**
     * 服务中
     */
    private void showInServiceState() {
        // A display-only state with no buttons.
        stateText.setText("服务中");
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * 服务完成
     */
    private void showServiceDoneState() {
        // A display-only state that also reveals the completion time.
        stateText.setText("服务完成");
        buttonLayout.setVisibility(View.GONE);
        completeTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * 大神拒绝退款
     * 客服申诉 订单完成
     */
    private void showRefundRejectedState() {
        // Refund details are shown to both sides and both can appeal. The non-tuid side can also
        // confirm the order as finished.
        stateText.setText("大神拒绝退款");
        buttonLayout.setVisibility(View.VISIBLE);
        refundLayout.setVisibility(View.VISIBLE);
        if (this.tuid == UserSettings.getInstance().getUid()) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("客服申诉");
            rightButton.setOnClickListener((view -> {
                appealOrder(this.chatOrder.getOrderId());
            }));
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText("客服申诉");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("订单完成");
            rightButton.setOnClickListener((view -> {
                confirmFinishOrder(view, this.chatOrder.getOrderId());
            }));
            leftButton.setOnClickListener((view -> {
                appealOrder(this.chatOrder.getOrderId());
            }));
        }
    }

    /**
     * 老板提出了退款申请
     * 拒绝退款 同意退款
     */
    private void showRefundRequestState() {
        // The tuid side answers the refund request: the left button refuses and the right button
        // agrees, both through confirmRefund. The other side only sees a waiting message.
        refundLayout.setVisibility(View.VISIBLE);
        if (this.tuid == UserSettings.getInstance().getUid()) {
            stateText.setText("老板申请退款");
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText("拒绝退款");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("同意退款");
            leftButton.setOnClickListener(view -> {
                confirmRefund(this.chatOrder.getOrderId(), false);
            });
            rightButton.setOnClickListener(view -> {
                confirmRefund(this.chatOrder.getOrderId(), true);
            });
        } else {
            stateText.setText("等待大神处理退款申请");
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 申诉中
     */
    private void showComplaintState() {
        // The same for both sides: refund details stay visible, and the single button opens
        // FeedbackActivity with this order id.
        refundLayout.setVisibility(View.VISIBLE);
        stateText.setText("申诉中");
        buttonLayout.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("问题反馈");
        rightButton.setOnClickListener((v -> {
            Intent jump = new Intent(v.getContext(), FeedbackActivity.class);
            jump.putExtra("orderId", this.chatOrder.getOrderId());
            v.getContext().startActivity(jump);
        }));
    }

    /**
     * 已完成，未评价
     * 评价大神
     */
    private void showUnratedState() {
        // Only the non-tuid side can rate, through openCommentPage. The completion time is visible
        // to both sides.
        completeTimeText.setVisibility(View.VISIBLE);
        stateText.setText("已完成，未评价");
        if (this.tuid == UserSettings.getInstance().getUid()) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("评价大神");
            rightButton.setOnClickListener((v -> {
                openCommentPage(v);
            }));
        }
    }

    /**
     * 已完成，已评价
     */
    private void showRatedState() {
        // The comment layout shown here holds scores and text that only the detail bean path
        // fills.
        stateText.setText("已完成，已评价");
        buttonLayout.setVisibility(View.GONE);
        completeTimeText.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 对方不方便接单
     * 重新下单
     */
    private void showOrderRefusedState() {
        // The refused-order state reads differently per side. Only the non-tuid side gets a
        // reorder button.
        if (this.tuid == UserSettings.getInstance().getUid()) {
            stateText.setText("已拒绝此单");
            buttonLayout.setVisibility(View.GONE);
        } else {
            stateText.setText("对方不方便接单");
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("重新下单");
            rightButton.setOnClickListener((v -> {
                reorder(v, this.chatOrder.getOrderId());
            }));
        }
    }

    /**
     * 对方/已取消该订单
     * 重新下单
     */
    private void showOrderCancelledState() {
        // The cancelled text is chosen per side: the tuid side reads that the other party
        // cancelled, and the other side that it cancelled. Only the other side can reorder.
        if (this.tuid == UserSettings.getInstance().getUid()) {
            stateText.setText("对方已取消该订单");
            buttonLayout.setVisibility(View.GONE);
        } else {
            stateText.setText("您已取消该订单");
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("重新下单");
            rightButton.setOnClickListener((v -> {
                reorder(v, this.chatOrder.getOrderId());
            }));
        }
    }

    /**
     * 已退款
     * 重新下单
     */
    private void showRefundedState() {
        // Refund details stay visible, and only the non-tuid side can reorder.
        stateText.setText("已退款");
        refundLayout.setVisibility(View.VISIBLE);
        if (this.tuid == UserSettings.getInstance().getUid()) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("重新下单");
            rightButton.setOnClickListener((v -> {
                reorder(v, this.chatOrder.getOrderId());
            }));
        }
    }

    /**
     * 订单已关闭(纯状态)
     */
    private void showClosedState() {
        // A display-only state for any closed order that matched no more specific case.
        stateText.setText("订单已关闭");
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * 接单
     * @param orderId 订单id
     */
    private void acceptOrder(long orderId) {
        // Shows the loading dialog and fires SocialAction1203's event before the request. Every
        // outcome hides the dialog. On result code 0 it reloads running orders and creates an
        // order-id message for the session. Otherwise it toasts the server message, or a fixed
        // text when there is no response body.
        listener.showLoadingDialog();
        new SocialAction1203().onEvent(MXApplication.get());
        OrderPresenter httpManager = new OrderPresenter();
        httpManager.orderTaking(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            private void handleResult(NoDataRespBean data) {
                listener.hideLoadingDialog();
                if (data != null && data.getResultCode() == 0) {
                    listener.loadRunningOrders();
                    ChatMessageFactory.createOrderIdMessage(listener.getSessionId(), orderId, null);
                } else {
                    if (data != null)
                        ToastUtils.showToast(data.getMessage());
                    else
                        ToastUtils.showToast("接单失败");
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                listener.hideLoadingDialog();
                if (httpError != null) {
                    ToastUtils.showToast(httpError.getMessage());
                } else
                    ToastUtils.showToast("接单失败");
            }
        });
    }

    /**
     * 拒绝接单
     * @param orderId 订单id
     */
    private void refuseOrder(long orderId) {
        // Same flow as acceptOrder but calls orderRefuse, without the tracking event.
        listener.showLoadingDialog();
        OrderPresenter httpManager = new OrderPresenter();
        httpManager.orderRefuse(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            private void handleResult(NoDataRespBean data) {
                listener.hideLoadingDialog();
                if (data != null && data.getResultCode() == 0) {
                    listener.loadRunningOrders();
                    ChatMessageFactory.createOrderIdMessage(listener.getSessionId(), orderId, null);
                } else {
                    if (data != null)
                        ToastUtils.showToast(data.getMessage());
                    else
                        ToastUtils.showToast("拒绝接单失败");
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                listener.hideLoadingDialog();
                if (httpError != null) {
                    ToastUtils.showToast(httpError.getMessage());
                } else
                    ToastUtils.showToast("拒绝接单失败");
            }
        });
    }

    /**
     * 提醒接单
     * @param orderId 订单id
     */
    private void remindOrderTaking2(long orderId) {
        // The right button is restyled as soon as it is tapped, before the request returns. On
        // success the response is not inspected: the order-id message is created and running
        // orders reload. A failure is ignored without any toast.
        rightButton.setBackgroundResource(R.drawable.bg_msg_order_btn);
        rightButton.setTextColor(0xFFFFFFFF);
        OrderPresenter httpManager = new OrderPresenter();
        httpManager.remindOrderTaking(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            private void handleResult(NoDataRespBean data) {
                ChatMessageFactory.createOrderIdMessage(listener.getSessionId(), orderId, null);
                listener.loadRunningOrders();
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    /**
     * 取消订单
     * @param orderId 订单id
     */
    private void cancelOrder2(View v, long orderId) {
        // The cancel request only runs after the user confirms in the dialog; the left button just
        // dismisses it.
        AlertDialog dialog = AlertDialog.create(v.getContext());
        dialog.setContent("您确认取消该订单吗？");
        dialog.setRightButtonTitle("确认取消");
        dialog.setLeftButtonTitle("忽略");
        dialog.setRightButtonClicklistener(view1 -> {
            dialog.dismiss();
            listener.showLoadingDialog();
            OrderPresenter httpManager = new OrderPresenter();
            httpManager.cancelOrder(orderId, new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleResult((OrderDetailRespBean) o);
                }

                // On both a success code and an error code in the response, running orders are
                // reloaded after the toast. A transport failure in onFailure does not reload.
                private void handleResult(OrderDetailRespBean data) {
                    listener.hideLoadingDialog();
                    if (data != null && data.getResultCode() == 0) {
                        ToastUtils.showToast("取消成功");
                        ChatMessageFactory.createOrderIdMessage(listener.getSessionId(), orderId, null);
                    } else {
                        if (data != null && data.getMessage() != null)
                            ToastUtils.showToast(data.getMessage());
                        else
                            ToastUtils.showToast("取消失败");
                    }
                    listener.loadRunningOrders();
                }

                @Override
                public void onFailure(HttpError httpError) {
                    listener.hideLoadingDialog();
                    if (httpError != null && httpError.getMessage() != null)
                        ToastUtils.showToast(httpError.getMessage());
                    else
                        ToastUtils.showToast("取消失败");
                }
            });
        });
        dialog.setLeftButtonClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 开始服务
     * @param orderId 订单id
     */
    private void startService(long orderId) {
        // Starts the service for the order. A response with any result code ends by reloading
        // running orders, and only result code 0 creates the order-id message.
        listener.showLoadingDialog();
        OrderPresenter httpManager = new OrderPresenter();
        httpManager.startSvc(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((OrderDetailRespBean) o);
            }

            private void handleResult(OrderDetailRespBean data) {
                listener.hideLoadingDialog();
                if (data != null && data.getResultCode() == 0) {
                    ToastUtils.showToast("服务开始");
                    ChatMessageFactory.createOrderIdMessage(listener.getSessionId(), orderId, null);
                } else {
                    if (data != null && data.getMessage() != null)
                        ToastUtils.showToast(data.getMessage());
                    else
                        ToastUtils.showToast("服务开始失败");
                }
                listener.loadRunningOrders();
            }

            @Override
            public void onFailure(HttpError httpError) {
                listener.hideLoadingDialog();
                if (httpError != null && httpError.getMessage() != null)
                    ToastUtils.showToast(httpError.getMessage());
                else
                    ToastUtils.showToast("服务开始失败");
            }
        });
    }

    /**
     * 服务结束
     * @param orderId 订单id
     */
    private void finishService(long orderId) {
        // Mirrors startService but calls finishSvc and toasts the service-ended texts.
        listener.showLoadingDialog();
        OrderPresenter httpManager = new OrderPresenter();
        httpManager.finishSvc(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((OrderDetailRespBean) o);
            }

            private void handleResult(OrderDetailRespBean data) {
                listener.hideLoadingDialog();
                if (data != null && data.getResultCode() == 0) {
                    ToastUtils.showToast("服务结束");
                    ChatMessageFactory.createOrderIdMessage(listener.getSessionId(), orderId, null);
                } else {
                    if (data != null && data.getMessage() != null)
                        ToastUtils.showToast(data.getMessage());
                    else
                        ToastUtils.showToast("服务结束失败");
                }
                listener.loadRunningOrders();
            }

            @Override
            public void onFailure(HttpError httpError) {
                listener.hideLoadingDialog();
                if (httpError != null && httpError.getMessage() != null)
                    ToastUtils.showToast(httpError.getMessage());
                else
                    ToastUtils.showToast("服务结束失败");
            }
        });
    }

    /**
     * 确认完成订单
     * @param orderId 订单id
     */
    private void confirmFinishOrder(View v, long orderId) {
        // Finishing is gated behind a confirmation dialog warning that payment then goes to the
        // other party; only its right button proceeds to finishOrder.
        AlertDialog.create(v.getContext())
                .setContent("请确保服务结束后再完成订单,完成后钱款将进入对方账户")
                .setRightButtonClicklistener((view) -> {
                    finishOrder(v, orderId);
                }).show();
    }

    /**
     * 完成订单
     * @param orderId 订单id
     */
    private void finishOrder(View v, long orderId) {
        // Fires SocialAction1302's event, then submits orderFinish. On result code 0 it shows the
        // order dialog built from the current model. It also stores 1 in the key task size under
        // today's day string from the application's clock, reloads running orders and creates the
        // order-id message.
        listener.showLoadingDialog();
        new SocialAction1302().onEvent(MXApplication.get());
        OrderPresenter httpManager = new OrderPresenter();
        httpManager.orderFinish(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            private void handleResult(NoDataRespBean data) {
                listener.hideLoadingDialog();
                if (data != null && data.getResultCode() == 0) {
                    showOrderDialog(v);
                    UserSettings.getInstance().setKeyTaskSize(DateUtils.formatDayFromMillis(MXApplication.get().getTimeMillis()), 1);
                    listener.loadRunningOrders();
                    ChatMessageFactory.createOrderIdMessage(listener.getSessionId(), orderId, null);
                } else {
                    if (data != null && data.getMessage() != null)
                        ToastUtils.showToast(data.getMessage());
                    else
                        ToastUtils.showToast("提交失败");
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                listener.hideLoadingDialog();
                if (httpError != null && httpError.getMessage() != null)
                    ToastUtils.showToast(httpError.getMessage());
                else
                    ToastUtils.showToast("提交失败");
            }
        });
    }

    /**
     * 显示订单弹框
     */
    private void showOrderDialog(View v) {
        // The view's context must be a BaseActivity, because it is cast to one to host
        // OrderDetailDialog.
        OrderCenterModel model = buildOrderModel(v);
        OrderDetailDialog.create((BaseActivity) v.getContext(), model).show();
    }

    /**
     * 退款弹框
     * @param orderId 订单id
     */
    private void showRefundDialog(View v, final long orderId) {
        // Fires SocialAction1303's event and builds a dialog with the refund layout. The dialog is
        // shown first, then stretched to the screen width, centred, and given the refund layout as
        // the window content. The reason and button views are looked up from that window
        // afterwards.
        new SocialAction1303().onEvent(MXApplication.get());
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(v.getContext(), R.style.pop_dialog_without_ani).create();
        Window dialogWindow = dialog.getWindow();
        dialog.setView(View.inflate(v.getContext(), R.layout.lay_refund_dialog, null));
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = ScreenUtils.getScreenWidth(v.getContext());
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(R.layout.lay_refund_dialog);

        View icon = dialogWindow.findViewById(R.id.icon_close);
        icon.setOnClickListener(v1 -> {
            dialog.dismiss();
        });
        TextView reason1 = dialogWindow.findViewById(R.id.reason1);
        TextView reason2 = dialogWindow.findViewById(R.id.reason2);
        TextView reason3 = dialogWindow.findViewById(R.id.reason3);
        // The three reason views act as a single choice: tapping one selects and bolds it and
        // clears the other two.
        reason1.setOnClickListener((view -> {
            reason1.getPaint().setFakeBoldText(true);
            reason2.getPaint().setFakeBoldText(false);
            reason3.getPaint().setFakeBoldText(false);
            reason1.setSelected(true);
            reason2.setSelected(false);
            reason3.setSelected(false);
        }));
        reason2.setOnClickListener((view -> {
            reason1.getPaint().setFakeBoldText(false);
            reason2.getPaint().setFakeBoldText(true);
            reason3.getPaint().setFakeBoldText(false);
            reason1.setSelected(false);
            reason2.setSelected(true);
            reason3.setSelected(false);
        }));
        reason3.setOnClickListener((view -> {
            reason1.getPaint().setFakeBoldText(false);
            reason2.getPaint().setFakeBoldText(false);
            reason3.getPaint().setFakeBoldText(true);
            reason1.setSelected(false);
            reason2.setSelected(false);
            reason3.setSelected(true);
        }));

        EditText note = dialogWindow.findViewById(R.id.note);

        Button commitBtn = dialogWindow.findViewById(R.id.commit);
        commitBtn.setOnClickListener((view) -> {

            // If no reason is selected, or the selected text is empty, the commit tap does nothing
            // and the dialog stays open.
            String reason = "";
            if(reason1.isSelected()) {
                reason = reason1.getText().toString();
            } else if(reason2.isSelected()) {
                reason = reason2.getText().toString();
            } else if(reason3.isSelected()) {
                reason = reason3.getText().toString();

            }

            if(StringUtils.isEmpty(reason)) {
                return;
            }
            listener.showLoadingDialog();
            OrderPresenter httpManager = new OrderPresenter();
            // Sends the chosen reason and the free-text note. The dialog is dismissed only on
            // result code 0, so after an error the user can submit again from the same dialog.
            httpManager.orderRefund(orderId, reason, note.getText().toString(), new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleResult((NoDataRespBean) o);
                }

                private void handleResult(NoDataRespBean data) {
                    listener.hideLoadingDialog();
                    if (data != null && data.getResultCode() == 0) {
                        dialog.dismiss();
                        ToastUtils.showToast("提交成功,待大神确认");
                        listener.loadRunningOrders();
                        ChatMessageFactory.createOrderIdMessage(listener.getSessionId(), orderId, null);
                    } else {
                        if (data != null && data.getMessage() != null)
                            ToastUtils.showToast(data.getMessage());
                        else
                            ToastUtils.showToast("提交失败");
                    }
                }

                @Override
                public void onFailure(HttpError httpError) {
                    listener.hideLoadingDialog();
                    if (httpError != null && httpError.getMessage() != null)
                        ToastUtils.showToast(httpError.getMessage());
                    else
                        ToastUtils.showToast("提交失败");
                }
            });
        });
    }

    /**
     * 申诉
     * @param orderId 订单id
     */
    private void appealOrder(long orderId) {
        // On result code 0 it toasts and reloads running orders but creates no order-id message,
        // unlike most other actions.
        listener.showLoadingDialog();
        OrderPresenter httpManager = new OrderPresenter();
        httpManager.orderAppeal(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            private void handleResult(NoDataRespBean data) {
                listener.hideLoadingDialog();
                if (data != null && data.getResultCode() == 0) {
                    ToastUtils.showToast("提交成功,待客服处理");
                    listener.loadRunningOrders();
                } else {
                    if (data != null && data.getMessage() != null)
                        ToastUtils.showToast(data.getMessage());
                    else
                        ToastUtils.showToast("提交失败");
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                listener.hideLoadingDialog();
                if (httpError != null && httpError.getMessage() != null)
                    ToastUtils.showToast(httpError.getMessage());
                else
                    ToastUtils.showToast("提交失败");
            }
        });
    }

    /**
     * 打开评论页面
     */
    private void openCommentPage(View v) {
        // Passes the model from buildOrderModel to OrderCommentActivity under the "model" extra.
        OrderCenterModel model = buildOrderModel(v);
        Intent jump = new Intent(v.getContext(), OrderCommentActivity.class);
        jump.putExtra("model", model);
        v.getContext().startActivity(jump);
    }

    /**
     * 重新下单
     * @param orderId 订单id
     */
    private void reorder(View v, long orderId) {
        // Requests the earlier order's data. Success needs result code 0 plus non-null data, order
        // info and skill info. It then fires SocialTypeAction0000 with type 4 and opens
        // OrderCommitDialog for the listener's user and session with that skill. The dialog's
        // count is preset to the earlier order's number. The view's context must be a
        // BaseActivity.
        listener.showLoadingDialog();
        OrderPresenter httpManager = new OrderPresenter();
        httpManager.orderReOrder(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ReOrderRespBean) o);
            }

            private void handleResult(ReOrderRespBean data) {
                listener.hideLoadingDialog();
                if (data != null && data.getResultCode() == 0 && data.getData() != null
                        && data.getData().getOrderInfo() != null && data.getData().getSkillInfo() != null) {
                    SocialTypeAction0000 typeAction0000 = new SocialTypeAction0000();
                    typeAction0000.setType(4);
                    typeAction0000.onEvent(MXApplication.get());
                    OrderCommitDialog orderCommitDialog = new OrderCommitDialog((BaseActivity) v.getContext(), listener.getUserId(), listener.getSessionId(), data.getData().getSkillInfo());
                    orderCommitDialog.setCount(data.getData().getOrderInfo().getOrderNum());
                    orderCommitDialog.show();
                } else {
                    if (data != null && data.getMessage() != null)
                        ToastUtils.showToast(data.getMessage());
                    else
                        ToastUtils.showToast("获取数据失败");
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                listener.hideLoadingDialog();
                if (httpError != null && httpError.getMessage() != null)
                    ToastUtils.showToast(httpError.getMessage());
                else
                    ToastUtils.showToast("获取数据失败");
            }
        });
    }

    /**
     * 确认退款
     * @param orderId 订单id
     * @param agree 是否同意退款 true：同意 false：拒绝
     */
    private void confirmRefund(long orderId, boolean agree) {
        // agree true accepts the refund and false refuses it. On result code 0 it reloads running
        // orders and creates the order-id message; otherwise it toasts like acceptOrder does.
        listener.showLoadingDialog();
        OrderPresenter httpManager = new OrderPresenter();
        httpManager.orderConfirmRefund(orderId, agree, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            private void handleResult(NoDataRespBean data) {
                listener.hideLoadingDialog();
                if (data != null && data.getResultCode() == 0) {
                    listener.loadRunningOrders();
                    ChatMessageFactory.createOrderIdMessage(listener.getSessionId(), orderId, null);
                } else {
                    if (data != null)
                        ToastUtils.showToast(data.getMessage());
                    else
                        ToastUtils.showToast("操作失败");
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                listener.hideLoadingDialog();
                if (httpError != null) {
                    ToastUtils.showToast(httpError.getMessage());
                } else
                    ToastUtils.showToast("操作失败");
            }
        });
    }

    /**
     * 生成订单model
     * @return OrderCenterModel
     */
    public OrderCenterModel buildOrderModel(View v) {
        // With an OrderCenterModel, that same cached instance is changed in place and returned.
        // Inside MsgActivity, its avatar, nickname and gender are overwritten from getUserDetail2,
        // and its age is computed from the birthday.
        if (orderCenter != null) {
            if (v.getContext() instanceof MsgActivity) {
                UserDetailModel userDetailModel = ((MsgActivity) v.getContext()).getUserDetail2();
                orderCenter.setAvatar(userDetailModel.getAvatar());
                orderCenter.setNickName(userDetailModel.getNickName());
                orderCenter.setGender(userDetailModel.getGender());
                orderCenter.setAge(AgeUtils.getAge(userDetailModel.getBirthday()));
            }
            return orderCenter;
        } else {
            // Without orderCenter, orderDetail must be non-null here; it is whenever a button has
            // been wired by updateOrderView. A new model is built from the detail bean. The
            // MsgActivity profile values are set first, so the bean's own age, avatar, gender and
            // nickname written below replace them.
            OrderCenterModel model = new OrderCenterModel();
            if (v.getContext() instanceof MsgActivity) {
                UserDetailModel userDetailModel = ((MsgActivity) v.getContext()).getUserDetail2();
                model.setAvatar(userDetailModel.getAvatar());
                model.setNickName(userDetailModel.getNickName());
                model.setGender(userDetailModel.getGender());
                model.setAge(AgeUtils.getAge(userDetailModel.getBirthday()));
            }
            model.setOrderId(orderDetail.getOrderId());
            model.setOrderStatus(orderDetail.getOrderStatus());
            model.setPayStatus(orderDetail.getPayStatus());
            model.setCustomerStatus(orderDetail.getCustomerStatus());
            model.setMasterStatus(orderDetail.getMasterStatus());
            model.setTotalStatus(orderDetail.getTotalStatus());
            model.setAge(orderDetail.getAge());
            model.setAvatar(orderDetail.getAvatar());
            model.setFuid(orderDetail.getFuid());
            model.setTuid(orderDetail.getTuid());
            model.setCreateTime(orderDetail.getCreateTime());
            model.setGender(orderDetail.getGender());
            model.setLittleTime(orderDetail.getLittleTime());
            model.setNickName(orderDetail.getNickName());
            model.setSkillName(orderDetail.getSkillName());
            model.setSkillId(orderDetail.getSkillId());
            model.setServiceTime(orderDetail.getServiceTime());
            model.setOrderPrice(orderDetail.getOrderPrice());
            model.setYxAccid(orderDetail.getYxAccid());
            model.setUnit(orderDetail.getUnit());
            return model;
        }
    }
}
