package com.briladex.play.utils;

import android.content.Context;
import android.text.TextUtils;

import com.briladex.play.application.MXApplication;
import com.briladex.play.utils.text.StringUtils;

/**
 * Resolves the app's channel name, with "official" as the default when nothing better is known.
 */
public class ChannelUtils2 {
    private static String pkg = "official";
    private static String cache = null;

    /**
     * Returns the cached value once one is set; only the first-run branch ever fills the cache.
     */
    public static String getChannel() {
        if (!StringUtils.isEmpty(cache)) return cache;

        pkg = getMetaChannel(MXApplication.get());
        String pkg2 = SpUtils.getLastVersionName(MXApplication.get());


        // No stored name means first run: the manifest channel is cached and saved with version
        // marker 1.
        if (StringUtils.isEmpty(pkg2)) {
            cache = pkg;
            SpUtils.setLastVersionName(MXApplication.get(), cache);
            SpUtils.setLastVersion(MXApplication.get(), 1);
        } else if (pkg.equalsIgnoreCase("official")) {
            return pkg2;
        } else if (pkg2.equalsIgnoreCase("official")) {
            SpUtils.setLastVersionName(MXApplication.get(), cache);
            SpUtils.setLastVersion(MXApplication.get(), 1);
        } else {
            if (1 > SpUtils.getLastVersion(MXApplication.get())) {
                SpUtils.setLastVersionName(MXApplication.get(), cache);
                SpUtils.setLastVersion(MXApplication.get(), 1);
            }
        }
        return pkg;
    }

    public static String getMetaChannel(Context context) {
        return readMetaChannel(context);
    }

    /**
     * The channel the installed package itself declares, whatever channel was cached earlier.
     */
    public static String resolveChannel(Context context) {
        return readMetaChannel(context);
    }

    public static String readMetaChannel(Context context) {
        // Without a context, or when the channel lookup is empty, the result falls back to
        // "official".
        if (context == null) return "official";
        String c = ChannelUtils.getChannel(context);
        if (!TextUtils.isEmpty(c)) return c;
        return "official";
    }

}
