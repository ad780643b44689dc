/*
 * Shows a queue of image ads one at a time in a dialog, skipping each ad whose show-time rule
 * forbids it according to a per-user, per-ad timestamp kept in SettingStore. The constructor binds
 * the views and calls showNextAd. That method takes the head of the list, records the current time
 * for it, and loads its image with Glide. It then sizes the image view and, one second later,
 * removes the ad from the list and shows the dialog. The close button dismisses and calls
 * showNextAd again, so the list works as a queue. Tapping the image either starts the
 * login-rewards flow or routes the ad link.
 */
package com.briladex.play.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.respbean.LoginRewardsRespBean;
import com.briladex.play.model.TableListModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.setting.SettingStore;
import com.briladex.play.utils.text.TextHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class AdDialog extends DialogView {

    /**
     * Its size is set from the screen width once the bitmap arrives.
     */
    private RoundedImageView adImage;
    /**
     * Queue of pending ads: the head is always the candidate, and entries are removed once
     * filtered out or displayed.
     */
    private ArrayList<TableListModel> ads;
    /**
     * Kept for routing, screen metrics, the follow-up CashTipsDialog and the Activity finishing
     * check.
     */
    private Context hostContext;
    /**
     * Written by showNextAd and read by the image click handler, so a click acts on whichever ad
     * was last taken from the queue.
     */
    private TableListModel currentAd;

    /**
     * Static handler on the main looper, used to delay showing the dialog by one second after the
     * image is ready.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdDialog(Context context, ArrayList<TableListModel> ads) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_ab);
        this.hostContext = context;
        this.ads = ads;
        initViews();
    }

    private void initViews() {
        adImage = (RoundedImageView) getView().findViewById(R.id.img_ad);
        ImageView closeBtn = (ImageView) getView().findViewById(R.id.img_cancel);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first and then loading the next ad lets the same dialog instance be
                // shown again for it.
                dismiss();
                showNextAd();
            }
        });

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on an ad without a link are ignored.
                if (currentAd == null || StringUtils.isEmpty(currentAd.getLinkUrl())) {
                    return;
                }
                // Links with this scheme prefix are not routed; they fetch login rewards and open
                // a cash tips dialog instead.
                if (currentAd.getLinkUrl().startsWith("briladex://app/go/moneyActionDialog")) {
                    dismiss();
                    new AccountPresenter(MXApplication.get()).loginRewards(new HttpCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            handleLoginRewards((LoginRewardsRespBean) obj);
                        }

                        public void handleLoginRewards(LoginRewardsRespBean respBean) {
                            // A result code of 0 is treated as success; anything else, or an empty
                            // payload, ends the flow silently.
                            if (respBean == null || respBean.getResultCode() != 0) {
                                return;
                            }
                            if (!respBean.hasData()) {
                                return;
                            }
                            try {
                                // The target URL travels as the clickUrl query parameter of the ad
                                // link, e.g. a link ending in "?clickUrl=X" yields X.
                                Uri uri = Uri.parse(currentAd.getLinkUrl());
                                float curr = respBean.getData().getCashCurr();
                                float total = respBean.getData().getCashTotal();
                                String clickUrl = uri.getQueryParameter("clickUrl");
                                if (TextHelper.isEmpty(clickUrl)) {
                                    return;
                                }
                                new CashTipsDialog(hostContext, curr, total, clickUrl).show();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                        }
                    });
                    return;
                }

                // When checkAdExchangeFail returns true, the tap is dropped without routing.
                if (IdCardManager.getInstance().checkAdExchangeFail()) {
                    return;
                }
                // 处理跳转
                RouterHelper.openUrlWithType(hostContext, currentAd.getLinkUrl(), currentAd.getLinkType());
            }
        });
        showNextAd();
    }

    private void showNextAd() {
        // A null or empty queue ends the chain of recursive calls.
        if (!ListUtils.isNotEmpty(ads)) {
            return;
        }
        currentAd = ads.get(0);
        if (currentAd == null) {
            return;
        }
        // The key joins the user id and ad id with an underscore, e.g. uid 42 and ad 7 give
        // "42_7", so each user has separate history per ad.
        long lastShowTime = SettingStore.getLong(UserSettings.getInstance().getUid() + "_" + currentAd.getAdId());
        // Show-time 1 allows the ad only while no positive timestamp is stored, 2 allows it once
        // per day, and any other value shows it every time.
        if (currentAd.getShowTime() == 1) {
            // 只显示一次
            if (lastShowTime > 0) {
                // The ad is removed before recursing so the next call sees a new head instead of
                // looping on the same ad.
                ads.remove(currentAd);
                showNextAd();
                return;
            }
        } else if (currentAd.getShowTime() == 2) {
            // 每天
            long currTime = MXApplication.get().getTimeMillis();
            if (!isShowable(currTime, lastShowTime)) {
                ads.remove(currentAd);
                showNextAd();
                return;
            }
        }
        // The timestamp is written before the image is fetched, so the ad counts as shown from
        // this point on.
        SettingStore.putLong(UserSettings.getInstance().getUid() + "_" + currentAd.getAdId(), MXApplication.get().getTimeMillis());
        Glide.with(context).load(currentAd.getImageUrl()).into(new SimpleViewTarget(adImage) {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // Only BitmapDrawable results size and show the dialog; any other resource type
                // leaves it hidden.
                if (resource instanceof BitmapDrawable) {
                    int padding = DensityUtils.dpToPx(hostContext, 90.0F);
                    int adWidth = ScreenUtils.getScreenWidth(hostContext);
                    int imageWidth = adWidth - padding;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
                    layoutParams.width = imageWidth;
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    int adHeight = bitmapDrawable.getMinimumHeight();
                    // Keeps the bitmap's aspect ratio with integer division. For example, a 1080px
                    // screen minus 270px (90dp at density 3) gives width 810, and a 600x400 bitmap
                    // then gives height 810*400/600 = 540.
                    int imageHeight = imageWidth * adHeight / bitmapDrawable.getMinimumWidth();
                    layoutParams.height = imageHeight;
                    adImage.setLayoutParams(layoutParams);
                    adImage.setImageDrawable(bitmapDrawable);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Removing the displayed ad here is what lets the next showNextAd call
                            // move on to the following ad.
                            ads.remove(currentAd);
                            if (hostContext instanceof Activity) {
                                Activity activity = (Activity) hostContext;
                                // isDestroyed exists only from API 17, so older devices check
                                // isFinishing alone before show.
                                if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                                    return;
                                }
                            }
                            show();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Returns true when more than 24 hours have passed since the last display, or when the current
     * time falls on a later calendar day in the default time zone.
     */
    private boolean isShowable(long currTime, long lastShowTime) {
        // 24 * 3600 * 1000 = 86,400,000 ms; a gap over a full day always allows showing.
        if ((currTime - lastShowTime) > 24 * 3600 * 1000) {
            return true;
        }
        boolean showable = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime);
        int currYear = calendar.get(Calendar.YEAR);
        int currDate = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(lastShowTime);
        int lastYear = calendar.get(Calendar.YEAR);
        int lastDate = calendar.get(Calendar.DAY_OF_YEAR);
        // Comparing the year first handles New Year, where DAY_OF_YEAR drops. For example, a last
        // display at 23:00 on Dec 31 and a current time of 01:00 on Jan 1 is only 2 hours apart
        // but still allows showing.
        if (currYear > lastYear || (currYear == lastYear && currDate > lastDate)) {
            showable = true;
        }
        return showable;
    }

}
