/*
 * Receiver whose onReceive returns at once without reading the context or intent, so delivering a
 * broadcast does no work here.
 */
package com.briladex.play.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that only serves to wake the app's process: receiving the broadcast starts the
 * process, nothing else needs to happen.
 */
public class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
