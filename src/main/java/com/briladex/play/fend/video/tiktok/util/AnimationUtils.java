/*
 * Static factories that return configured, unstarted view animations. The scale and rotate
 * factories pivot on the view's centre.
 */
package com.briladex.play.fend.video.tiktok.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    public static ScaleAnimation scaleAnimation(long duration, float fromScale, float toScale, long startOffset) {
        // Uses the same factor on both axes about the centre. For example, scaleAnimation(300, 1f,
        // 0f, 100) waits 100 ms, then shrinks the view to nothing over 300 ms, slowing as it ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setStartOffset(startOffset);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

    public static RotateAnimation rotateAnimation(long duration, int fromDegrees, float toDegress) {
        // No interpolator is set, so the default applies. Angles are in degrees around the view's
        // centre.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegress,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        return rotateAnimation;
    }

    public static TranslateAnimation translateAnimation(long duration, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long startOffset) {
        // Deltas are absolute pixel offsets from the view's own position, not fractions of its
        // size.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setStartOffset(startOffset);
        return translateAnimation;
    }


    public static AlphaAnimation alphaAnimation(float fromAlpha, float toAlpha, long duration, long startOffset) {
        // Alpha runs from 0 (transparent) to 1 (opaque), with the default interpolator.
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartOffset(startOffset);
        return alphaAnimation;
    }
}
