/*
 * Shows one fleet's gift offer (leader avatar, leader name, gift icon and gift name) and lets the
 * user close it, post the gift's evaluation text to the room, or buy and send the gift to the
 * leader. The constructor builds the views and binds the model right away. A send first picks a
 * payment type from the user's gold and Maoqiu balances, then calls the gift service. Every
 * request reads the single FleetGiftModel passed in. The loading overlay is shown and hidden only
 * when the host context is a BaseActivity.
 */
package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.action.battle.BattleAction06;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.fleet.network.FleetGiftModel;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.view.gift.MsgGiftPresenter;
import com.briladex.play.chatroom.view.gift.MsgGiftService;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ToastUtils;

/**
 * 舰队送礼的对话框
 */
public class FleetGiftDialog extends DialogView implements View.OnClickListener {

    private UserHeadView avatarView;
    private TextView nameText;
    private TextView priceText;
    private ImageView giftIcon;
    /**
     * Every view and request reads from this model. bindData dereferences it from the constructor,
     * so a null gift fails while the dialog is being built.
     */
    private FleetGiftModel gift;

    /**
     * gift must be assigned before initViews, because initViews ends by calling bindData, which
     * reads it.
     */
    public FleetGiftDialog(Context context, FleetGiftModel gift) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_fleet_gift);
        this.gift = gift;
        setAnimation(R.style.CenterFadeAnim);

        initViews();
    }

    private void initViews() {
        View view = getView();
        avatarView = view.findViewById(com.briladex.play.R.id.avatar);
        nameText = view.findViewById(com.briladex.play.R.id.tv_name);
        priceText = view.findViewById(com.briladex.play.R.id.tv_gift_price);
        giftIcon = view.findViewById(com.briladex.play.R.id.icon_gift);
        // All three click targets share this dialog as their listener, and onClick tells them
        // apart by view id.
        view.findViewById(com.briladex.play.R.id.tv_send).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.tv_good_comment).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.icon_fleet_close).setOnClickListener(this);

        bindData();
    }

    private void bindData() {
        // The avatar is loaded from the leader's avatar URL with a uid of 0L, not the leader's
        // uid.
        avatarView.setUserAvatar(0L, gift.getLeaderAvatar());
        nameText.setText(gift.getLeaderName());
        GlideUtils.loadImgFromUrl(context, gift.getGiftIcon(), giftIcon);
        // The price label is filled with the gift's name.
        priceText.setText(gift.getGiftName());
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed here falls through and does nothing.
        switch (v.getId()) {
            case com.briladex.play.R.id.tv_good_comment:
                submitComment();
                break;
            case com.briladex.play.R.id.tv_send:
                sendGift();
                break;
            case com.briladex.play.R.id.icon_fleet_close:
                dismiss();
                break;
        }
    }

    /**
     * Posts the gift's evaluation text to the room as a type 2 message from the current user to
     * the fleet leader. dismiss is called as soon as the request is issued, so the dialog closes
     * whatever the server answers. Neither callback branch acts on the result.
     */
    private void submitComment() {
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.sendRoomMessage(gift.getRoomId(), 2, UserSettings.getInstance().getUid(), gift.getLeaderUid(), gift.getEvaluateTxt(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((NoDataRespBean)data);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void handleSuccess(NoDataRespBean data) {
            }
        });
        dismiss();
    }

    /**
     * Chooses how to pay. Gold gives payType 1. Maoqiu gives payType 2 and is compared after
     * multiplying by 100. If neither balance covers the price, a recharge prompt opens. For
     * example, price 500, gold 300 and Maoqiu 6 fails the gold test, then 6 × 100 = 600 ≥ 500
     * passes, so the user pays with Maoqiu.
     */
    private void sendGift() {
        long giftPrice = gift.getGiftPrice();
        double needs = giftPrice;
        // When the setting returns 0, no balance is checked and the gift always goes out with
        // payType 1.
        if (AppSettings.getInstance().getChatGiftMoneyNotEnough() == 0 || needs <= UserSettings.getInstance().getGold()) {
            giveGift(1);
        } else if (needs <= UserSettings.getInstance().getMaoqiu() * 100.0) {
            // The Maoqiu notice appears only the first time. The flag is saved before the alert
            // opens, so closing the alert without tapping still counts as seen, and later sends go
            // straight to giveGift(2).
            if (AppSettings.getInstance().isGiftTips()) {
                giveGift(2);
            } else {
                AppSettings.getInstance().setGiftTips(true);
                AlertDialog.create(context).setContent("金币不足的时候将直接使用毛球进行打赏").setRightButtonTitle("知道了").setRightButtonClicklistener((View v) -> giveGift(2)).setSingleButton(true).show();
            }
        } else {
            // The recharge dialog is seeded with the gift price, so it knows how much is needed.
            AlertDialog.create(context).setContent("您当前钱包余额不足，请先进行充值").setRightButtonTitle("立即充值").setRightButtonClicklistener((View v) -> GiftChargeMoneyDialog.createWithPrice(context, giftPrice).show()).show();
        }
    }

    /**
     * Sends one gift to the leader with the given payType. The loading overlay stays up until one
     * of the callbacks hides it.
     */
    private void giveGift(int payType) {
        showLoading();
        MsgGiftPresenter bodyGiftPresenter = new MsgGiftPresenter(context);
        bodyGiftPresenter.giving(payType, UserSettings.getInstance().getUid(), gift.getLeaderUid(), gift.getGiftId(), 1, 1, true, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((MsgGiftService.GiftRespEntity)data);
            }

            @Override
            public void onFailure(HttpError error) {
                // On a network failure the message is reported through BattleAction06 and also
                // shown as a toast. The dialog stays open.
                hideLoading();
                BattleAction06 action = new BattleAction06();
                action.putExtra("msg", error.getMessage());
                action.onEvent(MXApplication.get());
                ToastUtils.showToast(error.getMessage());
            }

            public void handleSuccess(MsgGiftService.GiftRespEntity entity) {
                hideLoading();
                // Only resultCode 0 counts as success. A null entity only hides the loading
                // overlay and shows nothing.
                if (entity != null && entity.getResultCode() == 0) {
                    UserInfoPresenter presenter = new UserInfoPresenter();
                    // Re-requests the current user's info for this channel once the gift has gone
                    // through.
                    presenter.requestUserInfo(ChannelUtils2.getChannel());

                    if (entity.getData() != null) {
                        // Builds a local gift chat message addressed to the leader's Yxaccid
                        // account, but only when the response carries data.
                        ChatMessageFactory.createGiftMessage(gift.getLeaderYxaccid(), entity.getData(), null);
                    }


                    ToastUtils.showToast("送礼成功");
                    dismiss();
                } else if (entity != null) {
                    BattleAction06 action = new BattleAction06();
                    action.putExtra("msg", entity.getMessage());
                    action.onEvent(MXApplication.get());
                    ToastUtils.showToast(entity.getMessage());
                }
            }
        });
    }

    private void showLoading() {
        // When the host is not a BaseActivity, no loading UI is shown. hideLoading applies the
        // same check, so the two calls stay paired.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseLoadingDialog();
        }
    }

    private void hideLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }
}
