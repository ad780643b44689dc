/*
 * Base class for the popups that PopupQueueManager shows one at a time. enqueue hands the task to
 * the manager, and the manager calls run. run finds the resumed activity and either calls the
 * subclass's onExecute or retries later on the main thread. Every subclass must eventually call
 * notifyDone or notifyFailed, or the manager's running flag never clears and no later task is
 * shown. Equality by task key makes every task of one class count as a duplicate.
 */
package com.briladex.play.popup;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.WelcomeActivity;
import com.briladex.play.common.util.ActivityTracker;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TaskUtils;

public abstract class PopupTask {
    private PopupQueueListener listener;
    private boolean started;

    public PopupTask(PopupQueueListener listener) {
        this.listener = listener;
        // A null listener is rejected because notifyDone and notifyFailed call it unconditionally.
        if (listener == null)
            throw new IllegalArgumentException("The listener is null");
    }


    protected void notifyDone() {
        listener.onTaskFinished(this);
    }

    protected void notifyFailed() {
        listener.onTaskSkipped(this);
    }

    /**
     * Called with a resumed activity that is not finishing and is not the welcome screen.
     */
    abstract void onExecute(Activity activity);


    protected abstract String getTaskKey();

    public void enqueue() {
        PopupQueueManager.getInstance().enqueue(this);
    }

    public void run() {
        // With no resumed activity, or one that is finishing, started is cleared and run retries
        // after 500 ms.
        this.started = true;
        Activity activity = ActivityTracker.getInstance().getResumedActivity();
        if (activity == null || activity.isFinishing()) {
            if (started) {
                started = false;
                runDelayed(500);
            } else {
                notifyDone();
            }
        } else {
            // Wait while the welcome screen is still in front
            if (isActivityValid(activity)) {
                onExecute(activity);
            } else {
                // While the welcome screen is resumed, run retries every 2000 ms. The task stays
                // at the head of the queue and the manager stays marked as running.
                runDelayed(2000);
            }
        }
    }

    private boolean isActivityValid(Activity activity) {
        if (activity == null)
            return false;
        // Any activity that is not a BaseActivity is accepted. A BaseActivity is rejected only
        // when its TAG matches WelcomeActivity's simple name, ignoring case.
        return (!(activity instanceof BaseActivity)) || !((BaseActivity) activity).getTAG().equalsIgnoreCase(
                WelcomeActivity.class.getSimpleName());
    }

    protected void runDelayed(long delayMills) {
        // Retries are posted to the main thread, so onExecute then runs on the main thread.
        TaskUtils.runOnMainDelayed(() -> run(), delayMills);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PopupTask)) {
            return false;
        } else {
            PopupTask another = (PopupTask) obj;
            // Equality by task key is what the manager's contains and remove rely on.
            return StringUtils.equalsNullable(getTaskKey(), another.getTaskKey());
        }
    }
}
