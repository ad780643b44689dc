/*
 * Pager page showing the dispatch-order list, plus a banner that lets the user turn dispatch
 * orders on. The banner is visible exactly when UserSettings reports the dispatch status as off,
 * both at creation and after a successful toggle. Tapping the banner button asks
 * OrderSettingPresenter to flip the status; only a successful reply flips the stored setting, and
 * turning it on reloads the list. refreshList lets the hosting activity reload the list from
 * outside.
 */
package com.briladex.play.activity.ordercore.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderSettingPresenter;
import com.briladex.play.corenet.network.respbean.ModifyGrabOrderRespBean;
import com.briladex.play.event.system.Event210901;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ToastUtils;

public class OrderPushView extends LinearLayout implements View.OnClickListener, Page {
    private OrderPushList orderPushList;

    private View openPushLayout;
    private View pushOpenButton;

    @Override
    public void onPageInit() {
        orderPushList.startLoad();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    public OrderPushView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Reloads through the same startLoad that the first load uses.
     */
    public void refreshList() {
        orderPushList.startLoad();
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_order_core_push, this);
        orderPushList = (OrderPushList) findViewById(R.id.list);
        openPushLayout = findViewById(R.id.lay_open_push);
        pushOpenButton = findViewById(R.id.push_open);
        pushOpenButton.setOnClickListener(this);

        // Hides the banner when dispatch is already on and shows it otherwise.
        if (UserSettings.get().getDispatchOrderStatus()) {
            openPushLayout.setVisibility(GONE);
        }
        else {
            openPushLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Sends the opposite of the stored status. For example, a stored false becomes a request for
     * true; on success the stored value flips to true, the list reloads and the banner hides. A
     * stored true would follow the same path to off and show the banner again.
     */
    private void enablePush() {
        new Event210901().onEvent(getContext());
        showLoading();
        new OrderSettingPresenter().toggleDispatchOrderStatus(!UserSettings.get().getDispatchOrderStatus(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleToggleResult((ModifyGrabOrderRespBean)data);
            }

            void handleToggleResult(ModifyGrabOrderRespBean respBean) {
                hideLoading();
                // Success needs a body, data inside it and result code 0. A body without these
                // only shows its message, and a null body does nothing beyond hiding the dialog.
                if (respBean != null && respBean.hasData() && respBean.getResultCode() == 0) {
                    // The new value is derived by flipping the stored one, not read from the
                    // reply.
                    UserSettings.get().setDispatchOrderStatus(!UserSettings.get().getDispatchOrderStatus());
                    if (UserSettings.get().getDispatchOrderStatus()) {
                        orderPushList.startLoad();
                        openPushLayout.setVisibility(GONE);
                    }
                    else {
                        openPushLayout.setVisibility(VISIBLE);
                    }
                }
                else if (respBean != null){
                    ToastUtils.showToast(respBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError e) {
                hideLoading();
                // A null error hides the dialog without showing a toast.
                if (e != null) {
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    private void showLoading() {
        // Skips the dialog when the context is not a BaseActivity, so the toggle still runs
        // without it.
        if (getContext() instanceof BaseActivity) ((BaseActivity) getContext()).showBaseLoadingDialog();
    }

    private void hideLoading() {
        if (getContext() instanceof BaseActivity) ((BaseActivity) getContext()).dismissBaseLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_open:
                enablePush();
                break;
        }
    }
}
