/*
 * Shows one room ad image and acts on taps: the cancel image dismisses the dialog, and the ad
 * image sends an ActionRequest500022 event and opens the ad's link by its link type. The image is
 * loaded with Glide, skipping the memory cache. Once a bitmap arrives, the view is sized to the
 * screen width less 90 dp, with the height keeping the bitmap's aspect ratio. The dialog does not
 * close itself when a link opens.
 */
package com.briladex.play.chatroom.base.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.briladex.play.activity.web.WebViewDialog;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.model.TableListModel;
import com.briladex.play.request.room.ActionRequest500022;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

/**
 * 房间广告弹窗
 */
public class RoomAdDialog extends DialogView {

    private RoundedImageView adImage;

    private TableListModel ad;

    public RoomAdDialog(Context context, TableListModel ad) {
        super(context, com.briladex.play.chatroom.R.style.DialogThemeDefalut, R.layout.dialog_room_ad);
        this.ad = ad;
        initViews();
    }

    private void initViews() {

        adImage = getView().findViewById(R.id.img_ad);

        ImageView cancel = getView().findViewById(R.id.img_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    // The event is sent on every tap, before openAd checks the link, so a tap on
                    // an ad with no link still sends it.
                    new ActionRequest500022().onEvent(MXApplication.get());
                    openAd(context,ad.getLinkUrl(),ad.getLinkType());
                }
            }
        });

        ImageLoadConfig.getProcessor().process(null, ImageLoadConfig.ImageSize4.width,
                ImageLoadConfig.ImageSize4.height,
                ad.getImageUrl());

        Glide.with(context).load(ad.getImageUrl()).apply(new RequestOptions().skipMemoryCache(true)).into(new SimpleViewTarget(adImage){
            @Override
            public void onResourceReady(@NonNull final Object resource, @Nullable Transition transition) {
                // Only bitmap drawables are sized and set; any other resource type leaves the view
                // unchanged.
                if (resource instanceof BitmapDrawable) {
                    //屏幕宽度
                    int padding = DensityUtils.dpToPx(context, 90.0F);
                    int width = ScreenUtils.getScreenWidth(context) - padding;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
                    layoutParams.width = width;//图片宽度
                    BitmapDrawable dra = (BitmapDrawable) resource;
                    // The height is scaled with integer arithmetic. On a 1080 px screen at density
                    // 3 the padding is 270 px and the width 810. A 600 by 800 bitmap then gives
                    // 810 * 800 / 600 = 1080 px.
                    layoutParams.height = width * dra.getMinimumHeight() / dra.getMinimumWidth();//图片高度
                    adImage.setLayoutParams(layoutParams);
                    adImage.setImageDrawable(dra);
                }
            }
        });

    }


    private void openAd(Context context,String linkUrl,int linkType) {
        // An empty link does nothing.
        if(StringUtils.isEmpty(linkUrl)){
            return;
        }

        // Link type 3 opens the system browser. A briladex: link is handled by the in-app router.
        // Anything else opens in a web view dialog.
        if(linkType == 3){
            Intent intent =new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(linkUrl);
            intent.setData(content_url);
            try {
                // If no app can handle the URI, a toast is shown instead of the exception
                // escaping.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast("链接错误");
            }
        }else{
            // The prefix check is case-sensitive, so only links starting exactly with "briladex:"
            // go to the router.
            if(linkUrl.startsWith("briladex:")){
                RouterHelper.openUrl(context, linkUrl);
            }else{
                // The web view dialog opens on top, and this ad dialog stays open beneath it.
                WebViewDialog webViewDialog = new WebViewDialog(context, linkUrl);
                webViewDialog.show();
            }
        }
    }
}
