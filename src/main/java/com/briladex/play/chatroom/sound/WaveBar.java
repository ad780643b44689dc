/*
 * Holds one animated bar's vertical bounds within a view of a given height. An infinitely
 * reversing ValueAnimator produces a height fraction, and each update turns it into centered top
 * and bottom values. configure() must run before startWave() so the bar has a height and a cycle
 * of fractions.
 */
package com.briladex.play.chatroom.sound;

import android.animation.ValueAnimator;

import java.util.Random;

public class WaveBar implements ValueAnimator.AnimatorUpdateListener {

    public int left, right;
    public int top, bottom;
    public float ratio;
    public int height;
    private ValueAnimator animator;
    private Random random;

    public WaveBar(int left, int right) {
        this.left = left;
        this.right = right;
        random = new Random();
        setupAnimator();
    }

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0.5f, 0.9f);
        setDuration(200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this);
    }

    /**
     * A duration of 0 picks a random extra of 0–199 ms. Every duration gets 500 ms added, so 200
     * gives a 700 ms cycle.
     */
    public void setDuration(int duration) {
        if(duration == 0) {
            duration =  random.nextInt(200);
        }
        animator.setDuration(500 + duration);
    }

    public void startWave() {
        if(animator.isRunning()) {
            animator.end();
        }
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The bar is centered vertically. With height 40 and value 0.4, top = 0.6 * 40 / 2 = 12
        // and bottom = 28, so the bar is 16 px tall.
        top = (int)((1-value) * height / 2f);
        bottom = height - top;
    }

    public void configure(int height, float v, float v1, float v2, float v3) {
        // The first fraction is repeated at the end, so each cycle returns to where it started.
        animator.setFloatValues(v, v1, v2, v3, v);
        this.height = height;
        this.ratio = v;
        top = (int)((1-ratio) * height / 2f);
        bottom = height - top;
    }

    public void stopWave() {
        animator.end();
        animator.cancel();
        // The bounds return to the resting fraction set by configure(), not to wherever the
        // animation stopped.
        top = (int)((1-ratio) * height / 2f);
        bottom = height - top;
    }

}
