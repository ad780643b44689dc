/*
 * Turns taps on this layout into two actions through one GestureDetector. onTouchEvent feeds every
 * event to it, a confirmed single tap calls the play-pause listener, and a double tap draws a
 * heart at the touch point and calls the like listener. The heart is a temporary child view that
 * grows, fades and rises, and then removes itself when its animation ends. Either listener may be
 * null; the taps are still handled and only the callback is skipped.
 */
package com.briladex.play.fend.video.tiktok.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Touch layer over a video page: a single tap toggles play and pause, a double tap likes the video
 * and pops a heart where the finger was.
 */
public class LikeView extends RelativeLayout {

    /**
     * Heart edge length in dp, turned into pixels in addLikeView.
     */
    private static final int HEART_SIZE_DP = 80;

    private final GestureDetector gestureDetector;
    private OnPlayPauseListener onPlayPauseListener;
    private LikeListener onLikeListener;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN is required, because returning false for it from
                // onTouchEvent would stop the rest of the gesture reaching the detector, so no tap
                // could be seen.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPlayPauseListener != null) {
                    onPlayPauseListener.onPlayOrPause();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                addLikeView(e.getX(), e.getY());
                if (onLikeListener != null) {
                    onLikeListener.onLike();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void addLikeView(float x, float y) {
        // At density 3.0 this is 240 px.
        int size = (int) (HEART_SIZE_DP * getResources().getDisplayMetrics().density);
        final View heart = new View(getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#FFFF4D6A"));
        heart.setBackground(drawable);
        LayoutParams params = new LayoutParams(size, size);
        // Centres the heart horizontally on the finger and puts its bottom edge at the finger.
        // With size 240 and a tap at (500, 900), the left and top margins are 380 and 660.
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size;
        addView(heart, params);

        // Over 700 ms the heart grows from 0.6 to 1.2 times its size, fades from opaque to
        // invisible and moves up by its own height.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1.2f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1.2f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -size));
        set.setDuration(700);
        set.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Each double tap adds a new view, so removing it here keeps finished hearts from
                // piling up as children.
                removeView(heart);
            }
        });
        set.start();
    }

    public void setOnPlayPauseListener(OnPlayPauseListener onPlayPauseListener) {
        this.onPlayPauseListener = onPlayPauseListener;
    }

    public void setOnLikeListener(LikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public interface OnPlayPauseListener {
        void onPlayOrPause();
    }

    public interface LikeListener {
        void onLike();
    }
}
