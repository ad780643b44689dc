/*
 * Tells a listener when the main process has started, through a broadcast limited to this package
 * and guarded by the app's broadcast permission. register installs one static receiver that holds
 * the listener. notifyProcessStart sends the action, and onReceive passes the context on to the
 * listener. A process must call register before the notification is sent, or it misses it.
 */
package com.briladex.play.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.briladex.play.BroadcastPermissions;

public class MainProcessStartReceiver extends BroadcastReceiver {
    /**
     * Once set, later register calls return early, so the first listener stays in place.
     */
    public static MainProcessStartReceiver instance;

    public interface StartNotifyListener {
        void onProcessStarted(Context context);
    }

    public StartNotifyListener listener;

    public static void register(Context context, StartNotifyListener listener) {
        // Locks on the class so that concurrent callers cannot register two receivers.
        synchronized (MainProcessStartReceiver.class) {
            if (instance != null) {
                return;
            }
            try {
                instance = new MainProcessStartReceiver();
                instance.listener = listener;
                IntentFilter filter = new IntentFilter("com.briladex.play.intent.action.MAIN_PROCESS_START_NOTIFY");
                // Priority matters only for ordered delivery, and notifyProcessStart uses plain
                // sendBroadcast.
                filter.setPriority(1000);
                // Senders must hold the permission from BroadcastPermissions. The null handler
                // means onReceive runs on the main thread.
                context.registerReceiver(instance, filter,
                        BroadcastPermissions.getPermission(context),
                        null);
            } catch (Throwable e) {
                // instance is already assigned when registerReceiver runs, so if registration
                // throws, the exception still propagates but instance stays set and later calls
                // return early.
                throw e;
            }
        }
    }

    public static void notifyProcessStart(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.briladex.play.intent.action.MAIN_PROCESS_START_NOTIFY");
            // setPackage limits delivery to this app's receivers, and any failure while sending is
            // swallowed.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, BroadcastPermissions.getPermission(context));
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Copies the field into a local once, so the null check and the call see the same
        // listener.
        StartNotifyListener listener = this.listener;
        if (listener != null) {
            listener.onProcessStarted(context);
        }
    }
}
