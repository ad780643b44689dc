// Stand-in for the NetEase NIM SDK (com.netease.nimlib): runs SDK callbacks on the main looper (right away when already on it).
package com.netease.nimlib.local;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    private static Handler handler;

    private MainThread() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler().post(task);
        }
    }

    /**
     * Always queued on the main looper, for results that stand for a round trip to the server.
     */
    public static void post(Runnable task) {
        handler().post(task);
    }
}
