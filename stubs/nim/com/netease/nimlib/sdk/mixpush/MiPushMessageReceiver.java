// Stand-in for the NetEase NIM SDK (com.netease.nimlib): base of the app's Xiaomi push receiver (the IM's own push handling is not reproduced).
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

public class MiPushMessageReceiver extends BroadcastReceiver {

    /**
     * Drops every intent, whereas Xiaomi's receiver dispatches them to these callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
