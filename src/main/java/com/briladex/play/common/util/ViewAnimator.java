/*
 * Builds property animations for Views from one lazily created shared instance. Most methods
 * configure an ObjectAnimator and start it at once, while translateX, translateY and
 * createScaleAround return it unstarted for the caller to start or combine. The scale helpers set
 * the view's pivot before starting, to its centre or to given coordinates, and unless a duration
 * is passed in the animation runs for 300 ms.
 */
package com.briladex.play.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

/**
 * 操作View的动画效果
 */

public class ViewAnimator {

    private static ViewAnimator instance;
    /**
     * Shared static interpolators that callers can pass to the methods taking an Interpolator;
     * pulse always uses the overshoot one.
     */
    public static final BounceInterpolator bounceInterpolator = new BounceInterpolator();
    public static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

    /**
     * Lazy creation without synchronization; the instance holds no state of its own, so the
     * methods behave the same on any instance.
     */
    public static ViewAnimator getInstance(){
        if(instance == null){
            instance = new ViewAnimator();
        }
        return instance;
    }

    /**
     * Returns an unstarted 300 ms animator over the horizontal offset from start to end pixels;
     * the caller must call start.
     */
    public Animator translateX(View view, float start, float end){
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "translationX", start, end);
        alpha.setDuration(300);
        return alpha;
    }

    public Animator translateY(View view, float start, float end){
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "translationY", start, end);
        alpha.setDuration(300);
        return alpha;
    }

    /**
     * 弹性缩放 动画
     */
    public void pulse(View view) {
        pulse(view, 300);
    }

    /**
     * 弹性缩放 动画
     */
    public void pulse(View view, int duration) {
        if(view == null){
            return;
        }

        // Keyframes go 1, 1.15, 1, so the view grows by 15 percent and returns to normal size
        // within one duration.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.15f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.15f, 1f);

        // Shifting right by one halves the size so scaling is centred; e.g. width 201 gives pivot
        // 100. A view not yet laid out has size 0, so it would scale from its top-left corner.
        view.setPivotX(view.getWidth() >> 1);
        view.setPivotY(view.getHeight() >> 1);

        // ofPropertyValuesHolder and setDuration return an ObjectAnimator, held here as Animator,
        // hence the cast below.
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(duration);
        ((ObjectAnimator) animator).setInterpolator(overshootInterpolator);

        animator.start();
    }

    /**
     * 弹性缩放 动画
     */
    public void scalePulse(View view, float scale, long duration, Interpolator interpolator) {
        if(view == null){
            return;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, scale, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, scale, 1f);

        view.setPivotX(view.getWidth() >> 1);
        view.setPivotY(view.getHeight() >> 1);

        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(duration);
        // With a null interpolator the animator keeps its default one.
        if(interpolator != null){
            ((ObjectAnimator) animator).setInterpolator(interpolator);
        }

        animator.start();
    }

    /**
     * 重复缩放 动画
     */
    public void scaleRepeat(View view, float scale, long duration, Interpolator interpolator){
        if(view == null){
            return;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, scale, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, scale, 1f);

        view.setPivotX(view.getWidth() >> 1);
        view.setPivotY(view.getHeight() >> 1);

        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(duration);
        if(interpolator != null){
            ((ObjectAnimator) animator).setInterpolator(interpolator);
        }
        ((ObjectAnimator) animator).setRepeatCount(ObjectAnimator.INFINITE);
        // Repeats forever and the animator is not returned, so this method offers no way to stop
        // it.
        animator.start();
    }

    /**
     * 弹性变大 动画
     */
    public void pulseLarge(View view, long duration, Interpolator interpolator) {
        if(view == null){
            return;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);

        view.setPivotX(view.getWidth() >> 1);
        view.setPivotY(view.getHeight() >> 1);

        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(duration);
        if(interpolator != null){
            ((ObjectAnimator) animator).setInterpolator(interpolator);
        }

        animator.start();
    }

    public void scaleAround(View view, float px, float py, float sx, float sy, float ex, float ey) {
        if(view == null){
            return;
        }
        // Passes a null interpolator, so the default one applies; the null check above is repeated
        // in runScaleAround.
        runScaleAround(view, px, py, sx, sy, ex, ey, null);
    }

    public void runScaleAround(View view, float px, float py,
                                               float sx, float sy, float ex, float ey,
                                               Interpolator interpolator) {
        if(view == null){
            return;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", sx, ex);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", sy, ey);

        // Pivot coordinates are in the view's own pixels, relative to its left and top.
        view.setPivotX(px);
        view.setPivotY(py);

        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(300);
        if(interpolator != null){
            ((ObjectAnimator) animator).setInterpolator(interpolator);
        }

        animator.start();
    }

    public void fadeTo(View view, float lastAlpha, float alpha){
        if(view == null){
            return;
        }

        PropertyValuesHolder color1 = PropertyValuesHolder.ofFloat("alpha", lastAlpha, alpha);
        // Starts immediately from lastAlpha even if the view's current alpha differs, which can
        // make it jump.
        ObjectAnimator.ofPropertyValuesHolder(view, color1).setDuration(300).start();
    }

    public ObjectAnimator rotate(View view, float endRotationY, long duration, int loopCount, Animator.AnimatorListener listener){
        if(view == null){
            return null;
        }

        // With a single value the animator starts from the view's current rotation at the moment
        // it starts.
        PropertyValuesHolder rotateY = PropertyValuesHolder.ofFloat("rotation", endRotationY);
        ObjectAnimator rotateAnim = ObjectAnimator.ofPropertyValuesHolder(view, rotateY);

        // loopCount counts repeats, not plays: 0 plays once, 2 plays three times, and
        // ObjectAnimator.INFINITE never ends; the listener, if given, hears each repeat and the
        // final end.
        rotateAnim.setRepeatCount(loopCount);
        rotateAnim.setDuration(duration);
        if(listener != null){
            rotateAnim.addListener(listener);
        }
        rotateAnim.start();
        return rotateAnim;
    }

    public ObjectAnimator createScaleAround(View view, float px, float py,
                        float sx, float sy, float ex, float ey,
                        Interpolator interpolator) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", sx, ex);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", sy, ey);

        // Unlike the other scale methods this has no null check, and the pivot is set now, at
        // creation, not when the returned animator is later started.
        view.setPivotX(px);
        view.setPivotY(py);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(300);
        if(interpolator != null){
            animator.setInterpolator(interpolator);
        }

        return animator;
    }
}
