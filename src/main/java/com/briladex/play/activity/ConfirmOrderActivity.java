/*
 * Shows the companion and skill being ordered and opens the order sheet over them. The page gets
 * its data in one of two ways: ready-made models from the intent, or a service-detail request
 * keyed by uid and skillId. Either way, bindData fills the header and then showCommitDialog opens
 * the sheet. The sheet's pay callback is the only success exit. Every failure to obtain both
 * models ends the page with a toast, so neither method ever runs with a null model.
 */
package com.briladex.play.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.order.commit.OrderCommitDialog;
import com.briladex.play.activity.order.commit.PayCallback;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.ServiceDetailRespBean;
import com.briladex.play.model.SimpleUserModelForService;
import com.briladex.play.utils.ToastUtils;

/**
 * Confirm-order page ("/go/confirmOrder"): the companion and the skill to order, with the order
 * sheet (OrderCommitDialog: count, plan, coupon, pay type, pay) opened over it. Callers pass
 * either the "skillInfo" and "userInfo" models (plus "orderNum" when ordering again), or the
 * "uid" and "skillId" of the service, which are then loaded. The page closes once the order is
 * paid.
 */
@Route(path = "/go/confirmOrder")
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nickNameView;
    private ImageView skillImageView;
    private TextView skillNameView;
    private TextView priceView;

    /**
     * Read as 0 when the extra is absent; init treats any value that is not positive as missing.
     */
    private long uid;
    private int skillId;
    /**
     * Count to preselect in the sheet; 0 (the default) leaves the sheet's own count.
     */
    private int orderNum;
    private UserSkillLabelsModel skillInfo;
    private SimpleUserModelForService userInfo;
    /**
     * Kept so a second open request while the sheet is showing reuses it instead of stacking
     * another sheet.
     */
    private OrderCommitDialog commitDialog;

    @Override
    public void initDataFromIntent(Intent intent) {
        uid = intent.getLongExtra("uid", 0L);
        skillId = intent.getIntExtra("skillId", 0);
        orderNum = intent.getIntExtra("orderNum", 0);
        skillInfo = (UserSkillLabelsModel) intent.getSerializableExtra("skillInfo");
        userInfo = (SimpleUserModelForService) intent.getSerializableExtra("userInfo");
    }

    @Override
    protected void init() {
        // The views must be looked up before bindData runs below, since bindData writes into them
        // directly.
        setContentView(R.layout.activity_confirm_order);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("确认订单");
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        skillImageView = (ImageView) findViewById(R.id.iv_skill);
        skillNameView = (TextView) findViewById(R.id.tv_skill_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        findViewById(R.id.tv_order).setOnClickListener(this);

        // Passed models win over ids: an intent carrying both never triggers a request. With
        // neither complete, for example uid 12 but skillId 0, the page closes at once.
        if (skillInfo != null && userInfo != null) {
            bindData();
            showCommitDialog();
        } else if (uid > 0 && skillId > 0) {
            loadServiceDetail();
        } else {
            finish();
        }
    }

    private void loadServiceDetail() {
        showBaseLoadingDialog();
        // The request carries skillId first, then uid.
        new ServicePresenter(MXApplication.get()).getUserServiceDetail(skillId, uid, new HttpCallback<ServiceDetailRespBean>() {
            @Override
            public void onSuccess(ServiceDetailRespBean resp) {
                dismissBaseLoadingDialog();
                // Both models must be present, not only a zero result code, because bindData and
                // the sheet dereference them without checks.
                if (resp != null && resp.getResultCode() == 0 && resp.getData() != null
                        && resp.getData().getSkillInfo() != null && resp.getData().getUserInfo() != null) {
                    skillInfo = resp.getData().getSkillInfo();
                    userInfo = resp.getData().getUserInfo();
                    bindData();
                    showCommitDialog();
                } else {
                    // The server's message is preferred; the fixed text covers a null response or
                    // a missing message.
                    ToastUtils.showToast(resp != null && resp.getMessage() != null ? resp.getMessage() : "获取服务信息失败");
                    finish();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast(error != null && error.getMessage() != null ? error.getMessage() : "获取服务信息失败");
                finish();
            }
        });
    }

    /**
     * Requires skillInfo and userInfo to be non-null; both callers reach it only after checking
     * that.
     */
    private void bindData() {
        GlideUtils.loadImgFromUrl(this, userInfo.getAvatar(), avatarView);
        nickNameView.setText(userInfo.getNickName());
        GlideUtils.loadImgFromUrl(this, skillInfo.getSkillImg(), skillImageView);
        skillNameView.setText(skillInfo.getSkillName());
        // Same rule as the order sheet: the first-order price applies to skills that are not
        // counted, when there is one.
        float price = skillInfo.isNumed() || skillInfo.getFirstPrice() <= 0 ? skillInfo.getDiscountPrice() : skillInfo.getFirstPrice();
        priceView.setText(price + "毛球/" + skillInfo.getPriceUnit());
    }

    private void showCommitDialog() {
        // A response arriving after the page has begun closing would otherwise attach a dialog to
        // a finishing window.
        if (isFinishing() || skillInfo == null || userInfo == null) {
            return;
        }
        if (commitDialog != null && commitDialog.isShowing()) {
            return;
        }
        // Built fresh on each open, so a sheet dismissed earlier starts from its defaults again,
        // apart from the orderNum count.
        commitDialog = new OrderCommitDialog(this, userInfo.getUid(), userInfo.getYxAccid(), skillInfo);
        commitDialog.setListener(new PayCallback() {
            @Override
            public void onPaySuccess() {
                ToastUtils.showToast("下单成功");
                finish();
            }
        });
        if (orderNum > 0) {
            commitDialog.setCount(orderNum);
        }
        commitDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Reopens the sheet after the user has dismissed it; the showing check prevents
        // duplicates.
        if (v.getId() == R.id.tv_order) {
            showCommitDialog();
        }
    }

    @Override
    protected String pageCode() {
        return "mx8";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
