/*
 * Recent-visitors screen that switches between two child views by the user's VIP level and user
 * type: a teaser with overlapping avatars and upgrade actions, or the full visitor list. onResume
 * repeats that choice each time the screen comes forward and starts a load. The list calls
 * refreshViews after each successful response to show or hide the clear button. Clearing goes
 * through a confirm dialog, a server call and then a reload. EventBus handlers reload the list on
 * visitor red-dot events and swap the teaser for the list on ChatRoomToggleEvent once the level
 * reaches 3.
 */
package com.briladex.play.activity.vister;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.action.user.ProfileAction;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.vister.view.VisterDataView;
import com.briladex.play.activity.vister.view.VisterPermissionsView;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近访客
 */
@Route(path = "/go/visiter")
public class VisterActivity extends BaseActivity implements View.OnClickListener {
    private VisterPermissionsView permissionsView;
    private VisterDataView dataView;
    private ImageView clear;
    /**
     * Kept in a field because the dialog's own listener dismisses it. The field is assigned before
     * show, so it is set by the time a button can be pressed.
     */
    private AskDialog mConfirmDialog;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean registerEventBus() {
        // Registration is needed for the two @Subscribe handlers at the end of this class to
        // receive events.
        return true;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_vister);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        permissionsView = findViewById(R.id.lay_permissions);
        dataView = findViewById(R.id.lay_data);
        clear = findViewById(R.id.clear);
        // The button starts hidden and only appears once refreshViews reports that a load returned
        // visitors.
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The teaser is shown only when the level is below 3 and the user type is 10; any other
        // user type gets the full list at any level. Example: level 1 with type 10 gets the
        // teaser, and level 1 with type 5 gets the list.
        if (UserSettings.getInstance().getVipLevel() < 3 && UserSettings.getInstance().getUsertype() == 10) {
            clear.setVisibility(View.GONE);
            dataView.setVisibility(View.GONE);
            permissionsView.setVisibility(View.VISIBLE);
            permissionsView.loadVisitors();
        } else {
            permissionsView.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            dataView.loadData();
        }
    }

    public void refreshViews(boolean hasData) {
        if (UserSettings.getInstance().getVipLevel() < 3 && UserSettings.getInstance().getUsertype() == 10) {
            clear.setVisibility(View.GONE);
        } else {
            // With full access, every successful load also zeroes the stored unread visitor count.
            dataView.clearUnread();
            clear.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
    }

    private void showClearConfirm() {
        // The gate here checks only the level, so any level below 3 returns without a dialog
        // whatever the user type.
        if (UserSettings.getInstance().getVipLevel() < 3) {
            return;
        }
        new ProfileAction().onEvent(this);
        mConfirmDialog = new AskDialog(this)
                .setOkText("确定")
                .setCancelText("取消")
                .setMessage("确定要清除数据吗？")
                .setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        // Dismissing first keeps the confirm dialog from sitting over the loading
                        // dialog that clearVisitors opens next.
                        mConfirmDialog.dismiss();
                        clearVisitors();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        mConfirmDialog.dismiss();
                    }
                });
        mConfirmDialog.show();
    }

    private void clearVisitors() {
        // Both the success and the failure paths below close this loading dialog.
        showBaseLoadingDialog();
        UserPresenter mPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
        mPresenter.clearVisitor(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleClearResult((NoDataRespBean) o);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }

            public void handleClearResult(NoDataRespBean respBean) {
                dismissBaseLoadingDialog();
                // A result code of 0 counts as success. The list is then reloaded, and its
                // callback decides again through refreshViews whether the clear button shows.
                if (respBean != null && respBean.getResultCode() == 0) {
                    clear.setVisibility(View.GONE);
                    dataView.loadData();
                } else {
                    // A null response has no message, so a fixed failure text is shown instead.
                    ToastUtils.showToast(respBean != null ? respBean.getMessage() : "清除失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.clear) {
            showClearConfirm();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event) {
        // Events that arrive while the screen is not running are dropped, and the next onResume
        // reloads anyway.
        if (!mIsRunning) {
            return;
        }

        if (UserSettings.getInstance().getVipLevel() < 3) {
            return;
        }

        // visitor red dot
        if (event.getType() == 90012101) {
            // VisterDataView checks the same type again, zeroes the unread count and reloads.
            dataView.onRedDotEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent event) {
        if (UserSettings.getInstance().getVipLevel() < 3) {
            return;
        }
        // The switch happens only while the list is hidden, so repeated events after the first one
        // trigger no extra reload.
        if ((dataView.getVisibility() == View.GONE)) {
            permissionsView.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            dataView.loadData();
        }
    }

    @Override
    protected String pageCode() {
        return "mx11";
    }
}
