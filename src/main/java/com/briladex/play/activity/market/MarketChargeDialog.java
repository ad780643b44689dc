/*
 * A purchase dialog for one market item. It shows the item's icon, name and note, a ChargeAdapter
 * list of duration options, and a summary of the chosen option's duration, currency icon and
 * price. bindMarket fills the views and preselects the first option; after that, row taps in the
 * adapter call back into updateBuy. The buy button checks the user's balance for the option's
 * currency and opens a top-up dialog if the balance is short; otherwise it sends the purchase
 * request. On success it posts BuyMarketEvent, refreshes account info and closes. The description
 * button opens a web page.
 */
package com.briladex.play.activity.market;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.charge.ChargeMaoqiuDialog;
import com.briladex.play.activity.market.network.BuyMarketEvent;
import com.briladex.play.activity.market.network.BuyModel;
import com.briladex.play.activity.market.network.MarketDetailModel;
import com.briladex.play.activity.market.network.MarketModel;
import com.briladex.play.activity.market.network.MarketPresenter;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;

public class MarketChargeDialog extends DialogView implements View.OnClickListener {
    private SVGAImageView propImage;
    private TextView propName;//道具名字
    private TextView noteText;//描述文字
    private TextView dateText;//时间
    private RecyclerView priceList;//价格
    private ChargeAdapter adapter;
    private ImageView picImage;//货币图片
    private TextView moneyText;//价格金额
    private ImageView descButton;//介绍按钮
    private MarketModel marketModel;//商城数据
    private BaseActivity activity;
    /**
     * The option the summary and the buy button act on. It is set by bindMarket and replaced
     * through updateBuy when a row is tapped.
     */
    private BuyModel selectedBuy;
    DecimalFormat priceFormat=new DecimalFormat("0.#");
    /**
     * initViews runs in the constructor, so every view and the adapter exist before bindMarket or
     * updateBuy can touch them.
     */
    public MarketChargeDialog(BaseActivity activity) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_market_charge);
        this.activity=activity;
        initViews();
    }

    private void initViews() {
        View view = getView();
        propImage = (SVGAImageView) view.findViewById(R.id.img_prop);
        propName = (TextView) view.findViewById(R.id.img_prop_name);
        noteText = (TextView) view.findViewById(R.id.tv_note);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        priceList = (RecyclerView) view.findViewById(R.id.recyclerview);
        priceList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter receives this dialog so that row taps can call updateBuy directly.
        adapter = new ChargeAdapter(context, this);
        priceList.setAdapter(adapter);
        picImage = (ImageView) view.findViewById(R.id.img_pic);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        descButton = (ImageView) view.findViewById(R.id.iv_desc);
        descButton.setOnClickListener(this);
        view.findViewById(R.id.btn_charge).setOnClickListener(this);

    }
    /**
     * If either argument is null, the method returns and leaves whatever was bound before. The
     * stored marketModel supplies the itemType for the BuyMarketEvent that is posted after a
     * successful purchase.
     */
    public void bindMarket(MarketModel marketModel,MarketDetailModel model){
        if(marketModel==null||model==null){
            return;
        }
        this.marketModel=marketModel;
        // The first time option is preselected, and the same object is handed to the adapter so
        // that its row is highlighted.
        selectedBuy = ListUtils.get(model.timeItemList, 0);
        RequestOptions options = new RequestOptions().override(ImageConfig.smallSize.width, ImageConfig.smallSize.height).centerInside().placeholder(R.color.transparent);
        //加载道具图标
        if(!StringUtils.isEmpty(model.iconSmall)){
            // The small icon is preferred; itemIcon is used only when iconSmall is empty.
            ImageLoader2.loadImage(MXApplication.get(),model.iconSmall,propImage,options,null);
        }else{
            ImageLoader2.loadImage(MXApplication.get(),model.itemIcon,propImage,options,null);
        }
        //加载道具名字
        propName.setText(model.itemName);
        //加载note
        noteText.setText(model.note);
        //加载选择item，
        adapter.setSelected(selectedBuy);
        //加载时间列表
        adapter.setBuyList(model.timeItemList);

        // Fills the summary for the preselected option, so the dialog opens with the highlighted
        // row's price already shown.
        updateBuy(selectedBuy);
    }
    /**
     * 更新价格金额控件
     */
    public void updateBuy(BuyModel data) {
        // The new value is stored even when it is null. In that case the summary views keep their
        // old text and purchase() returns early.
        selectedBuy = data;
        if (selectedBuy == null) {
            return;
        }
        if (selectedBuy.timeout == -1) {//等于-1的永久
            dateText.setText("永久");
        } else {
            dateText.setText(selectedBuy.timeout + "天");
        }
        GlideUtils.loadImgFromUrl(picImage.getContext(), selectedBuy.icon, picImage);
        // The price shown is discountPrice unless it is 0, in which case amount is used: discount
        // 0 and amount 30 shows "30", discount 25 shows "25". The local double shares the field's
        // name, which is why the formatter is reached through this.priceFormat.
        double priceFormat = selectedBuy.discountPrice != 0 ? selectedBuy.discountPrice : selectedBuy.amount;
        moneyText.setText(this.priceFormat.format(priceFormat));
    }
    /**
     * 购买道具
     */
    private void purchase(){
        if(selectedBuy==null){
            return;
        }
        // Uses the same rule as updateBuy, so the price that is checked is the price that was
        // displayed.
        double price = selectedBuy.discountPrice != 0.0 ? selectedBuy.discountPrice : selectedBuy.amount;
        // innerType 1 is checked against getMaoqiu and innerType 2 against getGold. Any other
        // innerType skips the balance check and goes straight to the request.
        if(selectedBuy.innerType==1){
            double maoQiu = UserSettings.getInstance().getMaoqiu();
            // The comparison is strict, so a balance exactly equal to the price passes. With price
            // 50 and a balance of 30, a toast appears, the matching top-up dialog opens, and no
            // request is sent.
            if(price>maoQiu){
                ToastUtils.showToast("余额不足");
                ChargeMaoqiuDialog.create(activity).show();
                return ;
            }
        }else if(selectedBuy.innerType==2){
            double gold = UserSettings.getInstance().getGold();
            if(price>gold){
                ToastUtils.showToast("余额不足");
                GiftChargeMoneyDialog.create(activity).show();
                return ;
            }
        }

        // The loading dialog is shown before the request, and both onSuccess and onFailure dismiss
        // it.
        activity.showBaseLoadingDialog();
        // Only the selected option's timeId is sent; the price is not part of the request.
        new MarketPresenter().requestBuy(selectedBuy.timeId, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                NoDataRespBean resp = (NoDataRespBean) data;
               handleResult(resp);
            }

            public void handleResult(NoDataRespBean resp) {
                activity.dismissBaseLoadingDialog();
                if (resp != null) {
                    // A result code of 0 counts as success. Any other code shows the server's
                    // message, or "购买失败" when that message is empty.
                    if (resp.getResultCode() == 0) {
                        ToastUtils.showToast("购买成功");
                        EventBus.getDefault().post(new BuyMarketEvent(marketModel.itemType));
                        // Refreshes the account data and then closes the dialog; the event posted
                        // above lets listeners react to the purchased itemType.
                        notifyCharged();
                        dismiss();
                    } else {
                        if (StringUtils.isEmpty(resp.getMessage())) {
                            ToastUtils.showToast("购买失败");
                        } else {
                            ToastUtils.showToast(resp.getMessage());
                        }
                    }
                } else {
                    ToastUtils.showToast("购买失败");
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                // Network failures show the HttpError message as a toast, and the dialog stays
                // open so the user can retry.
                activity.dismissBaseLoadingDialog();
                ToastUtils.showToast(httpError.getMessage());
            }
        });

    }
    /**
     * 刷新账户信息后通知聊天室
     */
    private void notifyCharged() {
        // The Runnable passed to requestAccountInfo posts ChatRoomToggleEvent on the default
        // EventBus; the current channel from ChannelUtils2 goes along with the request.
        new UserInfoPresenter().requestAccountInfo(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ChatRoomToggleEvent());
            }
        }, ChannelUtils2.getChannel());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_charge://购买
                purchase();
                break;
            case R.id.iv_desc://说明
                // The description page address goes in under the WebViewActivity extra key.
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing WebViewActivity to the front
                // instead of stacking a new one.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.marketDescUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                break;
        }
    }
}
