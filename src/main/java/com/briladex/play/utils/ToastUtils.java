/*
 * Shows toasts from any thread and keeps at most one visible: each new toast cancels the previous
 * one, which is held in a static field, and calls made off the main thread are posted to a
 * main-looper handler. The short overloads use the context stored with setContext and do nothing
 * until it is set. When the app's notifications are off, the toast is shown through
 * showWithNotificationBypass, which replaces Toast's static service reference with a reflective
 * proxy once per process. Every failure in that path and in showToastNow is swallowed, so the
 * toast may simply not appear.
 */
package com.briladex.play.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 用于弹Toast
 */
public class ToastUtils {

    /**
     * Keeps whatever context is passed for the life of the process; an activity stored here stays
     * referenced.
     */
    private static Context context;
    /**
     * Bound to the main looper, so posted toasts run on the UI thread whichever thread made the
     * call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by showToastNow, which always runs on the main thread.
     */
    private static Toast toast;
    /**
     * The real notification service, fetched once; once it is non-null, later calls skip the proxy
     * setup.
     */
    private static Object notificationService;

    public static void setContext(Context context) {
        ToastUtils.context = context;
    }

    public static void showToast(final CharSequence content) {
        // The short overloads use the stored context and LENGTH_LONG.
        showToast(context, content, Toast.LENGTH_LONG, false);
    }

    public static void show(String content) {
        showToast(content);
    }

    public static void showToast(final CharSequence content, boolean near) {
        showToast(context, content, Toast.LENGTH_LONG, near);
    }

    public static void showToast(final Context context, final CharSequence content,
                                 final int duration, final boolean near) {
        // A null context or null content is a silent no-op.
        if (context == null || content == null) {
            return;
        }

        // On the main thread the toast is shown at once; from other threads it is posted to run
        // later.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            showToastNow(context, content, duration, near);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(context, content, duration, near);
                }
            });
        }
    }

    private static void showToastNow(Context context, final CharSequence content, int duration, boolean near) {
        try {
            // Cancelling first means that three quick calls leave only the last toast showing.
            cancelToast();
            toast = Toast.makeText(context, content, duration);

            if(near) {
                // near centres the toast instead of using the default position.
                toast.setGravity(Gravity.CENTER, 0, 0);
            }

            if (notificationsEnabled(context)) {
                toast.show();
            } else {
                showWithNotificationBypass(toast);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /** 通知被关闭时，通过代理系统通知服务仍然显示Toast */
    private static void showWithNotificationBypass(Toast toast) {
        try {
            @SuppressLint("PrivateApi")
            final Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);

            // Setup runs only while notificationService is unset; later calls reuse the installed
            // proxy and go straight to show.
            if (notificationService == null) {
                notificationService = getServiceMethod.invoke(null);
                final Class<?> iNotificationManagerCls = Class.forName("android.app.INotificationManager");
                Object iNotificationManager = Proxy.newProxyInstance(
                        toast.getClass().getClassLoader(),
                        new Class[]{iNotificationManagerCls},
                        new InvocationHandler() {

                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if ("enqueueToastEx".equals(method.getName()) ||
                                        "enqueueToast".equals(method.getName()) ||
                                        "cancelToast".equals(method.getName()) ||
                                        "finishToken".equals(method.getName())) {
                                    // For these four method names, the first argument is replaced
                                    // with "android"; every call, changed or not, is then
                                    // forwarded to the real service.
                                    args[0] = "android";
                                }
                                return method.invoke(notificationService, args);
                            }
                        });

                final Field sServiceField = Toast.class.getDeclaredField("sService");
                sServiceField.setAccessible(true);
                sServiceField.set(null, iNotificationManager);
            }

            toast.show();
        } catch (final Exception ignore) {
        }
    }

    private static boolean notificationsEnabled(Context context) {
        // Reads the app's notification enabled state through the support library compat class.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
