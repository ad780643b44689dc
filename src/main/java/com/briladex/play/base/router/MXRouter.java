package com.briladex.play.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.briladex.play.base.util.ActivityUtils;

/**
 * Starts screens from any context: {@code MXRouter.with(context).startActivity(intent)}.
 */
public class MXRouter {

    private final Context context;

    private MXRouter(Context context) {
        this.context = context;
    }

    public static MXRouter with(Context context) {
        return new MXRouter(context);
    }

    public void startActivity(Intent intent) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Needs an activity behind the context to get the result back; without one the screen is
     * only started.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }
}
