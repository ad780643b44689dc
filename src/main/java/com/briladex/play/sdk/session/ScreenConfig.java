/*
 * Holds screen metrics in static fields read across the app; init overwrites the defaults.
 */
package com.briladex.play.sdk.session;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, filled from the display metrics by {@link #init(Context)} at start
 * (1080 x 1920 until then).
 */
public class ScreenConfig {

    public static int displayWidth = 1080;
    public static int displayHeight = 1920;
    public static float density = 3f;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The smaller side becomes the width, so the values are portrait whatever the rotation:
        // 2340 x 1080 in landscape yields 1080 x 2340.
        displayWidth = Math.min(dm.widthPixels, dm.heightPixels);
        displayHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
    }
}
