/*
 * Shows one badge tier with its privilege list and an open or renew button, and buys that tier
 * when the button area is tapped. setBadgeInfoModel and setDataBean each store their input and
 * call refresh. refresh compares the tier's level with the user's current badge to choose the
 * button text and expiry date, or to hide the button. A tap reaches onBuyClick, which picks a pay
 * type from the wallet balances and calls buyBadge. On success, buyBadge shows a result dialog or
 * toast and posts BuyBadgeEvent. Both recharge paths share the giftChargeDialog field, so a newer
 * charge dialog replaces one still showing.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.WalletManager;
import com.briladex.play.chatroom.base.badge.BadgeBuyDialog;
import com.briladex.play.chatroom.base.badge.network.BadgeInfoModel;
import com.briladex.play.chatroom.base.badge.network.BadgePresenter;
import com.briladex.play.chatroom.base.badge.network.BuyBadgeEvent;
import com.briladex.play.chatroom.base.badge.network.BuyBadgeRespBean;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.request.room.ActionRequest500028;
import com.briladex.play.request.room.ActionRequest500029;
import com.briladex.play.request.room.ActionRequest500030;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BadgeView extends RelativeLayout implements View.OnClickListener {

    /**
     * The tier shown by this view; refresh and onBuyClick do nothing while it is null.
     */
    private BadgeInfoModel badgeInfoModel;
    /**
     * The user's current badge, or null when none is owned; refresh treats null as not yet opened.
     */
    private BadgeMyRespBean.DataBean myBadgeData;

    // ----------- views --------------
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private View layOpen;
    private View layRenew;
    private TextView btnRenew;
    private TextView tvEffective;// 有效期
    private BuyItemAdapter adapter;

    /**
     * The last recharge dialog opened here, kept so that one still showing is dismissed before a
     * new one is created.
     */
    private GiftChargeMoneyDialog giftChargeDialog;

    /**
     * Sent to the server as the badge group id in buyBadge.
     */
    private long roomId;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setBadgeInfoModel(BadgeInfoModel badgeInfoModel) {
        this.badgeInfoModel = badgeInfoModel;
        refresh();
    }

    public void setDataBean(BadgeMyRespBean.DataBean dataBean) {
        this.myBadgeData = dataBean;
        refresh();
    }

    public BadgeView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        inflate(activity, R.layout.view_badge_item, this);
        initViews();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        layOpen = findViewById(R.id.lay_open);
        layRenew = findViewById(R.id.lay_renew);
        btnRenew = findViewById(R.id.btn_renew);
        tvEffective = findViewById(R.id.tv_effective);
        recyclerView = findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new BuyItemAdapter(getContext());
        recyclerView.setAdapter(adapter);

        refresh();

        layRenew.setOnClickListener(this);
    }

    public void refresh() {
        if (badgeInfoModel == null) return;
        if (layOpen == null || layRenew == null || tvEffective == null) {
            return;
        }

        // Level 2 maps to the gold background and title and level 3 to diamond; any other value,
        // including unexpected ones, falls back to silver.
        if (badgeInfoModel.level == 2) {
            layOpen.setBackgroundResource(R.drawable.gold_btn_bg);
            tvTitle.setText("黄金专属特权");
        } else if (badgeInfoModel.level == 3) {
            layOpen.setBackgroundResource(R.drawable.diamond_btn_bg);
            tvTitle.setText("钻石专属特权");
        } else {
            layOpen.setBackgroundResource(R.drawable.silver_btn_bg);
            tvTitle.setText("白银专属特权");
        }

        adapter.setItems(badgeInfoModel.getItemList());

        // Without a badge, the button opens the tier and the expiry counts from the app's current
        // time.
        if (myBadgeData == null) {// 未开通徽章
            // 显示开通按钮
            layOpen.setVisibility(View.VISIBLE);
            btnRenew.setText(badgeInfoModel.getPaymentCoin() + "金币 立即开通");
            // paymentTime is in days: 7 days adds 7 × 86,400,000 = 604,800,000 ms to now before
            // the date is formatted.
            long time = MXApplication.get().getTimeMillis() + badgeInfoModel.getPaymentTime() * 24 * 60 * 60 * 1000;
            tvEffective.setText("有效至" + DateUtils.formatDayFromMillis(time));
        } else {// 已开通徽章
            // The same tier as the one owned offers renewal, a lower tier hides the button, and a
            // higher tier offers opening. For example, when level 2 is owned, a level 3 view says
            // open and a level 1 view shows no button.
            if (badgeInfoModel.level == myBadgeData.getBadgeLevel()) {
                // 显示续费按钮
                layOpen.setVisibility(View.VISIBLE);
                btnRenew.setText(badgeInfoModel.getPaymentCoin() + "金币 立即续费");
                // Renewal extends from the current end time rather than from now, so days not yet
                // used are kept in the shown expiry.
                long time = myBadgeData.getEndTime() + badgeInfoModel.getPaymentTime() * 24 * 60 * 60 * 1000;
                tvEffective.setText("有效至" + DateUtils.formatDayFromMillis(time));
            } else if (badgeInfoModel.level < myBadgeData.getBadgeLevel()) {
                // 隐藏底部按钮
                layOpen.setVisibility(View.GONE);
            } else if (badgeInfoModel.level > myBadgeData.getBadgeLevel()) {
                // 显示开通按钮
                layOpen.setVisibility(View.VISIBLE);
                btnRenew.setText(badgeInfoModel.getPaymentCoin() + "金币 立即开通");
                // Opening a higher tier starts fresh from now and ignores the end time of the
                // lower badge.
                long time = MXApplication.get().getTimeMillis() + badgeInfoModel.getPaymentTime() * 24 * 60 * 60 * 1000;
                tvEffective.setText("有效至" + DateUtils.formatDayFromMillis(time));
            }
        }
    }

    /**
     * groupId receives the room id, and payType is 2 for gold or 1 for the fallback balance, as
     * chosen in onBuyClick. The loading dialog opened here is dismissed in both callbacks.
     */
    private void buyBadge(final BadgeInfoModel badgeInfo, final long groupId, int level, int payType) {
        activity.showBaseLoadingDialog();
        new ActionRequest500028().onEvent(activity);
        new BadgePresenter().buyBadge(groupId, level, payType, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // handleBuyResult is called only from here; the cast assumes the presenter
                // delivers a BuyBadgeRespBean.
                handleBuyResult((BuyBadgeRespBean) o);
            }

            public void handleBuyResult(BuyBadgeRespBean respBean) {
                activity.dismissBaseLoadingDialog();
                // A result code of 0 means the purchase went through; a null response counts as a
                // failure.
                if (respBean != null && respBean.getResultCode() == 0) {
                    new ActionRequest500029().onEvent(activity);
                    // The result dialog needs both the response data and the tier model; otherwise
                    // a plain success toast is shown.
                    if (respBean.getData() != null && badgeInfo != null) {
                        new BadgeBuyDialog(activity, respBean, badgeInfo, groupId).show();
                    } else {
                        ToastUtils.showToast("购买成功");
                    }
                    // Posted on every success, whether the dialog or the toast was shown.
                    EventBus.getDefault().post(new BuyBadgeEvent());
                } else {
                    new ActionRequest500030().onEvent(activity);
                    // Code 500201 is the not-enough-gold case and opens a recharge dialog priced
                    // at the tier's paymentCoin; any other code gets a generic failure toast.
                    if (respBean != null && respBean.getResultCode() == 500201) {
                        ToastUtils.showToast("金币余额不足，请充值");
                        // Dismiss any charge dialog still showing before the field is overwritten.
                        if (giftChargeDialog != null && giftChargeDialog.isShowing()) {
                            giftChargeDialog.dismiss();
                        }
                        giftChargeDialog = GiftChargeMoneyDialog.createWithPrice(activity, badgeInfo.paymentCoin);
                        giftChargeDialog.show();
                    } else {
                        ToastUtils.showToast("购买失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                activity.dismissBaseLoadingDialog();
                new ActionRequest500030().onEvent(activity);
                // The server's error message is preferred; the generic failure text is used when
                // that message is missing or empty.
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("购买失败");
                }
            }
        });
    }

    private void onBuyClick() {
        if (badgeInfoModel == null) return;
        // Gold is tried first: if it covers paymentCoin, the order uses pay type 2.
        if (badgeInfoModel.paymentCoin <= WalletManager.getInstance().getGold()) {// 金币
            buyBadge(badgeInfoModel, roomId, badgeInfoModel.level, 2);
        } else if (badgeInfoModel.paymentCoin <= WalletManager.getInstance().getMaoqiu() * 100.0) {// 毛球
            // The notice about paying from this balance is shown only while isBadgeTips is false.
            // The flag is set before the notice appears, not when its button is pressed.
            if (AppSettings.getInstance().isBadgeTips()) {
                buyBadge(badgeInfoModel, roomId, badgeInfoModel.level, 1);
            } else {
                AppSettings.getInstance().setBadgeTips(true);
                AlertDialog.create(activity).setContent("金币不足的时候将直接使用毛球进行购买")
                        .setRightButtonTitle("知道了").setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyBadge(badgeInfoModel, roomId, badgeInfoModel.level, 1);
                    }
                }).setSingleButton(true).show();
            }
        } else {// 充值
            // Neither balance covers the price; the recharge dialog opens only when the user
            // presses this prompt's button.
            AlertDialog.create(activity).setContent("您当前钱包余额不足，请先进行充值")
                    .setRightButtonTitle("立即充值").setRightButtonClicklistener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftChargeDialog != null && giftChargeDialog.isShowing()) {
                        giftChargeDialog.dismiss();
                    }
                    giftChargeDialog = GiftChargeMoneyDialog.createWithPrice(activity, badgeInfoModel.paymentCoin);
                    giftChargeDialog.show();
                }
            }).show();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Clicks are routed by view id: btn_open and lay_renew both start a purchase, and other
        // ids are ignored.
        if (i == R.id.btn_open || i == R.id.lay_renew) {
            onBuyClick();
        }
    }
}
