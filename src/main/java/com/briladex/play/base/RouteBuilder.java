package com.briladex.play.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Routing helpers; {@link ActivityUtils} finds the activity a view's context belongs to before
 * starting a route from it.
 */
public class RouteBuilder {

    public static class ActivityUtils {

        public static Activity getActivity(Context context) {
            return com.briladex.play.base.util.ActivityUtils.getActivity(context);
        }

        /**
         * The AppCompatActivity behind the context, or null if it is not one.
         */
        public static AppCompatActivity getAppCompatActivity(Context context) {
            Activity activity = getActivity(context);
            return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
        }

        /**
         * True while the context's activity exists and is neither finishing nor destroyed.
         */
        public static boolean isAlive(Context context) {
            return !com.briladex.play.base.util.ActivityUtils.isFinishing(getActivity(context));
        }
    }
}
