// Stand-in for the vivo push SDK (com.vivo.push.sdk.OpenClientPushMessageReceiver): base of vivo
// push receivers. No vivo push service runs here, so its callbacks are never driven.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /**
     * Ignores every broadcast here, unlike the vivo SDK's receiver, which reads the broadcast and
     * calls the callbacks below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
