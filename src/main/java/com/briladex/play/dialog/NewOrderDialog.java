/*
 * Shows an incoming order and lets the user accept or refuse it while a countdown runs on the
 * accept button. setOrder must be called before the dialog is first shown, because onCreate binds
 * the views and then stops early when no order is set. That leaves the texts, the countdown and
 * both button listeners unset. onCreate fills the labels and, if the order's timeout is still
 * ahead, posts the first tick to a Handler that reschedules itself each second until the timeout
 * passes and then dismisses the dialog. Each button fires a SocialTypeAction1205 event and then
 * calls OrderPresenter. Every callback hides the loading overlay, closes the dialog, stops the
 * tick loop and toasts any error.
 */
package com.briladex.play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.social.SocialAction1204;
import com.briladex.play.action.social.SocialTypeAction1205;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.model.ChatOrderMsgModel;
import com.briladex.play.common.view.LoadingDialog;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewOrderDialog extends Dialog implements View.OnClickListener {

    private TextView gameNameView;//游戏名称

    private TextView gamePriceView;//游戏价格
    private TextView orderTitleView;//订单标题

    private TextView orderDataView;//订单时间
    private TextView orderPriceView;//订单价格
    private TextView orderNoteView;//订单备注

    private TextView leftButton;//左按钮
    private TextView rightButton;//右按钮
    private LoadingDialog loadingDialog;
    /**
     * Set only through setOrder. onCreate, the tick handler and both click listeners read it
     * without a null check.
     */
    private ChatOrderMsgModel order;

    //显示时间组件
    SimpleDateFormat orderTimeFormat = new SimpleDateFormat("MM月dd日  HH:mm");

    //倒计时
    private Handler countdownHandler;
    /**
     * The what code that marks countdown ticks. The request callbacks pass it to removeMessages so
     * that no pending tick fires after the dialog is closed.
     */
    private final int countdownMessage = 2;
    /**
     * Formats the remaining milliseconds as minutes and seconds. For example, 90,000 ms is shown
     * as 01:30. Only the mm and ss fields appear, so whole hours are not shown.
     */
    private SimpleDateFormat countdownFormat = new SimpleDateFormat("mm:ss");

    /**
     * The dialog can't be cancelled with back or by touching outside it, so it closes only through
     * the two buttons, a request callback or the countdown reaching zero.
     */
    public NewOrderDialog(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Returns at once if an overlay is already up, so repeated taps don't stack loading dialogs.
     * The flag controls both back cancellation and outside-touch cancellation.
     */
    private void showLoading(boolean canceledOnTouchOutside) {
        if (isLoadingShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(canceledOnTouchOutside);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.show();
    }

    /**
     * The reference is cleared even when dismiss throws, so the next showLoading always builds a
     * fresh overlay.
     */
    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            loadingDialog = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_new_order);

        gameNameView = (TextView) findViewById(R.id.game_name);
        gamePriceView = (TextView) findViewById(R.id.game_price);
        orderTitleView = (TextView) findViewById(R.id.order_title);
        orderDataView = (TextView) findViewById(R.id.order_data);
        orderPriceView = (TextView) findViewById(R.id.order_price);
        orderNoteView = (TextView) findViewById(R.id.order_note);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        // Without an order the views stay bound but empty, and no countdown or button listener is
        // set.
        if (order == null) {
            return;
        }
        // The handler must exist before the first tick is obtained and sent below.
        initCountdownHandler();

        //初始化界面控件
        gameNameView.setText(order.getSkillName());
        gamePriceView.setText(String.valueOf(order.getIncome() + "线团"));
        orderTitleView.setText(String.valueOf(order.getNickName() + " 给你下了一笔订单"));
        // The service time is read as epoch milliseconds and shown with month, day and time,
        // followed by a separator.
        orderDataView.setText(orderTimeFormat.format(new Date(order.getServiceTime())) + "｜");
        orderPriceView.setText(order.getPresentPrice() + "毛球 * " + order.getOrderNum() + order.getUnit());
        if (StringUtils.isEmpty(order.getNote())) {
            orderNoteView.setText("备注：无");
        } else {
            orderNoteView.setText("备注：" + order.getNote());
        }

        // Remaining time is measured against MXApplication's clock. When it is positive, an
        // immediate tick sets the button label and starts the loop. Otherwise the plain label is
        // shown, and there is no countdown and no automatic dismissal.
        if (order.getTimeout() - MXApplication.get().getTimeMillis() > 0) {
            Message message = countdownHandler.obtainMessage();
            message.what = countdownMessage;
            if (countdownHandler != null) {
                countdownHandler.sendMessage(message);
            }
        } else {
            rightButton.setText("确认接单");
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseOrder(order.getOrderId());
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeOrder(order.getOrderId());
            }
        });
    }

    /**
     * Accepts the order. The overlay can be cancelled by the user, but the request itself keeps
     * running.
     */
    private void takeOrder(long orderId) {
        showLoading(true);
        SocialTypeAction1205 action1205 = new SocialTypeAction1205();
        // Type 1 marks an accept and type 2 (in refuseOrder) marks a refusal for the same event
        // class.
        action1205.setType(1);
        action1205.onEvent(MXApplication.get());
        new OrderPresenter().orderTaking(orderId, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean data) {
                dismissLoading();
                // The dialog closes before the result is checked, so a rejected accept is reported
                // only by a toast.
                dismiss();
                if (countdownHandler != null) {
                    countdownHandler.removeMessages(countdownMessage);
                }
                // A result code of 0 counts as success and shows nothing. A non-zero code shows
                // the server's message, and a null body shows a generic failure toast.
                if (data != null) {
                    if (data.getResultCode() != 0) {
                        ToastUtils.showToast(data.getMessage());
                    }
                } else {
                    ToastUtils.showToast("接单失败");
                }
            }

            @Override
            public void onFailure(HttpError e) {
                dismissLoading();
                dismiss();
                if (countdownHandler != null) {
                    countdownHandler.removeMessages(countdownMessage);
                }
                if (e != null) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast("接单失败");
                }
            }
        });
    }

    /**
     * Mirrors takeOrder against orderRefuse, with type 2 and its own fallback text.
     */
    private void refuseOrder(final long orderId) {
        showLoading(true);
        SocialTypeAction1205 action1205 = new SocialTypeAction1205();
        action1205.setType(2);
        action1205.onEvent(MXApplication.get());
        new OrderPresenter().orderRefuse(orderId, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean data) {
                dismissLoading();
                dismiss();
                if (countdownHandler != null) {
                    countdownHandler.removeMessages(countdownMessage);
                }
                if (data != null) {
                    if (data.getResultCode() != 0) {
                        ToastUtils.showToast(data.getMessage());
                    }
                } else {
                    ToastUtils.showToast("拒绝接单失败");
                }
            }

            @Override
            public void onFailure(HttpError e) {
                dismissLoading();
                dismiss();
                if (countdownHandler != null) {
                    countdownHandler.removeMessages(countdownMessage);
                }
                if (e != null) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast("拒绝接单失败");
                }
            }
        });
    }

    /**
     * Builds the tick handler on the looper of the calling thread, which is the UI thread from
     * onCreate. Each tick recomputes the remaining time from the clock instead of counting down,
     * so late messages don't make the display drift. For example, a timeout 90 s ahead shows
     * 01:30, and one second later shows 01:29. At zero or below, the label is reset and the dialog
     * dismissed.
     */
    private void initCountdownHandler() {
        countdownHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null) {
                    return false;
                }
                try {
                    if (msg.what == countdownMessage) {
                        long timeout = order.getTimeout() - MXApplication.get().getTimeMillis();

                        if (timeout > 0) {
                            rightButton.setText("确认接单 (" + countdownFormat.format(timeout) + ")");

                            Message message = countdownHandler.obtainMessage();
                            message.what = countdownMessage;
                            // The next tick is scheduled only after the label update succeeds. An
                            // exception above therefore ends the loop.
                            countdownHandler.sendMessageDelayed(message, 1000);

                        } else {
                            rightButton.setText("确认接单");
                            dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The SocialAction1204 event fires on every call to show, before the window appears.
     */
    @Override
    public void show() {
        SocialAction1204 action1204 = new SocialAction1204();
        action1204.onEvent(MXApplication.get());
        super.show();
    }

    /**
     * Returns this for chaining and must come before show, because onCreate reads the order only
     * once.
     */
    public NewOrderDialog setOrder(ChatOrderMsgModel order) {
        this.order = order;
        return this;
    }
}
