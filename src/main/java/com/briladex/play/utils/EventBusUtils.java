package com.briladex.play.utils;

import android.content.Context;

import com.briladex.play.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void registerEventBus(Context context, final Object subscriber) {
        if (subscriber == null) return;
        // Registers only for BaseActivity contexts; other contexts are silently ignored.
        if (context instanceof BaseActivity) {
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }
            ((BaseActivity) context).addOnActivityLifeCycleChangeListener(new BaseActivity.EmptyActivityLifeCycleListener() {
                @Override
                public void onActivityDestroy() {
                    EventBus.getDefault().unregister(subscriber);
                }
            });
        }
    }

}
