/*
 * Gates actions behind login: when a token is stored the action runs at once, otherwise
 * LoginCenterActivity is launched for a result through BaseActivity and the outcome picks the
 * success or cancel runnable. Every public entry, startActivityAfterLogin included, goes through
 * startLoginForResult, and on success the action waits for the calling screen to resume before it
 * runs.
 */
package com.briladex.play.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.login.LoginCenterActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.util.ActivityUtils;
import com.briladex.play.common.util.ActivityTracker;

/**
 * Login gate. The user counts as logged in when a non-empty auth token is stored.
 */
public class LoginGuard {
    private static final String TAG = "LoginGuard";

    public static boolean isLoggedIn() {
        // Login state is read on every call and not cached here, so a token cleared elsewhere is
        // seen at once.
        return !StringUtils.isEmpty(UserSettings.getInstance().getAuthToken());
    }


    /**
     * A login continuation written as call(); it is a Runnable so it goes through the same gate.
     */
    public abstract static class VoidCallback implements Runnable {
        public abstract void call();

        /**
         * run forwards to call, so a VoidCallback can be passed wherever these methods take a
         * Runnable.
         */
        @Override
        public void run() {
            call();
        }
    }

    /**
     * No cancel runnable is given, so backing out of login does nothing.
     */
    public static void requireLogin(Context context, Runnable runAfterLogin) {
        requireLoginWithFallback(context, runAfterLogin, null);
    }

    public static void requireLoginWithFallback(Context context, Runnable runAfterLogin,Runnable runOnCancel) {
        // The intent carries no extras; startLoginForResult takes a prepared intent when extras
        // are needed.
        Intent intent = new Intent(context, LoginCenterActivity.class);
        startLoginForResult(context,intent,runAfterLogin,runOnCancel);
    }

    /**
     * If already logged in, onSuccess runs right away and must not be null. Otherwise
     * LoginCenterActivity is started for a result.
     */
    public static void startLoginForResult(Context context, Intent intent, final Runnable onSuccess, final Runnable onFailure){
        if (isLoggedIn()) {
            // Runs synchronously on the calling thread before returning, and no login screen is
            // opened.
            onSuccess.run();
            return;
        }
        Activity activity = ActivityUtils.getActivity(context);
        // A result callback can only be attached through BaseActivity. Any other context shows a
        // toast, and neither runnable runs.
        if (activity instanceof BaseActivity) {
            BaseActivity baseA = (BaseActivity) activity;
            // RequestCodes.next() supplies a fresh request code so this result is not confused
            // with other pending ones.
            baseA.startActivityForResult(intent, RequestCodes.next(), new BaseActivity.ActivityResultListener() {
                @Override
                public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                    LogUtils.logLong(TAG, "resultCode : " + resultCode + "  requestCode : " + requestCode);

                    // Only RESULT_OK counts as success. Back or cancel runs onFailure if one was
                    // given.
                    if (resultCode == Activity.RESULT_OK) {
                        // Here a null onSuccess is skipped.
                        if (onSuccess != null)  runWhenResumed(activity, onSuccess);
                    } else  {
                        // onFailure runs immediately, without waiting for a resume.
                        if (onFailure != null)  onFailure.run();
                    }
                }
            });
        } else {
            ToastUtils.showToast("传入的Context不是Activity");
        }
    }


    /**
     * The login result reaches the screen before it is resumed, while the closing login screen is
     * still the one in front: what runs after login waits until the screen is in front again.
     */
    private static void runWhenResumed(final BaseActivity activity, final Runnable runnable) {
        // If this screen is already the resumed one, the runnable runs right away.
        if (ActivityTracker.getInstance().getResumedActivity() == activity) {
            runnable.run();
            return;
        }
        activity.addOnActivityLifeCycleChangeListener(new BaseActivity.EmptyActivityLifeCycleListener() {
            @Override
            public void onActivityResume() {
                // The listener removes itself before running, so the runnable fires once, on the
                // first resume only.
                activity.removeOnActivityLifeCycleChangeListener(this);
                runnable.run();
            }
        });
    }

    /**
     * This signature is what RouterHelper looks up by reflection, so renaming it or changing its
     * parameters breaks login-gated URLs without any error.
     */
    public static void startActivityAfterLogin(Context context, Runnable runnable) {
        // Same behaviour as requireLogin, with no cancel callback.
        requireLogin(context,runnable);
    }
}
