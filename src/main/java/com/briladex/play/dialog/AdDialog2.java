/*
 * Shows a promotional image dialog whose image URL and jump link come from a FristDialogModel. The
 * caller constructs it, optionally sets an AdCallback, then calls loadAd. The dialog appears only
 * after Glide delivers a BitmapDrawable, and is then sized to the image's aspect ratio. Tapping
 * the image runs a login check before opening the jump URL, and tapping the close icon just
 * dismisses. Every dismissal, and every failed or unusable load, ends in AdCallback.onDismiss.
 */
package com.briladex.play.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.action.reward.RewardAction7;
import com.briladex.play.action.reward.RewardAction8;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.chatroom.model.FristDialogModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;

public class AdDialog2 extends DialogView implements View.OnClickListener {
    private Activity activity;
    private ImageView adView;
    private FristDialogModel model;
    private AdCallback callback;


    public AdDialog2(Activity activity, FristDialogModel model) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_push_ab);
        this.activity = activity;
        this.model = model;
        // Back presses and outside taps are ignored, so the close icon and the image are the only
        // ways to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        adView = getView().findViewById(R.id.img_ad);
        ImageView img_cancel = getView().findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(v -> {
            try {
                StatReporter.getInstance().onClick("", "mx0", "mx0_1",
                        "mx0_1_3", "", 0L, null);
            } catch (Exception e) {
            }
            dismiss();
        });
        adView.setOnClickListener(this);
        // Because every dismissal goes through this listener, the close icon and the ad tap reach
        // the callback without calling it themselves.
        setOnDismissListener( dialog -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
    }

    /**
     * Requires a model with non-null data. The callback is read when the load finishes, so it must
     * be set by then for failures to be reported.
     */
    public void loadAd() {
        String url = ImageLoadConfig.getProcessor().buildUrl(adView, ImageLoadConfig.ImageSize4.first, ImageLoadConfig.ImageSize4.second, model.getData().getDialog());
        RequestOptions requestOptions4 = new RequestOptions()
                .skipMemoryCache(true);
        Glide.with(context).load(url).apply(requestOptions4).into(new SimpleViewTarget(adView) {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                if (resource instanceof BitmapDrawable) {
                    // Width is the screen width less 90dp, and height keeps the image ratio using
                    // integer division. On a 1080px screen at density 3 the width is 1080 - 270 =
                    // 810, and a 600x400 image gives 810 * 400 / 600 = 540.
                    int margin = DensityUtils.dpToPx(context, 90.0F);
                    int screen = ScreenUtils.getScreenWidth(context) - margin;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adView.getLayoutParams();
                    layoutParams.width = screen;
                    int height = screen * (((BitmapDrawable) resource).getMinimumHeight()) / ((BitmapDrawable) resource).getMinimumWidth();
                    layoutParams.height = height;
                    adView.setLayoutParams(layoutParams);
                    adView.setImageDrawable((BitmapDrawable) resource);
                    // The reward event and show happen only on this path, after the layout has
                    // been sized.
                    new RewardAction7().onEvent(context);
                    show();
                } else {
                    // A non-bitmap resource is never shown, and the callback is told as though the
                    // dialog had closed.
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ad:
                if (model == null) {
                    return;
                }
                // The reward event fires on every tap, before the login check runs. The dialog is
                // dismissed right away instead of waiting for navigation.
                new RewardAction8().onEvent(context);
                LoginGuard.requireLogin(context, new Runnable() {
                    @Override
                    public void run() {
                        RouterHelper.openUrl(context, model.getData().getJumpUrl());
                    }
                });
                try {
                    StatReporter.getInstance().onClick("", "mx0", "mx0_1",
                            "mx0_1_2", "", 0L, null);
                } catch (Exception e) {
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }


    public interface AdCallback {
        void onDismiss();
    }
}
