package com.briladex.play.apngdrawable;

/**
 * Callbacks of an APNG animation. All methods are optional: onReady when the drawable is set on
 * the view, onAnimationStart/Repeat/End while it plays, onFinish after the last pass and onError
 * when the file could not be loaded (drawable null then).
 */
public abstract class AnimationListener {

    public void onReady(ApngDrawable drawable) {
    }

    public void onAnimationStart(ApngDrawable drawable) {
    }

    public void onAnimationRepeat(ApngDrawable drawable) {
    }

    public void onAnimationEnd(ApngDrawable drawable) {
    }

    public void onFinish(ApngDrawable drawable) {
    }

    public void onError(ApngDrawable drawable) {
    }
}
