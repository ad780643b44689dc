package com.briladex.play.apngdrawable;

/**
 * Passes every callback on to the wrapped listener (which may be null); the end of the animation
 * is also reported as onFinish.
 */
public class ApngCallbackWrapper extends AnimationListener {

    private final AnimationListener listener;

    public ApngCallbackWrapper(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReady(ApngDrawable drawable) {
        if (listener != null) {
            listener.onReady(drawable);
        }
    }

    @Override
    public void onAnimationStart(ApngDrawable drawable) {
        if (listener != null) {
            listener.onAnimationStart(drawable);
        }
    }

    @Override
    public void onAnimationRepeat(ApngDrawable drawable) {
        if (listener != null) {
            listener.onAnimationRepeat(drawable);
        }
    }

    @Override
    public void onAnimationEnd(ApngDrawable drawable) {
        if (listener != null) {
            listener.onAnimationEnd(drawable);
            listener.onFinish(drawable);
        }
    }

    @Override
    public void onFinish(ApngDrawable drawable) {
        if (listener != null) {
            listener.onFinish(drawable);
        }
    }

    @Override
    public void onError(ApngDrawable drawable) {
        if (listener != null) {
            listener.onError(drawable);
        }
    }
}
