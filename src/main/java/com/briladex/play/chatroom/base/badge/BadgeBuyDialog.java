/*
 * Shows the result of a finished badge purchase. The constructor stores the purchase response,
 * badge info and a user id, then initViews finds the views, wires the open button and fills the
 * header, title and the optional tag, gift and rewards rows from the response. Pressing the open
 * button closes this dialog and asks ChatRoomPresenter for badge gift data. A good answer opens a
 * BadgeGiftDialog.
 */
package com.briladex.play.chatroom.base.badge;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.badge.network.BadgeInfoModel;
import com.briladex.play.chatroom.base.badge.network.BuyBadgeRespBean;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeGiftRespBean;
import com.briladex.play.ui.dialog.DialogView;

public class BadgeBuyDialog extends DialogView {
    /**
     * Purchase response; when it or its data is null, every view keeps what the layout defines.
     */
    private BuyBadgeRespBean buyResult;
    private BadgeInfoModel badgeInfo;
    /**
     * Passed as the first argument of loadUserBadges and handed to BadgeGiftDialog in its badgeId
     * slot.
     */
    private long userId;

    private ImageView imgTop, imgIcon;
    private ImageView tagIcon;
    private ImageView giftIcon;
    private ImageView rewardsIcon;
    private TextView titleView;
    private TextView tagText;
    private TextView giftText;
    private TextView rewardsText;
    private TextView timeView;

    public BadgeBuyDialog(Context context, BuyBadgeRespBean result, BadgeInfoModel info, long userId) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_badge_buy);
        this.buyResult = result;
        this.badgeInfo = info;
        this.userId = userId;
        setAnimation(R.style.CenterFadeAnim);
        // Runs last in the constructor because initViews reads buyResult, badgeInfo and userId
        // straight away.
        initViews();
    }

    private void initViews(){
        View view = getView();
        imgTop = view.findViewById(com.briladex.play.R.id.img_top);
        imgIcon = view.findViewById(com.briladex.play.R.id.img_icon);
        titleView = view.findViewById(com.briladex.play.R.id.tv_title);
        timeView = view.findViewById(com.briladex.play.R.id.tv_time);
        tagIcon = view.findViewById(com.briladex.play.R.id.icon_tag);
        tagText = view.findViewById(com.briladex.play.R.id.tv_tag);
        giftIcon = view.findViewById(com.briladex.play.R.id.icon_gift);
        giftText = view.findViewById(com.briladex.play.R.id.tv_gift);
        rewardsIcon = view.findViewById(com.briladex.play.R.id.icon_rewards);
        rewardsText = view.findViewById(com.briladex.play.R.id.tv_rewards);
        //events
        view.findViewById(com.briladex.play.R.id.tv_open).setOnClickListener(v -> {
            // Dismisses before the request, so this dialog is gone whether or not the request
            // succeeds; the follow-up dialog is built from the clicked view's context.
            dismiss();
            ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
            // Pairs the stored userId with the logged-in uid from UserSettings.
            presenter.loadUserBadges(userId, UserSettings.getInstance().getUid(), new HttpCallback(){
                @Override
                public void onSuccess(Object data) {
                    handleGiftResult((BadgeGiftRespBean)data);
                }

                public void handleGiftResult(BadgeGiftRespBean giftRespBean) {
                    // Only result code 0 with non-null data opens the gift dialog. Any other
                    // answer, and any failure reaching the empty onFailure, ends with nothing
                    // shown.
                    if(giftRespBean.getResultCode() == 0 && giftRespBean.getData() != null){
                        new BadgeGiftDialog(v.getContext(), userId, giftRespBean.getData()).show();
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                }
            });
        });

        if(buyResult != null && buyResult.getData() != null){
            // Level 2 picks the gold header and 3 the diamond one; any other value, including 0 or
            // 1, falls back to silver.
            if(badgeInfo.level == 2){
                imgTop.setBackgroundResource(com.briladex.play.R.drawable.bg_badge_info_gold);
            }else if(badgeInfo.level == 3){
                imgTop.setBackgroundResource(com.briladex.play.R.drawable.bg_badge_info_diamond);
            }else {
                imgTop.setBackgroundResource(com.briladex.play.R.drawable.bg_badge_info_silver);
            }
            GlideUtils.loadImgFromUrl(MXApplication.get(), badgeInfo.icon, imgIcon);
            titleView.setText(buyResult.getData().getBadgeName());
            // The tag, gift and rewards rows are each filled only when that part is present; a
            // missing part leaves that row's icon and text as the layout has them.
            if(buyResult.getData().getTag() != null){
                GlideUtils.loadImgFromUrl(MXApplication.get(), buyResult.getData().getTag().getIcon(), tagIcon);
                tagText.setText(buyResult.getData().getTag().getDesc());
            }
            if(buyResult.getData().getGift() != null){
                GlideUtils.loadImgFromUrl(MXApplication.get(), buyResult.getData().getGift().getIcon(), giftIcon);
                giftText.setText(buyResult.getData().getGift().getDesc());
            }
            if(buyResult.getData().getRewards() != null){
                GlideUtils.loadImgFromUrl(MXApplication.get(), buyResult.getData().getRewards().getIcon(), rewardsIcon);
                rewardsText.setText(buyResult.getData().getRewards().getDesc());
            }
        }
    }
}
