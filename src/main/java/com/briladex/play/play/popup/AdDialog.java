/*
 * Pops up one ad image from a TableListModel; the close button stays hidden until the image has
 * loaded and been sized to the screen. Tapping the image opens the ad's link by its link type and
 * closes the dialog. If the ad exchange check reports a failure, the tap does nothing and the
 * dialog stays open.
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.model.TableListModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;

/**
 * 广告弹窗
 */

public class AdDialog extends DialogView {
    private RoundedImageView adImage;
    private ImageView cancelButton;
    private TableListModel adModel;

    public AdDialog(Context context, TableListModel model){
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_play_ad);
        this.adModel = model;
        initViews();
    }

    private void initViews() {
        adImage = (RoundedImageView)getView().findViewById(R.id.img_ad);
        cancelButton = (ImageView)getView().findViewById(R.id.img_cancel);
        // Hidden here and shown only in onResourceReady, so an image that fails to load or is not
        // a BitmapDrawable leaves no close button.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adModel != null){
                    if(IdCardManager.getInstance().checkAdExchangeFail()){
                        return;
                    }
                    RouterHelper.openUrlWithType(context, adModel.getLinkUrl(), adModel.getLinkType());
                    dismiss();
                }
            }
        });

        // The URL is run through the image processor with the ImageSize4 width and height before
        // loading. The memory cache is skipped, so this bitmap is not served from Glide's
        // in-memory cache.
        String imgUrl = ImageLoadConfig.getProcessor().process(null, ImageLoadConfig.ImageSize4.width, ImageLoadConfig.ImageSize4.height, adModel.getImageUrl());
        Glide.with(context).load(imgUrl).apply(new RequestOptions().skipMemoryCache(true)).into(new SimpleViewTarget(adImage) {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                if (resource instanceof BitmapDrawable) {
                    // Width is the screen width minus 45dp on each side, and height keeps the
                    // bitmap's aspect ratio. For example, a 1080px screen at density 3 gives 1080
                    // − 270 = 810px wide, and a 600×800 bitmap gives 810 × 800 / 600 = 1080px
                    // high. Multiplying before dividing keeps integer precision.
                    int gapWidth = DensityUtils.dpToPx(context, 45 * 2);
                    int showViewWith = ScreenUtils.getScreenWidth(context) - gapWidth;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
                    layoutParams.width = showViewWith;
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    int showViewHeigth = showViewWith * bitmapDrawable.getMinimumHeight() / bitmapDrawable.getMinimumWidth();
                    layoutParams.height = showViewHeigth;
                    adImage.setLayoutParams(layoutParams);
                    adImage.setImageDrawable(bitmapDrawable);

                    cancelButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
