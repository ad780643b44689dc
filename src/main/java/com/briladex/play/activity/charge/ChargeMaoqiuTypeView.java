/*
 * Lets the user pick a payment method and pays for one RatioModel level through a chain of
 * requests: first an order token, then a deposit that returns a pay URL, which opens in
 * H5PayActivity. The result is checked later, when a ChatRoomSignalEvent arrives on EventBus, by
 * querying the order saved in chargeData. A failed check offers a retry dialog. A successful one
 * refreshes account info, posts ChatRoomToggleEvent and calls the PayListener. A forced loading
 * dialog spans each request chain and is dismissed on each reply path.
 */
package com.briladex.play.activity.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.H5PayActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.util.ActivityUtils;
import com.briladex.play.chatroom.event.ChatRoomSignalEvent;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.RewardTimeUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.network.presenter.WalletPresenter;
import com.briladex.play.corenet.network.respbean.ChargeRespBean;
import com.briladex.play.corenet.network.respbean.CheckOrderRespBean;
import com.briladex.play.corenet.network.respbean.OrderTokenRespBean;
import com.briladex.play.dialog.ExchangeDialog;
import com.briladex.play.chargeevent.ActionRequest102001;
import com.briladex.play.chargeevent.ActionRequest102002;
import com.briladex.play.chargeevent.ActionRequest102003;
import com.briladex.play.chargeevent.ActionRequest102004;
import com.briladex.play.chargeevent.ActionRequest102005;
import com.briladex.play.event.track.action.ActionRequest102015;
import com.briladex.play.event.chat.message.Request103004;
import com.briladex.play.event.chat.message.Request103006;
import com.briladex.play.model.RatioModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.PayTypeConfig;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.CheckBoxSample;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeMaoqiuTypeView extends RelativeLayout {

    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    private TextView chargeButton;
    private CheckBoxSample weixinCheck;
    private CheckBoxSample alipayCheck;

    /**
     * Returns an empty string when the context is not a BaseActivity. Both this and extSourceId
     * feed only the stat report in startPay.
     */
    public String pageCode() {
        if (getContext() instanceof BaseActivity) {
            return ((BaseActivity) getContext()).getPageCode();
        }
        return "";
    }

    public String extSourceId() {
        if (getContext() instanceof BaseActivity) {
            return ((BaseActivity) getContext()).extSourceId();
        }
        return "";
    }

    public interface PayListener {
        void onPaySuccess(Activity activity);
    }

    /**
     * ChargeMaoqiuTypeDialog sets this so it can dismiss itself. It is called once an order check
     * reports success.
     */
    private PayListener payListener;

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public ChargeMaoqiuTypeView(Context context) {
        this(context, null);
    }

    /**
     * Registers on the default EventBus as soon as it is built. It is unregistered when detached
     * from its window and registered again when attached.
     */
    public ChargeMaoqiuTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        EventBus.getDefault().register(this);
        inflate(getContext(), R.layout.item_charge_maoqiu_type, this);
        alipayLayout = (LinearLayout) findViewById(R.id.lay_alipay);
        weixinLayout = (LinearLayout) findViewById(R.id.lay_weixin);
        chargeButton = (TextView) findViewById(R.id.tv_charge);
        weixinCheck = (CheckBoxSample) findViewById(R.id.check_weixin);
        alipayCheck = (CheckBoxSample) findViewById(R.id.check_alipay);
        // Preselects one box from the stored pay type: 1 checks weixin, and any other value checks
        // alipay.
        if (PayTypeConfig.getPayType() == 1) {
            weixinCheck.setChecked(true);
        } else {
            alipayCheck.setChecked(true);
        }
    }

    /**
     * Without a ratio no click handlers are set, so the rows and the charge button do nothing.
     */
    public void bindRatio(final RatioModel ratio) {
        if (ratio == null) {
            return;
        }

        // The two rows act as a radio pair. Only alipayCheck is read later, so an unchecked alipay
        // box means pay type 2.
        alipayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheck.setChecked(true);
                weixinCheck.setChecked(false);
            }
        });

        weixinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                weixinCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        });

        chargeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startPay(ratio);
            }

        });
    }

    private void startPay(RatioModel item) {
        // The stat call is wrapped so that a reporting error cannot block the payment.
        try {
            StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx106_1", "mx106_1_22", "", 0L,
                    null);
        } catch (Exception ignored) {
        }
        // Resolves the hosting Activity from the context. Without one there is nothing to start
        // H5PayActivity from, so the click is dropped.
        final Activity activity = ActivityUtils.getActivity(getContext());
        if (activity == null) {
            return;
        }
        // When the account check fails, the flow stops before any loading dialog appears.
        if (!RewardTimeUtils.checkAccountStatus(activity)) {
            return;
        }
        showLoading(activity);
        // item.getFrom() becomes the money argument that is later passed to accountDeposit.
        final float from = item.getFrom();
        final int levelId = item.getLevelId();
        new Request103006().onEvent(getContext());
        requestOrderToken(activity ,levelId , from);
    }

    private void requestOrderToken(final Activity activity,final int levelId,final float money){
        new ActionRequest102001().onEvent(activity);
        // Token request with type argument 2. The returned token is handed to the deposit request.
        new OrderPresenter().orderToken(2, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleOrderToken((OrderTokenRespBean) data);
            }
            @Override
            public void onFailure(HttpError error) {
                dismissLoading(activity);
                ActionRequest102015 action = new ActionRequest102015();
                if(error != null && error.getMessage() != null) {
                    action.setMsg(error.getMessage());
                    ToastUtils.showToast(error.getMessage());
                }
                action.onEvent(activity);
            }
            void handleOrderToken(OrderTokenRespBean result) {
                // A token counts only when resultCode is 0 and data is a non-empty string.
                // Anything else ends the flow here with a failure event.
                if (result != null && result.getResultCode() == 0 && result.hasData() && !StringUtils.isEmpty(result.getData())) {
                    // The loading dialog stays up here, because requestDeposit's callbacks dismiss
                    // it.
                    requestDeposit(activity, levelId, money,result.getData());
                    new ActionRequest102002().onEvent(activity);
                } else {
                    dismissLoading(activity);
                    ActionRequest102015 action = new ActionRequest102015();
                    // When result is null or has no message, the failure event is still sent, but
                    // without a message or code and with no toast.
                    if(result !=null && result.getMessage() != null) {
                        action.setMsg(result.getMessage());
                        action.setCode(result.getResultCode());
                        ToastUtils.showToast(result.getMessage());
                    }
                    action.onEvent(activity);
                }
            }
        });
    }

    /**
     * The right button re-runs queryOrder with the same activity, so the user can check again
     * after a delayed payment.
     */
    private void showQueryFailedDialog(final Activity activity) {
        AlertDialog.create(getContext())
                .setContent("系统查询到支付结果为：支付失败\n如若已充值成功，可稍后点击查询结果。")
                .setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryOrder(activity);
                    }
                }).setRightButtonTitle("查询结果").show();
    }

    /**
     * Both loading helpers do nothing outside a BaseActivity.
     */
    private void showLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseForceLoadingDialog();
        }
    }

    private void dismissLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }

    private void requestDeposit(final Activity activity, int levelId, float money,String orderToken) {
        ActionRequest102003 actionRequest102003 = new ActionRequest102003();
        // The 1/2 type is read from alipayCheck again at each step. Toggling the boxes while
        // requests are running therefore changes the values used later.
        actionRequest102003.putExtra("type",String.valueOf(alipayCheck.isChecked() ? 1 : 2));
        actionRequest102003.onEvent(activity);
        // The arguments are level, a fixed 1, amount, pay type (1 for alipay, 2 otherwise) and the
        // order token.
        new WalletPresenter().accountDeposit(levelId, 1, money, alipayCheck.isChecked() ? 1 : 2,orderToken,new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDeposit((ChargeRespBean) data);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoading(activity);
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }

            void handleDeposit(ChargeRespBean result) {
                // Dismissing first means every outcome below, including a null result, leaves no
                // loading dialog.
                dismissLoading(activity);
                if (result != null && result.getResultCode() == 0 && result.hasData()) {
                    // Saved for queryOrder, which needs the order id once a ChatRoomSignalEvent
                    // arrives.
                    chargeData = result.getData();
                    ActionRequest102004 actionRequest102004 = new ActionRequest102004();
                    actionRequest102004.putExtra("type", String.valueOf(alipayCheck.isChecked() ? 1 : 2));
                    actionRequest102004.onEvent(MXApplication.get());
                    ActionRequest102005 actionRequest102005 = new ActionRequest102005();
                    actionRequest102005.putExtra("type", String.valueOf(alipayCheck.isChecked() ? 1 : 2));
                    actionRequest102005.onEvent(MXApplication.get());
                    Intent intent = new Intent(activity, H5PayActivity.class);
                    intent.putExtra("briladex.intent.extra.WEBVIEW_URL", result.getData().getPayUrl());
                    intent.putExtra("briladex.intent.extra.REFFER", result.getData().getReferer());
                    intent.putExtra("briladex.intent.extra.PAY_TYPE", alipayCheck.isChecked() ? 1 : 2);
                    // Uses request code 1. This view checks the order when a ChatRoomSignalEvent
                    // arrives rather than from an activity result.
                    activity.startActivityForResult(intent, 1);
                } else if (result != null && result.getResultCode() == 12315) {
                    ExchangeDialog dialog = new ExchangeDialog(activity);
                    dialog.setContent(getResources().getString(R.string.identity_tips));
                    dialog.show();
                } else if (result != null && result.getMessage() != null) {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        });
    }

    /**
     * Returns without feedback when no deposit has succeeded yet, so a signal event before any
     * payment does nothing.
     */
    private void queryOrder(final Activity activity) {
        final ChargeRespBean.DataBean bean = chargeData;
        if (bean == null) {
            return;
        }
        showLoading(activity);
        // Checks the stored order id, with type argument 2.
        new AccountPresenter().checkOrder(bean.getOrderId(), 2, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleCheckOrder((CheckOrderRespBean) data);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoading(activity);
                showQueryFailedDialog(activity);
            }

            void handleCheckOrder(CheckOrderRespBean result) {
                dismissLoading(activity);
                boolean isSuccess = false;
                // Success needs resultCode 0 and data exactly 1. Any other value, or a null
                // result, counts as failure.
                if (result != null && result.getResultCode() == 0 && result.getData() == 1) {
                    isSuccess = true;
                }
                if (isSuccess) {
                    Request103004 request103004 = new Request103004();
                    request103004.putExtra("type", String.valueOf(alipayCheck.isChecked() ? 1:2));
                    request103004.onEvent(MXApplication.get());
                    ToastUtils.showToast("充值成功");
                    notifyChargeChanged();
                    if (payListener != null) {
                        payListener.onPaySuccess(activity);
                    }
                } else {
                    // Failure opens the retry dialog, whose button calls queryOrder again, so
                    // checks can repeat as often as the user taps.
                    showQueryFailedDialog(activity);
                }
            }
        });
    }

    /**
     * Holds the data from the last successful deposit. Each new deposit overwrites it, so a query
     * targets the latest order.
     */
    private ChargeRespBean.DataBean chargeData;


    /**
     * ChatRoomToggleEvent is posted from either of the two callbacks passed to requestAccountInfo,
     * so ChargeMaoqiuView refreshes its balance in both cases.
     */
    private void notifyChargeChanged() {
        // 刷新账户信息后通知余额更新
        new UserInfoPresenter().requestAccountInfo(
                () -> EventBus.getDefault().post(new ChatRoomToggleEvent()),
                () -> EventBus.getDefault().post(new ChatRoomToggleEvent()),
                ChannelUtils2.getChannel());
    }

    /**
     * Runs on the main thread, so queryOrder can show dialogs and toasts directly. Each
     * ChatRoomSignalEvent received while registered triggers a check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomSignalEvent event) {
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity == null) {
            return;
        }
        queryOrder(activity);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when an object registers twice, and the constructor has already
        // registered, so the check is needed on the first attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super so that a detached view handles no further events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }




}
