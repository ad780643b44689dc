/*
 * Both methods resolve names through Resources.getIdentifier in the context's own package, e.g.
 * type drawable with a file name.
 */
package com.briladex.play.utils;

import android.content.Context;

/**
 * Looks up resource ids by type and name; 0 when there's no such resource.
 */
public class ResourceUtils {

    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier takes the name before the type, the reverse of this method's parameter
        // order.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }
}
