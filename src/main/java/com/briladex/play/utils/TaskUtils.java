/*
 * Two handlers: MAIN on the main looper, created with the class, and one background HandlerThread
 * that is started on first background use and kept afterwards. Work posted to the background runs
 * one task at a time, in posting order.
 */
package com.briladex.play.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Posts work to the main thread or to one shared background thread. Removing a callback
 * cancels runs of that Runnable that haven't started yet.
 */
public class TaskUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Handler background;

    /**
     * synchronized so that two threads calling at once cannot start two HandlerThreads.
     */
    private static synchronized Handler background() {
        if (background == null) {
            HandlerThread thread = new HandlerThread("TaskUtils-background");
            thread.start();
            background = new Handler(thread.getLooper());
        }
        return background;
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs before this returns, so removeMainCallbacks has
        // nothing to cancel in that case.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeMainCallbacks(Runnable runnable) {
        if (runnable != null) {
            MAIN.removeCallbacks(runnable);
        }
    }

    public static void runInBackground(Runnable runnable) {
        background().post(runnable);
    }

    public static void runInBackgroundDelayed(Runnable runnable, long delayMillis) {
        background().postDelayed(runnable, delayMillis);
    }

    public static void removeBackgroundCallbacks(Runnable runnable) {
        if (runnable != null) {
            // Calling this creates the background thread if it does not exist yet.
            background().removeCallbacks(runnable);
        }
    }
}
