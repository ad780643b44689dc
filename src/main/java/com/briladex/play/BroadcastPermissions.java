/*
 * Builds the permission name by appending a fixed suffix to the context's package name, so that
 * each package gets its own permission string.
 */
package com.briladex.play;

import android.content.Context;

/**
 * The permission that guards the app's internal broadcasts between its processes (main process
 * start, stat reports): declared by the app with signature protection, so only this app can
 * send or receive them.
 */
public class BroadcastPermissions {

    public static String getPermission(Context context) {
        return context.getPackageName() + ".permission.INNER_BROADCAST";
    }
}
