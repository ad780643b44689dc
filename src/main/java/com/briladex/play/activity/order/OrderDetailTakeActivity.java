/*
 * Loads one order's detail with OrderPresenter, renders it, and offers only the actions valid for
 * its current status. init checks the orderId, paints any list row passed in, clears the status
 * area and starts the first load. showDetail fills the fields, and refreshStatusView picks the
 * status text and buttons. Every action goes through ActionCallback, which reloads afterwards, and
 * an OrderStatusChangeEvent also reloads, so the screen always redraws from server data rather
 * than changing state locally. orderDetail is shared by all of these and stays null until a load
 * succeeds.
 */
package com.briladex.play.activity.order;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.feedback.FeedbackActivity;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chatroom.event.OrderStatusChangeEvent;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.corenet.network.respbean.ResultEntity;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order detail seen by the god who received the order: accept or refuse it, start and finish the
 * service, answer a refund request, appeal, or chat with the boss. Extras: "orderId" (required)
 * and "model" (the list's OrderCenterModel, used to show the boss before the detail loads).
 */
public class OrderDetailTakeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Month, day and 24-hour time pattern used for both the service time and the creation time;
     * both values are handed to Date as epoch milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  HH:mm");

    private long orderId;
    /**
     * Null until the first successful load; openChat, the profile click and the order card in
     * ActionCallback all skip their work while it is null.
     */
    private OrderDetailRespBean.DataBean orderDetail;

    private UserHeadView userHeadView;
    private TextView userNameText;
    private TextView statusText;
    private TextView descText;
    private TextView gameNameText;
    private TextView unitContentText;
    private TextView priceText;
    private TextView moneyContentText;
    private TextView timeText;
    private TextView nodeContentText;
    private TextView orderNumText;
    private TextView orderTimeText;
    private View refundLayout;
    private TextView reasonText;
    private TextView reasonDescText;
    private Button finishLeftButton;
    private Button finishRightButton;

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_order_detail_take);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        // Every request below needs a real order id, so a missing extra closes the page.
        orderId = getIntent().getLongExtra("orderId", 0);
        if (orderId == 0) {
            finish();
            return;
        }

        userHeadView = (UserHeadView) findViewById(R.id.avatar);
        userNameText = (TextView) findViewById(R.id.enter_user_name);
        statusText = (TextView) findViewById(R.id.order_status);
        descText = (TextView) findViewById(R.id.order_desc);
        gameNameText = (TextView) findViewById(R.id.game_name);
        unitContentText = (TextView) findViewById(R.id.unit_content);
        priceText = (TextView) findViewById(R.id.price);
        moneyContentText = (TextView) findViewById(R.id.money_content);
        timeText = (TextView) findViewById(R.id.time);
        nodeContentText = (TextView) findViewById(R.id.node_content);
        orderNumText = (TextView) findViewById(R.id.order_num);
        orderTimeText = (TextView) findViewById(R.id.order_time);
        refundLayout = findViewById(R.id.lay_refund);
        reasonText = (TextView) findViewById(R.id.reason);
        reasonDescText = (TextView) findViewById(R.id.reason_desc);
        finishLeftButton = (Button) findViewById(R.id.finish_left);
        finishRightButton = (Button) findViewById(R.id.finish_right);

        findViewById(R.id.lay_userinfo).setOnClickListener(this);
        findViewById(R.id.chat).setOnClickListener(this);

        // The list row is shown at once; the detail request then replaces it.
        OrderCenterModel model = (OrderCenterModel) getIntent().getSerializableExtra("model");
        if (model != null) {
            userHeadView.setUserAvatar(model.getFuid(), model.getAvatar());
            userNameText.setText(model.getNickName());
            gameNameText.setText(model.getSkillName());
        }
        // Passing null hides both buttons and the refund block and empties the status texts, so no
        // action is offered before the server state is known.
        refreshStatusView(null);

        // The dialog is dismissed in both callbacks of loadOrderDetail.
        showBaseLoadingDialog();
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        new OrderPresenter().orderDetail(orderId, true, new HttpCallback<OrderDetailRespBean>() {
            @Override
            public void onSuccess(OrderDetailRespBean bean) {
                dismissBaseLoadingDialog();
                // Success needs resultCode 0 and a data object; on any other outcome orderDetail
                // keeps its previous value, so a failed reload leaves the last shown detail and
                // buttons in place.
                if (bean != null && bean.getResultCode() == 0 && bean.getData() != null) {
                    orderDetail = bean.getData();
                    showDetail();
                } else if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
                    ToastUtils.showToast(bean.getMessage());
                } else {
                    ToastUtils.showToast("获取详情失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("获取详情失败");
                }
            }
        });
    }

    private void showDetail() {
        // On the taker side the other party is the boss who placed the order (fuid).
        userHeadView.setUserAvatar(orderDetail.getFuid(), orderDetail.getAvatar());
        userNameText.setText(orderDetail.getNickName());
        gameNameText.setText(orderDetail.getSkillName());
        // Count and unit are joined without a space, e.g. orderNum 3 and unit "h" give "3h".
        unitContentText.setText(orderDetail.getOrderNum() + orderDetail.getUnit());
        // The check avoids dividing by zero; with a count of 0 the price view keeps whatever text
        // it had. Otherwise the per-unit price is total over count, e.g. 30 over 3 shows 10
        // followed by the unit suffix.
        if (orderDetail.getOrderNum() > 0) {
            priceText.setText(orderDetail.getOrderPrice() / orderDetail.getOrderNum() + "毛球/" + orderDetail.getUnit());
        }
        moneyContentText.setText(orderDetail.getOrderPrice() + "毛球");
        timeText.setText(dateFormat.format(new Date(orderDetail.getServiceTime())));
        nodeContentText.setText(orderDetail.getNote());
        orderNumText.setText(String.valueOf(orderDetail.getOrderId()));
        orderTimeText.setText(dateFormat.format(new Date(orderDetail.getCreateTime())));
        // The refund fields are always filled, but their block is shown only for totalStatus 3 and
        // 4.
        reasonText.setText(orderDetail.getRefundReason());
        reasonDescText.setText(orderDetail.getRefundNote());
        refreshStatusView(orderDetail);
    }

    /**
     * Same state table as the order card in chat, seen from the god's side: totalStatus picks the
     * group, the other statuses refine it. A state without an action leaves both buttons hidden.
     */
    private void refreshStatusView(OrderDetailRespBean.DataBean data) {
        // Everything starts hidden on each call because showButtons only ever makes a button
        // visible; without this reset a button from the previous state would stay on screen.
        finishLeftButton.setVisibility(View.GONE);
        finishRightButton.setVisibility(View.GONE);
        refundLayout.setVisibility(View.GONE);
        if (data == null) {
            statusText.setText("");
            descText.setText("");
            return;
        }
        descText.setText(data.getOrderContent());

        // A totalStatus outside 1 to 6 matches no branch, so both buttons stay hidden and
        // statusText keeps its previous text.
        int totalStatus = data.getTotalStatus();
        int masterStatus = data.getMasterStatus();
        int customerStatus = data.getCustomerStatus();
        int payStatus = data.getPayStatus();
        int orderStatus = data.getOrderStatus();

        // New order: the left button refuses it and the right one accepts it.
        if (totalStatus == 1) {
            statusText.setText("待确认");
            showButtons("拒绝接单", v -> refuseOrder(), "确认接单", v -> takeOrder());
        } else if (totalStatus == 2) {
            // Checks run in order and the first match wins; e.g. customerStatus 0 with
            // masterStatus 5 shows the finish button even if payStatus is 2, while customerStatus
            // 1 with payStatus 2 falls through to the completed text with no button.
            if (customerStatus == 0 && masterStatus == 1) {
                statusText.setText("已接单");
                showButtons(null, null, "开始服务", v -> startService());
            } else if (customerStatus == 0 && masterStatus == 5) {
                statusText.setText("进行中，正在服务");
                showButtons(null, null, "服务完成", v -> finishService());
            } else if (customerStatus == 0 && masterStatus == 6) {
                statusText.setText("进行中，服务完成");
                showButtons(null, null, "联系老板", v -> openChat());
            } else if (payStatus == 2) {
                statusText.setText("服务完成");
            } else {
                statusText.setText("服务中");
            }
        } else if (totalStatus == 3) {
            refundLayout.setVisibility(View.VISIBLE);
            // Only paid with masterStatus 3 means the refund was already refused; anything else
            // waits for the god's answer.
            if (payStatus == 2 && masterStatus == 3) {
                statusText.setText("已拒绝退款");
                showButtons(null, null, "客服申诉", v -> appealOrder());
            } else {
                statusText.setText("老板申请退款");
                // Both buttons call the same endpoint and differ only in the agree flag.
                showButtons("拒绝退款", v -> confirmRefund(false), "同意退款", v -> confirmRefund(true));
            }
        } else if (totalStatus == 4) {
            refundLayout.setVisibility(View.VISIBLE);
            statusText.setText("申请退款，客服介入");
            showButtons(null, null, "问题反馈", v -> {
                Intent intent = new Intent(mContext, FeedbackActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            });
        } else if (totalStatus == 5) {
            // orderStatus 1 is checked first, so it shows the awaiting-review text even when
            // customerStatus is 2 or masterStatus is 7.
            if (orderStatus == 1) {
                statusText.setText("已完成，待评价");
            } else if (customerStatus == 2 || masterStatus == 7) {
                statusText.setText("已完成");
            } else {
                statusText.setText("已评价");
            }
            showButtons(null, null, "联系老板", v -> openChat());
        } else if (totalStatus == 6) {
            // Close reasons are tried in a fixed order; e.g. masterStatus 4 together with
            // payStatus 3 shows the refused-order text, not the refunded one.
            if (masterStatus == 4) {
                statusText.setText("已关闭，已拒绝接单");
            } else if (customerStatus == 4) {
                statusText.setText("已关闭，老板已取消");
            } else if (payStatus == 3) {
                statusText.setText("已关闭，已退款");
            } else if (payStatus == 4) {
                statusText.setText("已关闭，已作废");
            } else {
                statusText.setText("已关闭");
            }
            showButtons(null, null, "联系老板", v -> openChat());
        }
    }

    /**
     * A null text skips that button, so it stays hidden from the reset; the listener is replaced
     * on every call, so a visible button never runs the action of an earlier state.
     */
    private void showButtons(String leftText, View.OnClickListener left, String rightText, View.OnClickListener right) {
        if (leftText != null) {
            finishLeftButton.setVisibility(View.VISIBLE);
            finishLeftButton.setText(leftText);
            finishLeftButton.setOnClickListener(left);
        }
        if (rightText != null) {
            finishRightButton.setVisibility(View.VISIBLE);
            finishRightButton.setText(rightText);
            finishRightButton.setOnClickListener(right);
        }
    }

    /**
     * Each action shows the loading dialog, which its ActionCallback dismisses on success or
     * failure; the text passed in is shown only when the server gives no message.
     */
    private void takeOrder() {
        showBaseLoadingDialog();
        new OrderPresenter().orderTaking(orderId, new ActionCallback<NoDataRespBean>("接单失败"));
    }

    private void refuseOrder() {
        showBaseLoadingDialog();
        new OrderPresenter().orderRefuse(orderId, new ActionCallback<NoDataRespBean>("拒绝接单失败"));
    }

    private void startService() {
        showBaseLoadingDialog();
        new OrderPresenter().startSvc(orderId, new ActionCallback<OrderDetailRespBean>("服务开始失败"));
    }

    private void finishService() {
        showBaseLoadingDialog();
        new OrderPresenter().finishSvc(orderId, new ActionCallback<OrderDetailRespBean>("服务结束失败"));
    }

    private void confirmRefund(boolean agree) {
        showBaseLoadingDialog();
        // agree true accepts the refund and false refuses it, with one shared fallback text.
        new OrderPresenter().orderConfirmRefund(orderId, agree, new ActionCallback<NoDataRespBean>("操作失败"));
    }

    private void appealOrder() {
        showBaseLoadingDialog();
        new OrderPresenter().orderAppeal(orderId, new ActionCallback<NoDataRespBean>("申诉失败"));
    }

    private void openChat() {
        // Needs the boss's chat account from the loaded detail, so nothing happens before the
        // first successful load.
        if (orderDetail == null) {
            return;
        }
        MsgActivity.startWithSkill(this, orderDetail.getYxAccid(), 0, orderDetail.getFuid(),
                new SessionCustomization(), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat:
                openChat();
                break;
            case R.id.lay_userinfo:
                // The profile opens with the boss's fuid as "uid", and only once the detail is
                // loaded.
                if (orderDetail != null) {
                    Intent intent = new Intent(mContext, ProfileInfoActivity.class);
                    intent.putExtra("uid", orderDetail.getFuid());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any order status change, from this page or a message, reloads the detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderStatusChangedEvent(OrderStatusChangeEvent event) {
        // Reloads without showing the loading dialog; the page redraws from whatever the server
        // returns.
        loadOrderDetail();
    }

    /**
     * Result of an order action: on success the boss gets an order card in chat and the detail is
     * reloaded; otherwise the server message (or the given fallback) is shown.
     */
    private class ActionCallback<T extends ResultEntity> extends HttpCallback<T> {
        /**
         * Shown when the request fails or the server answers without a message.
         */
        private final String failText;

        ActionCallback(String failText) {
            this.failText = failText;
        }

        @Override
        public void onSuccess(T resp) {
            dismissBaseLoadingDialog();
            // resultCode 0 counts as success; the card is sent only when the detail, and with it
            // the boss's chat account, is already known.
            if (resp != null && resp.getResultCode() == 0) {
                if (orderDetail != null) {
                    ChatMessageFactory.createOrderIdMessage(orderDetail.getYxAccid(), orderId, null);
                }
            } else if (resp != null && !StringUtils.isEmpty(resp.getMessage())) {
                ToastUtils.showToast(resp.getMessage());
            } else {
                ToastUtils.showToast(failText);
            }
            // Reached after success and after a rejected result alike, so the buttons track the
            // server's state; onFailure does not reload, leaving the previous detail shown.
            loadOrderDetail();
        }

        @Override
        public void onFailure(HttpError error) {
            dismissBaseLoadingDialog();
            if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                ToastUtils.showToast(error.getMessage());
            } else {
                ToastUtils.showToast(failText);
            }
        }
    }
}
