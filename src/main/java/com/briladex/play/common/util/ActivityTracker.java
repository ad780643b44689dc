/*
 * Tracks activity lifecycle for the whole app through one shared instance that register attaches
 * to the Application. It keeps a stack of living activities, counts started ones to report when
 * the app moves to foreground or background, and remembers the last resumed activity for
 * isTopActivity.
 */
package com.briladex.play.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance;

    private ForegroundListener foregroundListener;
    public void setForegroundListener(ForegroundListener foregroundListener) {
        this.foregroundListener = foregroundListener;
    }

    /**
     * Pushed on create and removed on destroy, so it holds live activities in creation order, the
     * newest on top.
     */
    public Stack<Activity> activityStack = new Stack<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.push(activity);
    }

    /**
     * Example: A starts (0 to 1, onForeground), B starts (1 to 2), A stops (2 to 1, nothing), B
     * stops (1 to 0, onBackground).
     */
    public int startedCount = 0;
    @Override
    public void onActivityStarted(Activity activity) {
        // 没有已启动的Activity时，表示应用进入前台
        if(foregroundListener != null && startedCount <= 0){
            foregroundListener.onForeground(activity);
        }
        startedCount ++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount --;
        if(foregroundListener != null && startedCount <= 0){
            foregroundListener.onBackground(activity);
        }
    }

    private Activity resumedActivity;
    @Override
    public void onActivityResumed(Activity activity) {
        if(activity != null){
            // Not cleared on pause or destroy, so after the last activity closes this still refers
            // to it.
            resumedActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity getResumedActivity(){
        return resumedActivity;
    }

    public static boolean isTopActivity(Activity activity){
        return isTopActivity(activity.getClass());
    }

    /**
     * Compares exact classes, so a subclass of activityClass does not match; before any activity
     * resumes this returns false.
     */
    public static boolean isTopActivity(Class<?> activityClass){
        ActivityTracker tracker = getInstance();
        if(tracker.resumedActivity == null){
            return false;
        }else if(tracker.resumedActivity.getClass() == activityClass){
            return true;
        }else{
            return false;
        }
    }

    public interface ForegroundListener{
        void onForeground(Activity from);
        void onBackground(Activity to);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ActivityTracker getInstance(){
        if(instance == null){
            instance = new ActivityTracker();
        }
        return instance;
    }


    /**
     * The listener is set before registering so the first callback already sees it; a later call
     * replaces the listener.
     */
    public static void register(Application application, ForegroundListener listener){
        ActivityTracker tracker = getInstance();
        tracker.setForegroundListener(listener);
        application.registerActivityLifecycleCallbacks(tracker);
    }
}
