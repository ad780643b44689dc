/*
 * A dialog that shows an ad image from a BaseDialogModel, sizes it to the screen width once
 * loaded, and routes a tap by the model's click URL. The close icon stays hidden until a bitmap
 * arrives. The reward scheme requests login rewards through AccountPresenter and shows a
 * CashTipsDialog with the URL's clickUrl parameter. This dialog closes when that one does.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.chatroom.model.BaseDialogModel;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.respbean.LoginRewardsRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.text.StringUtil;

public class PushAdDialog extends DialogView implements View.OnClickListener {

    private BaseDialogModel dialogModel;
    private ImageView adImage;

    /**
     * The model must be non-null, because initViews reads its image URL immediately.
     */
    public PushAdDialog(Context context, BaseDialogModel dialogModel) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_push_ab);
        this.dialogModel = dialogModel;
        initViews();
    }

    private void initViews() {
        adImage = (ImageView) getView().findViewById(R.id.img_ad);
        ImageView cancel = (ImageView) getView().findViewById(R.id.img_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adImage.setOnClickListener(this);
        // The close icon is made visible only in onResourceReady. If the load fails or returns a
        // non-bitmap drawable, the icon stays hidden.
        cancel.setVisibility(View.GONE);
        // The raw URL goes through ImageConfig's processor with the ImageSize4 width and height
        // before Glide loads it.
        String url = ImageConfig.getProcessor().load(adImage, ImageConfig.ImageSize4.first, ImageConfig.ImageSize4.second,
                dialogModel.getBackImageUrl());
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(true))
                .into(new SimpleViewTarget(adImage) {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        // Only a BitmapDrawable is sized and set here. Any other drawable type
                        // leaves the layout and the image untouched by this override.
                        if (resource instanceof BitmapDrawable) {
                            // The width is the screen width minus 90 dp, and the height keeps the
                            // image's aspect ratio. For example, a 1080 px screen at density 3
                            // loses 270 px, giving 810 px. A 600×800 bitmap then gets 810×800/600
                            // = 1080 px of height, because multiplying before dividing keeps
                            // integer precision.
                            int border = DensityUtils.dpToPx(context, 90.0F);
                            int screenWidth = ScreenUtils.getScreenWidth(context) - border;
                            // The cast assumes the image's parent in the layout is a LinearLayout.
                            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) adImage.getLayoutParams();
                            lps.width = screenWidth;
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                            lps.height = screenWidth * bitmapDrawable.getMinimumHeight() / bitmapDrawable.getMinimumWidth();
                            adImage.setLayoutParams(lps);
                            adImage.setImageDrawable(bitmapDrawable);
                            cancel.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * The dialog stays open while the request runs. Every path ends in dismiss, either directly or
     * when the CashTipsDialog closes.
     */
    private void claimLoginReward() {
        new AccountPresenter(MXApplication.get()).loginRewards(new HttpCallback<LoginRewardsRespBean>() {
            @Override
            public void onSuccess(LoginRewardsRespBean data) {
                if (data != null && data.getResultCode() == 0) {
                    try {
                        Uri uri = Uri.parse(dialogModel.getBackClickUrl());
                        float cashCurr = data.getData().getCashCurr();
                        float cashTotal = data.getData().getCashTotal();
                        // The target comes from the clickUrl query parameter of the model's click
                        // URL. When it is missing or empty, the dialog simply closes.
                        String actionUrl = uri.getQueryParameter("clickUrl");
                        if (!StringUtil.isEmpty(actionUrl)) {
                            CashTipsDialog cashTipsDialog = new CashTipsDialog(context, cashCurr, cashTotal, actionUrl);
                            cashTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dismiss();
                                }
                            });
                            cashTipsDialog.show();
                            // Skips the dismiss below, so this dialog stays open until the tips
                            // dialog is dismissed.
                            return;
                        }
                    } catch (Exception ex) {
                    }
                }
                dismiss();
            }

            @Override
            public void onFailure(HttpError e) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_ad) {
            // With no model, a tap does nothing and the dialog stays open.
            if (dialogModel == null) {
                return;
            }
            String clickUrl = dialogModel.getBackClickUrl();
            if (StringUtils.isEmpty(clickUrl)) {
                dismiss();
            } else {
                // The reward scheme prefix has to be tested before the general "briladex:" prefix,
                // or it would be sent to the router instead.
                if (clickUrl.startsWith("briladex://app/go/moneyActionDialog")) {
                    claimLoginReward();
                } else if (clickUrl.startsWith("briladex:")) {
                    RouterHelper.openUrl(context, clickUrl);
                    dismiss();
                } else {
                    // Any other URL opens in WebViewActivity. REORDER_TO_FRONT brings an existing
                    // instance of that activity forward instead of stacking a new one.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("briladex.intent.extra.WEBVIEW_URL", clickUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                    dismiss();
                }
            }
        }
    }
}
