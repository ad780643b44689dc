/*
 * Static helper that clears Glide's in-memory image cache from any calling thread.
 */
package com.briladex.play.common.util;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Frees image memory used by gift effects: Glide's memory cache is cleared (on the main
 * thread, as Glide requires).
 */
public class GiftEffectUtil {

    public static void release() {
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                Glide.get(ApplicationHolder.getApplication()).clearMemory();
            }
        };
        // On the main thread the clear runs at once. From any other thread it is posted to the
        // main looper and runs later, so release can return before the cache is empty.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clear.run();
        } else {
            new Handler(Looper.getMainLooper()).post(clear);
        }
    }

    /**
     * The gift menu's icons and previews are no longer shown.
     */
    public static void onGiftMenuClosed() {
        release();
    }
}
