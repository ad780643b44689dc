/*
 * A lazily created singleton registers itself for activity lifecycle callbacks and keeps one
 * floating view, its layout params, a click listener and a showing flag. show() puts the view into
 * the content frame of the resumed activity, and each later onActivityResumed moves it into the
 * new activity's frame, detaching it from the old one first. addView only records the view, so
 * call show() after it, or wait for the next resume while showing is set. dismiss() clears both
 * the flag and the view, so nothing reattaches until a new view is added and shown.
 */
package com.briladex.play.common.view.appfloat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briladex.play.common.util.ActivityTracker;
import com.briladex.play.common.util.ApplicationHolder;

/**
 * Keeps one in-app floating view above every screen: the view sits in the content frame of the
 * resumed activity and moves along when another activity comes to the front. dismiss() removes
 * it for good.
 */
public class FloatWindowManager implements Application.ActivityLifecycleCallbacks {

    private static FloatWindowManager instance;

    private FloatingMoveView currentView;
    private FrameLayout.LayoutParams layoutParams;
    private FloatClickListener clickListener;
    /**
     * Gates attach: resumes that come before show() or after dismiss() leave the view off screen.
     */
    private boolean showing;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
            // Runs only when the instance is created, so the callbacks are registered once.
            ApplicationHolder.getApplication().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public FloatingMoveView getCurrentView() {
        return currentView;
    }

    /**
     * Kept for later attaches, and applied right away if the view already has a parent.
     */
    public void addLayoutParams(FrameLayout.LayoutParams params) {
        this.layoutParams = params;
        if (currentView != null && currentView.getParent() != null) {
            currentView.setLayoutParams(params);
        }
    }

    /**
     * Replaces the floating view (the old one is taken off screen).
     */
    public void addView(FloatingMoveView view) {
        // Re-adding the same view keeps it where it is.
        if (currentView != null && currentView != view) {
            detach();
        }
        currentView = view;
        if (clickListener != null) {
            view.setMagnetViewListener(clickListener);
        }
    }

    public void setClickListener(FloatClickListener listener) {
        this.clickListener = listener;
        if (currentView != null) {
            currentView.setMagnetViewListener(listener);
        }
    }

    public void show() {
        showing = true;
        attach(ActivityTracker.getInstance().getResumedActivity());
    }

    public void dismiss() {
        showing = false;
        detach();
        currentView = null;
    }

    private void attach(Activity activity) {
        if (!showing || currentView == null || activity == null) {
            return;
        }
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // If the view is already in this frame, for example when the same activity resumes again,
        // there is nothing to do.
        if (content == null || currentView.getParent() == content) {
            return;
        }
        // A view that has a parent cannot be added elsewhere and addView would throw, so the view
        // leaves the previous activity's frame first.
        detach();
        FrameLayout.LayoutParams params = layoutParams != null ? layoutParams
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.addView(currentView, params);
    }

    private void detach() {
        if (currentView != null && currentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        attach(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentView != null && currentView.getContext() == activity) {
            detach();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
