/*
 * Offers to renew a badge that is about to expire. bindBadge fills the header, icon, names and
 * expiry text from a BadgeCheckModel and points the open button at onBuyClick. onBuyClick compares
 * the price with two balances from UserSettings to choose a pay type, or offers a recharge dialog
 * when neither balance covers it. buyBadge sends the purchase through BadgePresenter between
 * showLoading and hideLoading; on success it dismisses and posts a BuyBadgeEvent on the default
 * EventBus. Both recharge paths share giftChargeDialog, so a showing one is dismissed before a new
 * one opens.
 */
package com.briladex.play.chatroom.base.badge;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.badge.network.BadgeCheckModel;
import com.briladex.play.chatroom.base.badge.network.BadgePresenter;
import com.briladex.play.chatroom.base.badge.network.BuyBadgeEvent;
import com.briladex.play.chatroom.base.badge.network.BuyBadgeRespBean;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BadgeCheckDialog extends DialogView {
    private View openView;
    private TextView titleView;
    private TextView roomNameView;
    private TextView nameView;
    private TextView timeView;
    private ImageView imgTop, imgIcon;

    /**
     * Used for the alert, the recharge dialog and the loading calls; the loading indicator only
     * appears when this is a BaseActivity.
     */
    private Context context;
    /**
     * Holds the last recharge dialog so a later one can replace it while it is still showing.
     */
    private GiftChargeMoneyDialog giftChargeDialog;

    public BadgeCheckDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_badge_out);
        this.context = context;
        setAnimation(R.style.CenterFadeAnim);
        initViews();
    }

    private void initViews(){
        View view = getView();
        imgTop = view.findViewById(com.briladex.play.R.id.img_top);
        imgIcon = view.findViewById(com.briladex.play.R.id.img_icon);
        titleView = view.findViewById(com.briladex.play.R.id.tv_title);
        roomNameView = view.findViewById(com.briladex.play.R.id.tv_room_name);
        nameView = view.findViewById(com.briladex.play.R.id.tv_name);
        timeView = view.findViewById(com.briladex.play.R.id.tv_time);
        openView = view.findViewById(com.briladex.play.R.id.tv_open);
    }

    /**
     * Must be called after construction; until then the open button has no listener. A null model
     * leaves the dialog unbound.
     */
    public void bindBadge(BadgeCheckModel model){
        if(model == null){
            return;
        }
        if(model.getBadgeLevel() == 2){
            imgTop.setBackgroundResource(com.briladex.play.R.drawable.bg_badge_info_gold);
        }else if(model.getBadgeLevel() == 3){
            imgTop.setBackgroundResource(com.briladex.play.R.drawable.bg_badge_info_diamond);
        }else{
            imgTop.setBackgroundResource(com.briladex.play.R.drawable.bg_badge_info_silver);
        }
        GlideUtils.loadImgFromUrl(MXApplication.get(), model.getBadgeIcon(), imgIcon);
        titleView.setText("尊敬的"+model.getBadgeName());
        roomNameView.setText(model.getRoomName());
        nameView.setText(model.getBadgeName());
        // The end time is passed to DateUtils.formatDayFromMillis and wrapped in fixed text before
        // and after.
        timeView.setText("将在"+ DateUtils.formatDayFromMillis(model.getEndTime()) +"到期");
        //event
        openView.setOnClickListener(v -> onBuyClick(model));
    }

    private void onBuyClick(BadgeCheckModel model){
        // Gold is checked first, so pay type 2 wins whenever it covers the price; the second
        // balance is multiplied by 100 before comparing. Example: price 500, gold 300 and
        // getMaoqiu 6 give 600, so pay type 1 is used; with getMaoqiu 4 the product is 400 and the
        // recharge alert appears instead.
        if(model.getPaymentCoin() <= UserSettings.getInstance().getGold()){
            buyBadge(model, 2);
        }else if(model.getPaymentCoin() <= UserSettings.getInstance().getMaoqiu() * 100.0){
            buyBadge(model, 1);
        }else {
            AlertDialog.create(context)
                    .setContent("您当前钱包余额不足，请先进行充值")
                    .setRightButtonTitle("立即充值")
                    .setRightButtonClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses a recharge dialog still on screen before creating one for
                            // this badge's price.
                            if(giftChargeDialog != null && giftChargeDialog.isShowing()){
                                giftChargeDialog.dismiss();
                            }
                            giftChargeDialog = GiftChargeMoneyDialog.createWithPrice(context, model.getPaymentCoin());
                            giftChargeDialog.show();
                        }
                    })
                    .show();
        }

    }

    private void buyBadge(BadgeCheckModel model, int paytype){
        showLoading();
        BadgePresenter presenter = new BadgePresenter();
        presenter.buyBadge(model.getRoomId(), model.getBadgeLevel(), paytype, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleBuyResult((BuyBadgeRespBean)data);
            }

            public void handleBuyResult(BuyBadgeRespBean respBean) {
                // Hides the loading indicator before any branch, so it clears whatever the answer
                // is.
                hideLoading();
                // Result code 0 counts as bought. Code 500201 shows a toast and opens the recharge
                // dialog for the price. A null body or any other code shows a generic failure
                // toast and keeps this dialog open.
                if(respBean != null && respBean.getResultCode() == 0){
                    ToastUtils.showToast("购买成功");
                    dismiss();
                    // Posted after dismiss; subscribers to BuyBadgeEvent learn of the purchase
                    // this way.
                    EventBus.getDefault().post(new BuyBadgeEvent());
                }else if(respBean != null && respBean.getResultCode() == 500201){
                    ToastUtils.showToast("金币余额不足，请充值");
                    if(giftChargeDialog != null && giftChargeDialog.isShowing()){
                        giftChargeDialog.dismiss();
                    }
                    giftChargeDialog = GiftChargeMoneyDialog.createWithPrice(context, model.getPaymentCoin());
                    giftChargeDialog.show();
                }else{
                    ToastUtils.showToast("购买失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                hideLoading();
                // Prefers the error's own message and falls back to a fixed failure toast when the
                // error or its message is null or empty.
                if(error != null && !StringUtils.isEmpty(error.getMessage())){
                    ToastUtils.showToast(error.getMessage());
                }else{
                    ToastUtils.showToast("购买失败");
                }
            }
        });
    }

    private void hideLoading(){
        // Does nothing for contexts that are not a BaseActivity, matching showLoading.
        if(context instanceof BaseActivity){
            ((BaseActivity)context).dismissBaseLoadingDialog();
        }
    }

    private void showLoading(){
        if(context instanceof BaseActivity){
            ((BaseActivity)context).showBaseLoadingDialog();
        }
    }
}
