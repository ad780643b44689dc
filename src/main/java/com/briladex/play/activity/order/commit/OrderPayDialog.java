/*
 * Shows a bottom sheet for paying an existing order. It loads or receives the order detail, shows
 * a per-second countdown of the remaining pay time and pre-selects one of three pay options from
 * the given type, the order price and the user's balance. Pressing next sends the pay request. A
 * balance payment (type 4) finishes inside the dialog, while types 1 and 2 open an H5 pay page and
 * re-query the order when it returns. Every outcome is logged as a stat event, and a confirmed
 * payment calls the PayCallback and posts a ChatOrderModel on EventBus.
 */
package com.briladex.play.activity.order.commit;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.H5PayActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.action.social.SocialPageAction1005;
import com.briladex.play.action.social.SocialPageAction1006;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chat.view.ChatOrderModel;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.corenet.network.respbean.PayRespBean;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CheckBoxSample;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderPayDialog extends DialogView implements View.OnClickListener {
    private BaseActivity activity;
    private StateView stateView;
    private Button nextButton;
    private TextView timeText;
    private AlertDialog leaveDialog;
    private CheckBoxSample alipayCheck, weixinCheck, maoqiuCheck;
    private View alipayLayout, weixinLayout, maoqiuLayout,
            closeIcon,maoqiuDisabledMark;
    private PayCallback payCallback;
    /**
     * Formats remaining milliseconds as a Date; in a time zone with a whole-hour offset, 90000 ms
     * reads "01:30".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Set directly by the bean constructor, or by a successful loadOrderDetail when built from an
     * id; the binding, countdown, stat JSON and chat message all read it.
     */
    private OrderDetailRespBean.DataBean orderDetail;
    /**
     * 1 and 2 pre-select the second and first options in bindOrderDetail; submitPayment rewrites
     * it from the checked box (1, 2, or 4 for the balance option).
     */
    private int payType;
    private long orderId;
    /**
     * Milliseconds counted since the countdown started; subtracted from the server's remaining
     * time rather than changing orderDetail.
     */
    private int elapsedTime;
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each tick adds one second, so a remaining time of 90000 shows 01:29 after the first
            // tick and 01:28 after the second.
            elapsedTime += 1000;
            long littleTime = orderDetail.getLittleTime() - elapsedTime;
            if (littleTime > 0) {
                timeText.setText("" + timeFormat.format(littleTime));
                scheduleCountdown();
            } else {
                timeText.setText("");
                // Once time runs out the order is fetched again so bindOrderDetail can act on the
                // server's new status.
                loadOrderDetail();
            }
        }
    };

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Builds the dialog from an order id; the detail is fetched over the network before anything
     * is bound, and closing asks for confirmation first.
     */
    public OrderPayDialog(BaseActivity activity, long orderId, int type) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_order_commit_pay);
        this.activity = activity;
        this.orderId = orderId;
        this.payType = type;
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
        closeIcon.setOnClickListener(v -> showAbandonDialog());
        // The retry state of stateView reruns the same fetch.
        stateView.setStateListener(this::loadOrderDetail);
        loadOrderDetail();
    }

    /**
     * Builds the dialog from a detail already in hand: it binds at once with no loading state, and
     * the close icon dismisses without asking.
     */
    public OrderPayDialog(BaseActivity activity, OrderDetailRespBean.DataBean bean, int type) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_order_commit_pay);
        this.activity = activity;
        this.orderDetail = bean;
        this.orderId = bean.getOrderId();
        this.payType = type;
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
        closeIcon.setOnClickListener(v -> dismiss());
        stateView.hide();
        bindOrderDetail();
    }

    /**
     * Must run before any binding, since bindOrderDetail and onClick use these views; the option
     * rows and next button all route to onClick.
     */
    private void initViews() {
        View contentView = getView();

        timeText = contentView.findViewById(R.id.tv_time);
        closeIcon = contentView.findViewById(R.id.icon_close);
        nextButton = contentView.findViewById(R.id.next);
        stateView = contentView.findViewById(R.id.stateView);

        alipayLayout = contentView.findViewById(R.id.lay_alipay);
        alipayCheck = contentView.findViewById(R.id.check_alipay);

        weixinLayout = contentView.findViewById(R.id.lay_weixin);
        weixinCheck = contentView.findViewById(R.id.check_weixin);

        maoqiuLayout = contentView.findViewById(R.id.lay_maoqiu);
        maoqiuDisabledMark = contentView.findViewById(R.id.ena_check_maoqiu);
        maoqiuCheck = contentView.findViewById(R.id.check_maoqiu);

        maoqiuLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Only a response with result code 0 and data is accepted; a null response, another code or a
     * network failure leaves the retry view showing.
     */
    private void loadOrderDetail() {
        stateView.showLoading();
        new OrderPresenter().orderDetail(orderId, false, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleOrderDetail((OrderDetailRespBean) o);
            }

            public void handleOrderDetail(OrderDetailRespBean response) {
                if (response != null
                        && response.getResultCode() == 0
                        && response.hasData()) {
                    stateView.hide();
                    orderDetail = response.getData();
                    bindOrderDetail();
                } else
                    stateView.showRetry();
            }

            @Override
            public void onFailure(HttpError error) {
                stateView.showRetry();
            }
        });
    }

    /**
     * Status 0 is the only state in which the dialog stays open; any other status shows a toast
     * and dismisses it.
     */
    private void bindOrderDetail() {
        int totalStatus = orderDetail.getTotalStatus();
        if (totalStatus == 0) {
            // With no time left the countdown is skipped and the time text is cleared.
            if (orderDetail.getLittleTime() > 0) {
                timeText.setText("" + timeFormat.format(orderDetail.getLittleTime()));
                scheduleCountdown();
            } else
                timeText.setText("");

            // Price after the ticket discount, e.g. 30 - 10 = 20; the button shows this value
            // before it is clamped below.
            double orderPrice = orderDetail.getOrderPrice() - orderDetail.getTicketPrice();
            nextButton.setText("继续支付·￥" + NumberUtils.formatPrice(orderPrice));

            // Written as a negated comparison so a negative value or NaN both become 0.
            if (!(orderPrice > 0))
                orderPrice = 0;

            // Default choice: an explicit type 2 or 1 wins; otherwise the balance option is chosen
            // when the balance covers the price, e.g. balance 25 for price 20, and the type-2
            // option when it does not, e.g. balance 15.
            if (payType == 2)
                weixinCheck.setChecked(true);
            else if (payType == 1)
                alipayCheck.setChecked(true);
            else if (UserSettings.getInstance().getMaoqiu() >= orderPrice)
                maoqiuCheck.setChecked(true);
            else
                weixinCheck.setChecked(true);

            // A free order can only use the balance option, so the other two rows are hidden and
            // their boxes cleared whatever was chosen above.
            if(orderPrice == 0){
                alipayCheck.setChecked(false);
                maoqiuCheck.setChecked(true);
                weixinCheck.setChecked(false);
                weixinLayout.setVisibility(View.GONE);
                alipayLayout.setVisibility(View.GONE);
            }else if(UserSettings.getInstance().getMaoqiu() < orderPrice){
                maoqiuDisabledMark.setVisibility(View.VISIBLE);
                maoqiuLayout.setClickable(false);
            }
        } else if(totalStatus == 6){
            ToastUtils.showToast("订单已过期");
            dismiss();
        } else {
            ToastUtils.showToast("订单已过期");
            dismiss();
        }
    }

    /**
     * Removing any pending tick first keeps at most one countdownTask queued, so rebinding after a
     * reload does not make the clock run twice as fast.
     */
    private void scheduleCountdown() {
        TaskUtils.removeMainCallbacks(countdownTask);
        TaskUtils.runOnMainDelayed(countdownTask, TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * The boxes are checked in a fixed order, so type 4 is sent whenever neither of the first two
     * is checked.
     */
    private void submitPayment() {
        if (alipayCheck.isChecked())
            payType = 1;
        else if (weixinCheck.isChecked())
            payType = 2;
        else
            payType = 4;

        // Every path of the callback below dismisses this loading dialog again.
        activity.showBaseLoadingDialog();
        new OrderPresenter().orderPay(orderId, payType, new HttpCallback() {
            @Override
            public void onNext(Object o) {
                handlePayResponse((PayRespBean) o);
            }

            @Override
            public void onSuccess(Object o) {
                handlePayResult((PayRespBean) o);
            }

            // Result code 12315 is handled here instead of by the default callback flow
            public void handlePayResponse(PayRespBean response) {
                if (response != null
                        && response.getResultCode() == 12315)
                    handlePayResult(response);
                else
                    super.onNext(response);
            }

            // Shared by onSuccess and the 12315 path; a missing order JSON is replaced by an empty
            // one so the stat fields can still be added.
            public void handlePayResult(PayRespBean response) {
                activity.dismissBaseLoadingDialog();

                JSONObject orderObject = buildOrderJson();
                if (orderObject == null)
                    orderObject = new JSONObject();

                if (response != null
                        && response.getResultCode() == 0
                        && response.hasData()) {
                    // Refreshes the user info after a successful pay response.
                    new UserInfoPresenter().requestUserInfo(ChannelUtils2.getChannel());

                    SocialPageAction1005 action = new SocialPageAction1005();
                    action.setType(payType);
                    action.setPage(activity.getTAG());
                    action.onEvent(MXApplication.get());

                    try {
                        orderObject.put("success", 1);
                        orderObject.put("msg", response.getMessage());
                        orderObject.put("payType", payType);
                    } catch (Exception ignored) {
                    }

                    // Balance payments are final once the server succeeds, so success is reported
                    // and the dialog closes here; types 1 and 2 only get a pay URL at this point.
                    if (payType != 1
                            && payType != 2) {
                        if (payCallback != null)
                            payCallback.onPaySuccess();

                        StatReporter.getInstance().reportCustom(activity.extSourceId(),
                                "mx8", "mx8_4",
                                "mx1_1_5", "", 0L, orderObject);

                        // Post the order to the chat
                        ChatOrderModel event = new ChatOrderModel();
                        event.setOrderId(orderId);
                        // Uses the order's account id so the chat message reaches the other party
                        // of this order.
                        event.setMsg(ChatMessageFactory.createOrderMessage(orderDetail.getYxAccid(),event,null));
                        EventBus.getDefault().post(event);

                        dismiss();
                    } else {
                        Intent it = new Intent(context, H5PayActivity.class);
                        it.putExtra("briladex.intent.extra.WEBVIEW_URL",
                                response.getData().getPayUrl());
                        it.putExtra("briladex.intent.extra.REFFER",
                                response.getData().getReferer());
                        it.putExtra("briladex.intent.extra.PAY_TYPE", payType);
                        // Request code 1 marks the H5 pay page; when it returns, the order is
                        // re-queried because the page result alone does not show whether the money
                        // was paid.
                        activity.startActivityForResult(it, 1, new BaseActivity.ActivityResultListener() {
                            @Override
                            public void onActivityResult2(BaseActivity bActivity, int rCode, int rResult, Intent data) {
                                if (rCode == 1)
                                    refreshOrder(orderId, false);
                            }
                        });
                    }
                } else {
                    SocialPageAction1006 action = new SocialPageAction1006();
                    action.setType(payType);
                    if (response != null && response.getMessage() != null) {
                        action.setMessage(response.getMessage());
                        ToastUtils.showToast(response.getMessage());
                    } else
                        ToastUtils.showToast("支付失败");

                    // Code 12315 additionally logs a show event and opens the pay-error web page.
                    if (response != null && response.getResultCode() == 12315) {
                        try {
                            StatReporter.getInstance().reportShow("", "mx111", "mx111_1",
                                    "mx111_1_1", "", 0L, null);
                        } catch (Exception ignored) {
                        }
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.PAY_ERROR_URL);
                        // Brings an existing WebViewActivity forward instead of stacking a second
                        // one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                    }

                    action.setPage(activity.getTAG());
                    action.onEvent(MXApplication.get());

                    try {
                        orderObject.put("success", 0);
                        if (response != null) {
                            orderObject.put("msg", response.getMessage());
                            orderObject.put("payType", payType);
                        }
                    } catch (Exception ignored) {
                    }

                    StatReporter.getInstance().reportCustom(activity.extSourceId(),
                            "mx8", "mx8_4",
                            "mx1_1_4", "", 0L, orderObject);

                    // Balance payments log the extra event on failure as well as on success.
                    if (payType != 1
                            && payType != 2)
                        StatReporter.getInstance().reportCustom(activity.extSourceId(),
                                "mx8", "mx8_4",
                                "mx1_1_5", "", 0L, orderObject);
                }
            }

            // Network-level failures mirror the failure branch above but also record the error
            // code.
            @Override
            public void onFailure(HttpError error) {
                activity.dismissBaseLoadingDialog();

                SocialPageAction1006 action = new SocialPageAction1006();
                action.setType(payType);
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                    action.setMessage(error.getMessage());
                } else
                    ToastUtils.showToast("支付失败");
                action.onEvent(MXApplication.get());

                JSONObject orderObject = buildOrderJson();
                if (orderObject == null)
                    orderObject = new JSONObject();
                try {
                    orderObject.put("success", 0);
                    if (error != null) {
                        orderObject.put("errorcode", error.getCode());
                        orderObject.put("msg", error.getMessage());
                        orderObject.put("payType", payType);
                    }
                } catch (Exception ignored) {
                }

                StatReporter.getInstance().reportCustom(activity.extSourceId(),
                        "mx8", "mx8_4",
                        "mx1_1_4", "", 0L, orderObject);

                if (payType != 1
                        && payType != 2)
                    StatReporter.getInstance().reportCustom(activity.extSourceId(),
                            "mx8", "mx8_4",
                            "mx1_1_5", "", 0L, orderObject);
            }
        });
    }

    /**
     * Public so the H5 result can trigger it; a valid detail whose pay status is 0 means not paid
     * yet and ends silently, any other status counts as paid.
     */
    public void refreshOrder(final long orderId, boolean force) {
        activity.showBaseLoadingDialog();
        new OrderPresenter().orderDetail(orderId, force, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleRefreshedDetail((OrderDetailRespBean) o);
            }

            public void handleRefreshedDetail(OrderDetailRespBean response) {
                activity.dismissBaseLoadingDialog();
                if (response != null
                        && response.getResultCode() == 0
                        && response.hasData()) {
                    // This local shadows the field, which is why the chat message below names
                    // OrderPayDialog.this.orderDetail explicitly.
                    OrderDetailRespBean.DataBean orderDetail = response.getData();
                    if (orderDetail == null
                            || orderDetail.getPayStatus() == 0)
                        return;

                    if (payCallback != null)
                        payCallback.onPaySuccess();

                    ChatOrderModel event = new ChatOrderModel();
                    event.setOrderId(orderId);
                    event.setMsg(ChatMessageFactory.createOrderMessage(
                            OrderPayDialog.this.orderDetail.getYxAccid(),event,null));
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                activity.dismissBaseLoadingDialog();
            }
        });
    }

    /**
     * Collects the order fields sent with pay stat events; returns null if any put throws, and
     * callers then fall back to an empty object.
     */
    private JSONObject buildOrderJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("uid", orderDetail.getTuid());
            object.put("curr_skill_id", orderDetail.getSkillId());
            object.put("num", orderDetail.getOrderNum());
            object.put("orderId", orderDetail.getOrderId());
            object.put("ticketId", orderDetail.getTicketId());
            object.put("note", orderDetail.getNote());
            object.put("createTime", orderDetail.getCreateTime());
            object.put("endTime", orderDetail.getEndTime());
            object.put("price", orderDetail.getOrderPrice());
            object.put("ticketPrice", orderDetail.getTicketPrice());
            return object;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The right button only closes the confirmation and leaves the order open; the left button
     * closes both it and this dialog. Each click logs its own stat event, and any error from
     * logging is ignored.
     */
    private void showAbandonDialog() {
        leaveDialog = AlertDialog.create(context)
                .setContent("订单已生成，确定放弃付款吗？")
                .setRightButtonTitle("再想想").setLeftButtonTitle("暂时放弃")
                .setRightButtonClicklistener(v -> {
                    leaveDialog.dismiss();
                    try {
                        StatReporter.getInstance().onClick("", "mx1", "mx1_1",
                                "mx1_1_6", "", 0L, null);
                    } catch (Exception ignored) {
                    }
                }).setLeftButtonClicklistener(v -> {
                    leaveDialog.dismiss();
                    dismiss();
                    try {
                        StatReporter.getInstance().onClick("", "mx1", "mx1_1",
                                "mx1_1_7", "", 0L, null);
                    } catch (Exception ignored) {
                    }
                });
        leaveDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Keeps the three boxes acting as one radio group: a row click checks its own box and
        // clears the other two.
        switch (v.getId()) {
            case R.id.lay_alipay:
                alipayCheck.setChecked(true);
                maoqiuCheck.setChecked(false);
                weixinCheck.setChecked(false);
                break;
            case R.id.lay_maoqiu:
                alipayCheck.setChecked(false);
                maoqiuCheck.setChecked(true);
                weixinCheck.setChecked(false);
                break;
            case R.id.lay_weixin:
                alipayCheck.setChecked(false);
                maoqiuCheck.setChecked(false);
                weixinCheck.setChecked(true);
                break;
            case R.id.next:
                submitPayment();
                break;
        }
    }
}
