/*
 * Caches the system display metrics in static fields, which are filled once when the class loads.
 * The metrics come from Resources.getSystem(), not from an Activity, so the values are the
 * device's own and are not refreshed on rotation. getDisplayWidth reloads them only while the
 * width is still 0.
 */
package com.briladex.play.chatroom.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion from the system display metrics.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static int screenMin;
    public static float density;

    static {
        init();
    }

    private static void init() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenMin = Math.min(screenWidth, screenHeight);
        density = dm.density;
    }

    public static int dip2px(float dipValue) {
        // The 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5+0.5 =
        // 28.
        return (int) (dipValue * density + 0.5f);
    }

    public static int getDisplayWidth() {
        if (screenWidth == 0) {
            init();
        }
        return screenWidth;
    }
}
