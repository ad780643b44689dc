/*
 * Card view moved by a pair of Rebound springs, one for x and one for y. moveTo seeds both springs
 * with the view's current left and top, then sets their targets. Each spring update offsets the
 * view to the new absolute coordinate and reports the move to the parent CardSlidePanel, using
 * axis 0 for x and 1 for y. setParentView must be called before any movement, because the spring
 * listeners call the panel directly. showWithFade fades the card in with a staggered delay.
 */
package com.briladex.play.fend.seekvoice.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

@SuppressLint("NewApi")
public class CardItemView extends FrameLayout {
    private ObjectAnimator alphaAnimator;
    private CardSlidePanel parentPanel;
    private Spring xSpring;
    private Spring ySpring;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSprings();
    }

    // 监听动画值更改事件
    private void initSprings() {
        // Tension 15 and friction 20 are shared by both axes, so x and y settle with the same
        // feel.
        SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(15.0d, 20.0d);

        SpringSystem mSpringSystem = SpringSystem.create();
        xSpring = mSpringSystem.createSpring().setSpringConfig(springConfig);
        ySpring = mSpringSystem.createSpring().setSpringConfig(springConfig);

        xSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                int screenX = (int) spring.getCurrentValue();
                CardItemView.this.setScreenX(screenX);
                // The 0 tells the panel this update is for the x axis.
                CardItemView.this.parentPanel.onCardMoved(CardItemView.this, 0, screenX);
            }
        });

        ySpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                int screenY = (int) spring.getCurrentValue();
                CardItemView.this.setScreenY(screenY);
                // The 1 marks the y axis.
                CardItemView.this.parentPanel.onCardMoved(CardItemView.this, 1, screenY);
            }
        });
    }

    public void moveTo(int x, int y) {
        // Seeding from the current layout position makes the spring start where the card actually
        // is, so it does not jump.
        setCurrentPosition(getLeft(), getTop());
        xSpring.setEndValue(x);
        ySpring.setEndValue(y);
    }


    private void setCurrentPosition(int x, int y) {
        xSpring.setCurrentValue(x);
        ySpring.setCurrentValue(y);
    }

    public void setScreenX(int x) {
        // Shifts by the difference from the current left, for example left 100 and x 130 offsets
        // the view by 30 pixels.
        this.offsetLeftAndRight(x - getLeft());
    }

    public void setScreenY(int y) {
        this.offsetTopAndBottom(y - getTop());
    }

    public void setParentView(CardSlidePanel parentPanel) {
        this.parentPanel = parentPanel;
    }

    public void stopSprings() {
        // Settles both springs so their listeners stop moving the card.
        xSpring.setAtRest();
        ySpring.setAtRest();
    }

    public void addContentView(int resid) {
        // Inflating with a null root drops the XML root's layout params; the child is given full
        // width and wrapped height instead.
        View v = LayoutInflater.from(getContext()).inflate(resid, null);
        addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void showWithFade(int visibility, float alpha, int delayLoad) {
        // Acts only when turning visible from another state; any other visibility request, or a
        // card already visible, is ignored.
        if (visibility == View.VISIBLE && getVisibility() != View.VISIBLE) {
            this.setAlpha(0);
            this.setVisibility(visibility);
            if (alphaAnimator != null) {
                // Cancels any earlier fade so two animators never drive alpha at once.
                alphaAnimator.cancel();
            }
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, alpha);
            alphaAnimator.setDuration(360);
            // Staggers cards by 200 ms per step, for example delayLoad 2 starts the 360 ms fade
            // after 400 ms.
            alphaAnimator.setStartDelay(delayLoad * 200);
            alphaAnimator.start();
        }
    }

}
