/*
 * Shows a label next to a base image and a second image that can be scaled in and out, both inside
 * a background container inflated from a layout. The constructor reads optional attributes for the
 * label, text color and size, both images and whether animation is enabled. It shows the container
 * only when an animation background is given. setSelected snaps the scalable image to full or zero
 * scale, while playScaleIn and playScaleOut animate it around its center through ViewAnimator.
 * setText decides the label's left padding from the container's visibility, so the container
 * should be set up before the text.
 */
package com.briladex.play.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.common.R;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.utils.DensityUtils;

/**
 * Description:支持缩放动画的view
 */
public class ScanAnimationView extends RelativeLayout {

    /**
     * 底部背景
     */
    private ImageView scanBackground;
    /**
     * 缩放背景
     */
    private ImageView scanSelectBackground;
    /**
     * 文字
     */
    private TextView textView;

    /**
     * Left padding of the label in pixels (5dp), applied only while the background container is
     * visible.
     */
    private int textPadding;

    /**
     * Gates both play methods; setSelected ignores it and always snaps the scale.
     */
    private boolean animationEnabled = true;

    public ScanAnimationView(Context context) {
        this(context, null);
    }

    public ScanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);

        //初始化布局
        inflate(context, R.layout.scan_animation_view, this);

        // Converted once here, so the padding follows the density of the construction context.
        textPadding = DensityUtils.dpToPx(context, 5F);

        scanBackground = (ImageView) findViewById(R.id.scan_bg);
        scanSelectBackground = (ImageView) findViewById(R.id.scan_select_bg);
        textView = (TextView) findViewById(R.id.scan_text);
        backgroundLayout = (RelativeLayout) findViewById(R.id.lay_bg);

        // The one-argument constructor passes null here, so the container keeps its visibility
        // from the layout and no text is set.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScanAnimationView);
            try {
                CharSequence typedText = typedArray.getString(R.styleable.ScanAnimationView_text);
                animationEnabled = typedArray.getBoolean(R.styleable.ScanAnimationView_animation, animationEnabled);

                ColorStateList textColor = typedArray.getColorStateList(R.styleable.ScanAnimationView_text_color);
                if (textColor != null) {
                    textView.setTextColor(textColor);
                }
                // A default of 0 means "attribute absent", so the label keeps the size from the
                // layout.
                int textSize = typedArray.getDimensionPixelSize(R.styleable.ScanAnimationView_text_size, 0);
                if (textSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }


                // -1 marks a missing resource; only a real id replaces the layout's image.
                int scanBackgroundRes = typedArray.getResourceId(R.styleable.ScanAnimationView_scan_background, -1);
                if (scanBackgroundRes != -1) {
                    scanBackground.setImageResource(scanBackgroundRes);
                }

                // The container is shown only when an animation background is supplied; otherwise
                // it is removed from layout with GONE.
                int typedSelectedBackground = typedArray.getResourceId(R.styleable.ScanAnimationView_scan_animation_background, -1);
                if (typedSelectedBackground != -1) {
                    scanSelectBackground.setImageResource(typedSelectedBackground);
                    backgroundLayout.setVisibility(VISIBLE);
                } else {
                    backgroundLayout.setVisibility(GONE);
                }

                // Runs after the container's visibility is decided, because setText reads that
                // visibility to choose the padding.
                if(!TextUtils.isEmpty(typedText)){
                    setText(typedText);
                }
            } finally {
                // Recycled in finally, so the TypedArray is released even if reading an attribute
                // throws.
                typedArray.recycle();
            }
        }
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Snaps without animation: scale 0 makes the image invisible and scale 1 restores its full
        // size.
        scanSelectBackground.setScaleX(selected ? 1.0F : 0.0F);
        scanSelectBackground.setScaleY(selected ? 1.0F : 0.0F);
    }

    /**
     * 设置底部背景
     *
     * @param background 背景资源id，为-1时忽略
     */
    public void setScanBackground(int background) {
        // Also shows the container, but padding already applied by an earlier setText is not
        // recomputed here.
        if (background != -1) {
            scanBackground.setImageResource(background);
            backgroundLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置缩放背景
     *
     * @param animationBackground 背景资源id，为-1时忽略
     */
    public void setScanAniBackground(int animationBackground) {
        if (animationBackground != -1) {
            scanSelectBackground.setImageResource(animationBackground);
            backgroundLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 播放缩放背景的放大动画
     */
    public void playScaleIn() {
        // Animates from the current scale to 1 with an overshoot interpolator, pivoting at the
        // center; width 80 gives pivot x 40. Nothing happens without a drawable or when animation
        // is disabled.
        if (animationEnabled && scanSelectBackground.getDrawable() != null) {
            ViewAnimator.getInstance().createScaleAround(scanSelectBackground,
                    scanSelectBackground.getWidth() >> 1, scanSelectBackground.getHeight() >> 1,
                    scanSelectBackground.getScaleX(), scanSelectBackground.getScaleY(),
                    1, 1,
                    ViewAnimator.overshootInterpolator).start();
        }
    }

    /**
     * 播放缩放背景的缩小动画
     */
    public void playScaleOut() {
        // Same pivot and starting scale as playScaleIn, shrinking to 0.
        if (animationEnabled && scanSelectBackground.getDrawable() != null) {
            ViewAnimator.getInstance().createScaleAround(scanSelectBackground,
                    scanSelectBackground.getWidth() >> 1, scanSelectBackground.getHeight() >> 1,
                    scanSelectBackground.getScaleX(), scanSelectBackground.getScaleY(),
                    0, 0,
                    null).start();
        }
    }


    /**
     * 是否启用动画，默认为true
     *
     * @param enabled true启用，false禁用
     */
    public void setAnimation(boolean enabled) {
        animationEnabled = enabled;
    }

    /**
     * 设置文字，为空时隐藏；背景不可见时文字不加左边距
     *
     * @param text 文字
     */
    public void setText(CharSequence text) {
        // Null or empty text hides the label instead of showing an empty view.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
            boolean showBackground = backgroundLayout.getVisibility() == VISIBLE;

            // The padding is re-evaluated on every call, so calling setText again after the
            // container's visibility changes updates it.
            textView.setPadding(showBackground?textPadding:0,0,0,0);
        }
    }

    /**
     * Assigned in the constructor before any attribute handling, which depends on it.
     */
    private RelativeLayout backgroundLayout;
}
