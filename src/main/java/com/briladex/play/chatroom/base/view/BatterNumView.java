/*
 * Shows a combo count as a row of image glyphs, an "x" followed by the digits, fading in when the
 * count changes and fading out after a few idle seconds. setNumber clamps the value and calls
 * updateDigits, which resets the idle countdown, calls show, adds ImageViews when the label is
 * longer than the row, loads one asset image per character and hides the extra children. A Handler
 * ticks once a second, lowering hideCountdown and calling hide when it reaches zero. visibleState
 * stops show and hide from repeating a fade that has already run.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.utils.StringUtils;

/**
 * 连击数字
 */

public class BatterNumView extends LinearLayout {

    /**
     * Clamped to 99999, so the label "x" plus digits is never longer than six characters.
     */
    private int number;
    /**
     * 1 after show and 0 after hide; it starts at 0 to match the alpha of 0 set in the
     * constructor.
     */
    private int visibleState;
    private int itemWidth, itemHeight;
    /**
     * Idle ticks left before hiding. updateDigits resets it to 3, so each new number pushes back
     * the fade-out.
     */
    private int hideCountdown = 3;

    public BatterNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BatterNumView);
        // Styleable indexes 1 and 0 give width and height, with raw pixel defaults of 15 and 23
        // when unset.
        itemWidth = (int) ta.getDimension(1, 15.0F);
        itemHeight = (int) ta.getDimension(0, 23.0F);
        ta.recycle();

        initViews();
        // Starts transparent so that the first show fades it in.
        setAlpha(0f);
    }

    public BatterNumView(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Four children are created up front, enough for "x" plus three digits; updateDigits adds
        // more for longer labels.
        for (int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams lp = getDefaultLayoutParams();
            ImageView item = createDigitView();
            addView(item, lp);
        }
    }

    private LayoutParams getDefaultLayoutParams() {
        return new LayoutParams(itemWidth, itemHeight);
    }

    public void setConut(int count){
        setNumber(count, true);
    }

    /**
     * 设置显示连击数字
     */
    public void setNumber(int num, boolean showAnimation) {
        this.number = num;
        if (this.number >= 99999) {
            this.number = 99999;
        }
        updateDigits(showAnimation);
    }

    private void updateDigits(boolean showAnimation) {
        hideCountdown = 3;
        show(showAnimation);
        String strNum = "x" + number;
        int cc = getChildCount();
        int length = StringUtils.length(strNum);
        // Example: number 12345 gives "x12345", length 6; with 4 children this creates 2 more.
        // Children are never removed, only set GONE.
        int createNum = Math.max(0, length - cc);
        for (int i = 0; i < createNum; i++) {
            LinearLayout.LayoutParams lp = getDefaultLayoutParams();
            ImageView item = createDigitView();
            addView(item, lp);
        }
        int total = getChildCount();
        for (int i = 0; i < total; i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                if (i < length) {
                    child.setVisibility(VISIBLE);
                    String digit = String.valueOf(strNum.charAt(i));
                    // Each child's tag keeps the character it last showed, so the pulse runs only
                    // for positions whose character changed. Children start tagged "x", so
                    // position 0, which always shows "x", never pulses.
                    String oldDigit = (String) child.getTag(R.id.key_batter_num);
                    child.setTag(R.id.key_batter_num, digit);
                    if (!TextUtils.equals(oldDigit, digit)) {
                        ViewAnimator.getInstance().pulseLarge(child, 250L, null);
                    }
                    // Every visible child reloads its image on each update, even when its
                    // character is unchanged.
                    GlideUtils.loadImgFromUrl(MXApplication.get(), ImageLoadConfig.smallSize,
                            getImageUrl(digit), (ImageView) child, new RequestOptions().fitCenter());
                } else {
                    child.setVisibility(GONE);
                }
            }
        }
    }

    private ImageView createDigitView() {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setVisibility(GONE);
        iv.setTag(R.id.key_batter_num, "x");
        return iv;
    }

    private void show(boolean showAnimation) {
        if (visibleState == 1) {
            return;
        }
        if (showAnimation) {
            // The idle countdown is posted only when the view was hidden and showAnimation is
            // true. While the view is visible, updates only reset hideCountdown and the tick
            // already queued carries on.
            hideHandler.sendEmptyMessageDelayed(0, 1000);
        }
        visibleState = 1;
        ViewAnimator.getInstance().fadeTo(this, 0f, visibleState);
    }

    private void hide() {
        if (visibleState == 0) {
            return;
        }
        visibleState = 0;
        ViewAnimator.getInstance().fadeTo(this, 1f, visibleState);
    }

    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Trace: the first tick comes 1 s after showing, the count goes 3→2→1→0 on the
                // following ticks, and the tick after it reaches 0 calls hide. The view therefore
                // fades out 3 to 4 s after the last update.
                if (hideCountdown > 0) {
                    hideCountdown--;
                    hideHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    hide();
                }
            }
        }
    };

    private String getImageUrl(String number) {
        // The character itself names the asset, so "x" and each digit need their own png under
        // number/.
        return "file:///android_asset/number/" + number + ".png";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hideHandler != null) {
            // Dropping queued ticks stops hide from running after the view has left the window.
            hideHandler.removeCallbacksAndMessages(null);
        }
    }
}
