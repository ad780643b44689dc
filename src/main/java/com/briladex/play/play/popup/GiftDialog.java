/*
 * Shows a registration gift image in a dialog; tapping the gift button opens the coupon page for
 * the current user id and closes the dialog. A close button appears only once the image has loaded
 * and been sized to the screen width.
 */
package com.briladex.play.play.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.cmd.model.RegisterGiftModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;

/**
 * 注册礼包弹窗
 */

public class GiftDialog extends DialogView {
    private ImageView giftImage;
    private View giftButton;
    private RegisterGiftModel gift;

    public GiftDialog(Context context, RegisterGiftModel gift){
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_play_gift);
        this.gift = gift;
        initViews();
    }

    private void initViews() {
        View v  = getView();
        giftButton = v.findViewById(R.id.bt_new_user_gift);
        giftImage = (ImageView)v.findViewById(R.id.new_user_gift_img);
        // A gift with no image is dismissed at once and returns before any listener is set or any
        // load is started.
        if (StringUtils.isEmpty(gift.getGiftImg())){
            dismiss();
            return;
        }

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterHelper.openCoupon(UserSettings.getInstance().getUid());
                dismiss();
            }
        });
        // The close view is a local rather than a field; the Glide callback below can use it
        // because it is never reassigned.
        ImageView cancelButton = (ImageView)getView().findViewById(R.id.img_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelButton.setVisibility(View.GONE);

        Glide.with(context).load(gift.getGiftImg()).into(new SimpleViewTarget(giftImage) {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                if (resource instanceof BitmapDrawable) {
                    // This uses the ad dialog's sizing but with a 10dp margin on each side. For
                    // example, a 1080px screen at density 3 gives 1080 − 60 = 1020px wide, and a
                    // 500×300 bitmap gives 1020 × 300 / 500 = 612px high. Only BitmapDrawable
                    // results are shown; others leave the image and close button unset.
                    int gapWidth = DensityUtils.dpToPx(context, 10 * 2);
                    int showViewWith = ScreenUtils.getScreenWidth(context) - gapWidth;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftImage.getLayoutParams();
                    layoutParams.width = showViewWith;
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    int showViewHeigth = showViewWith * bitmapDrawable.getMinimumHeight() / bitmapDrawable.getMinimumWidth();
                    layoutParams.height = showViewHeigth;
                    giftImage.setLayoutParams(layoutParams);
                    giftImage.setImageDrawable(bitmapDrawable);
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
