/*
 * Lets the user pick one of three payment methods for a charge and checks whether the charge
 * succeeded. The method chosen by PayTypeConfig is pre-checked. The view registers with EventBus
 * when it is built, and each ChatRoomSignalEvent starts a queryOrderResult for chargeData. A
 * confirmed success fires a Request103004 stat event, shows a toast, refreshes account info and
 * notifies payListener. Any other outcome opens a dialog whose button runs the same query again,
 * so the user can retry as often as needed.
 */
package com.briladex.play.chatroom.base.view.giftchargemoney;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.util.ActivityUtils;
import com.briladex.play.chatroom.event.ChatRoomSignalEvent;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.respbean.ChargeRespBean;
import com.briladex.play.corenet.network.respbean.CheckOrderRespBean;
import com.briladex.play.event.chat.message.Request103004;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.PayTypeConfig;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CheckBoxSample;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftChargeMoneyTypeView extends RelativeLayout {

    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    private LinearLayout maoqiuLayout;
    private TextView chargeButton;
    private CheckBoxSample maoqiuCheck;
    private CheckBoxSample weixinCheck;
    private CheckBoxSample alipayCheck;
    private View maoqiuEnaCheck;
    private TextView maoqiuTitle;
    /**
     * Optional listener. When it is null, a success is still toasted and the account refresh is
     * still posted.
     */
    private OnPayListener payListener;
    /**
     * Holds the order that queryOrderResult checks. While it is null, the query returns at once:
     * no loading, no request, no dialog.
     */
    private ChargeRespBean.DataBean chargeData;

    public void setPayListener(OnPayListener payListener) {
        this.payListener = payListener;
    }

    public GiftChargeMoneyTypeView(Context context) {
        this(context, null);
    }

    public GiftChargeMoneyTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as it is built, so handleChargeEvent can receive events from
        // then on.
        EventBus.getDefault().register(this);
        inflate(getContext(), R.layout.item_gift_charge_money_type, this);
        alipayLayout = (LinearLayout) findViewById(R.id.lay_alipay);
        weixinLayout = (LinearLayout) findViewById(R.id.lay_weixin);
        maoqiuLayout = (LinearLayout) findViewById(R.id.lay_maoqiu);
        chargeButton = (TextView) findViewById(R.id.tv_charge);
        maoqiuCheck = (CheckBoxSample) findViewById(R.id.check_maoqiu);
        weixinCheck = (CheckBoxSample) findViewById(R.id.check_weixin);
        alipayCheck = (CheckBoxSample) findViewById(R.id.check_alipay);
        maoqiuEnaCheck = findViewById(R.id.ena_check_maoqiu);
        maoqiuTitle = (TextView) findViewById(R.id.title_maoqiu);

        // The balance is read once, here. Later balance changes are not shown in this title by
        // this class.
        maoqiuTitle.setText("毛球(" + NumberUtils.format(UserSettings.getInstance().getMaoqiu()) + ")");
        // A pay type of 4 checks the maoqiu box, 1 checks the weixin box, and any other value
        // checks the alipay box. Only one box is set here.
        if (PayTypeConfig.getPayType() == 4) {
            maoqiuCheck.setChecked(true);
        } else if (PayTypeConfig.getPayType() == 1) {
            weixinCheck.setChecked(true);
        } else {
            alipayCheck.setChecked(true);
        }
    }

    /**
     * The right button calls queryOrderResult again with the same activity. Each new failure opens
     * another copy of this dialog.
     */
    private void showQueryFailedDialog(Activity activity) {
        AlertDialog.create(getContext())
                .setContent("系统查询到支付结果为：支付失败\n如若已充值成功，可稍后点击查询结果。")
                .setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryOrderResult(activity);
                    }
                })
                .setRightButtonTitle("查询结果")
                .show();
    }

    /**
     * Uses the forced loading dialog. It does nothing when the context is not a BaseActivity, and
     * dismissLoading follows the same rule.
     */
    private void showLoading(Context context) {
        if(context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseForceLoadingDialog();
        }
    }

    private void dismissLoading(Context context) {
        if(context instanceof BaseActivity) {
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }

    private void queryOrderResult(Activity activity) {
        if(chargeData == null) {
            return;
        }
        // The loading dialog is shown before the request and dismissed first in both callbacks, so
        // it never stays open after a reply.
        showLoading(activity);
        AccountPresenter accountPresenter = new AccountPresenter();
        accountPresenter.checkOrder(chargeData.getOrderId(), 2, new HttpCallback() {
            @Override
            public void onSuccess(Object results) {
                handleCheckOrderResult((CheckOrderRespBean) results);
            }

            public void handleCheckOrderResult(CheckOrderRespBean checkOrderResp) {
                dismissLoading(activity);
                // Success needs a non-null response, result code 0 and data equal to 1. Anything
                // else, including null, opens the retry dialog.
                if(checkOrderResp != null && checkOrderResp.getResultCode() == 0 && checkOrderResp.getData() == 1) {
                    // 充值成功
                    Request103004 request103004 = new Request103004();
                    // The type extra is "1" only when alipay is checked. Maoqiu and weixin both
                    // send "2".
                    request103004.putExtra("type", String.valueOf(alipayCheck.isChecked() ? 1 : 2));
                    request103004.onEvent(MXApplication.get());
                    ToastUtils.showToast("充值成功");
                    // 发送完请求然后开始刷新用户账户信息
                    postChargeEvent();
                    if(payListener != null) {
                        payListener.onChargeSuccess(activity);
                    }
                } else {
                    showQueryFailedDialog(activity);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoading(activity);
                showQueryFailedDialog(activity);
            }
        });
    }

    /**
     * Both callbacks passed to requestAccountInfo post the same ChatRoomToggleEvent, so the event
     * is posted whichever one runs.
     */
    private void postChargeEvent() {
        // 刷新用户信息 检查账户里面的值
        new UserInfoPresenter().requestAccountInfo(()->EventBus.getDefault().post(new ChatRoomToggleEvent()),
                ()->EventBus.getDefault().post(new ChatRoomToggleEvent()),
                ChannelUtils2.getChannel());
    }

    /**
     * Runs on the main thread, as the loading and alert dialogs need. Without an Activity behind
     * this view's context the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomSignalEvent event) {
        Activity activity = ActivityUtils.getActivity(getContext());
        if(activity == null) {
            return;
        }
        queryOrderResult(activity);
    }


    /**
     * Called after a successful order check, with the activity used for that query.
     */
    public interface OnPayListener {
        void onChargeSuccess(Activity activity);
    }
}
