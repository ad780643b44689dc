/*
 * Compound view shown while a placed order waits for takers. It shows the current user's avatar,
 * the order's note and the count of notified gods, and spins a radar image. Tapping the cancel
 * label records a stat and an event, then asks for confirmation in an AskDialog. Confirming calls
 * OrderGrabPresenter.cancelOrder with the order id from the last bindData call. Result code 0
 * posts a CancelOrderEvent on the default EventBus, while any other outcome shows a toast, and a
 * loading dialog covers the request when the context is a BaseActivity.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ordergrab.network.CancelOrderEvent;
import com.briladex.play.activity.ordergrab.network.MyOrderRespBean;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.event.playmate.Request200616;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class OrderMatchView extends LinearLayout implements View.OnClickListener {

    private TextView godNumText;
    private TextView requirementText;
    private TextView cancelText;
    private ImageView radarImage;
    private UserHeadView headView;
    /**
     * Kept in a field so the dialog's cancel callback can dismiss it.
     */
    private AskDialog cancelDialog;

    /**
     * The order from the last bindData call; cancelOrder reads its id when the user confirms.
     */
    private MyOrderRespBean.DataBean orderData;

    public OrderMatchView(Context context) {
        this(context, null);
    }

    /**
     * initView runs here, so the child views exist before any bindData call.
     */
    public OrderMatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root adds the layout's contents as its children.
        inflate(context, R.layout.lay_order_match, this);
        godNumText = (TextView) findViewById(R.id.tv_god_num);
        requirementText = (TextView) findViewById(R.id.tv_requirement);
        cancelText = (TextView) findViewById(R.id.tv_match_cancel);
        radarImage = (ImageView) findViewById(R.id.order_radar);
        headView = (UserHeadView) findViewById(R.id.avatar);
        cancelText.setOnClickListener(this);
    }

    public void bindData(MyOrderRespBean.DataBean data) {
        // The order is stored before the null check, so passing null clears it while the views
        // keep their earlier content.
        this.orderData = data;
        if(data==null) {
            return;
        }

        headView.setAvatar(0L, UserSettings.getInstance().getAvatarUrl());

        // An empty note hides the line; a note of "x" shows "备注：x".
        if(StringUtils.isEmpty(data.getExtraExplain())) {
            requirementText.setVisibility(GONE);
        } else {
            requirementText.setVisibility(VISIBLE);
            requirementText.setText("备注："+data.getExtraExplain());
        }

        // Joining with "" turns the count into text, so the CharSequence overload of setText is
        // used and not the int one that looks up a string resource.
        godNumText.setText(""+data.getGodNoticeCount());
        // Each bind starts the rotation again from the beginning.
        startRadarAnimation();
    }

    /**
     * Reloads only the avatar from UserSettings and leaves the rest of the order display
     * unchanged.
     */
    public void refreshHeadView() {
        headView.setAvatar(0L, UserSettings.getInstance().getAvatarUrl());
    }

    private void startRadarAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_round_rotate);
        anim.setInterpolator(new LinearInterpolator());
        if(anim!=null) {
            radarImage.startAnimation(anim);
        }
    }

    /**
     * Clears whatever animation is set on the radar image; nothing here calls this, so callers
     * must stop it.
     */
    public void stopRadarAnimation() {
        radarImage.clearAnimation();
    }

    public void showLoading() {
        // The loading dialog appears only when the view's context is a BaseActivity; in any other
        // context nothing is shown.
        if(getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showBaseLoadingDialog();
        }
    }

    public void hideLoading() {
        if(getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissBaseLoadingDialog();
        }
    }

    private void showCancelConfirm() {
        try {
            // Stat reporting is wrapped so that any exception it throws cannot stop the
            // confirmation dialog from opening.
            StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_16", "", 0L, null);
        } catch (Exception e) {}
        Request200616 request200616 = new Request200616();
        request200616.onEvent(MXApplication.get());
        cancelDialog = new AskDialog(getContext()).setOkText("确定").setCancelText("取消").setMessage("确定取消该派单吗？").setListener(new AskDialog.OnButtonClickListener() {
            @Override
            public void onOKButtonClick() {
                // The OK button only starts the request.
                cancelOrder();
            }

            @Override
            public void onCancelButtonClick() {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    private void cancelOrder() {
        showLoading();
        // A new presenter is created for every cancel request.
        OrderGrabPresenter orderGrabPresenter = new OrderGrabPresenter();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                NoDataRespBean respBean = (NoDataRespBean) response;
                handleCancelResult(respBean);
            }

            public void handleCancelResult(NoDataRespBean respBean) {
                // The loading dialog is hidden before the result is checked, so it closes on every
                // outcome.
                hideLoading();
                // Only result code 0 counts as success; a null response or any other code falls
                // through to a toast with the server message or the fixed fallback text.
                if(respBean!=null&&respBean.getResultCode()== 0) {

                    // This view does not change itself on success; listeners of CancelOrderEvent
                    // handle the result.
                    EventBus.getDefault().post(new CancelOrderEvent());
                } else {
                    if(respBean!=null&&!StringUtils.isEmpty(respBean.getMessage())) {
                        ToastUtils.showToast(respBean.getMessage());
                    } else {
                        ToastUtils.showToast("取消失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Network failures also hide the loading dialog and show the error message, or the
                // fallback text when there is none.
                hideLoading();
                if(error!=null&&!StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("取消失败");
                }
            }
        };
        // The order id comes from orderData, so bindData must have received an order before a
        // cancel is confirmed.
        orderGrabPresenter.cancelOrder(orderData.getOrderId(), callback);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel label has this view set as its click listener.
        if(v.getId()== R.id.tv_match_cancel) {
            showCancelConfirm();
        }
    }
}
