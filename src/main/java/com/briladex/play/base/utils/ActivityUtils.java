package com.briladex.play.base.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Same lookup as {@link com.briladex.play.base.util.ActivityUtils}, kept under this package for
 * its callers.
 */
public class ActivityUtils {

    public static Activity getActivity(Context context) {
        return com.briladex.play.base.util.ActivityUtils.getActivity(context);
    }
}
