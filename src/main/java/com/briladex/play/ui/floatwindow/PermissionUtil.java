/*
 * Reports whether the app may draw overlay windows: it asks the system on API 23 and above, and
 * answers yes on older versions, where the permission comes with installation.
 */
package com.briladex.play.ui.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Overlay ("draw over other apps") permission checks for the floating window.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Check made when coming back from the system overlay settings screen.
     */
    public static boolean hasPermissionOnActivityResult(Context context) {
        return hasPermission(context);
    }
}
