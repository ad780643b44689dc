// Stand-in for Huawei HMS push (com.huawei.hms.push.HmsMessageService): base of push message
// services. No HMS Core runs here, so its callbacks are never driven.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Null in this stub; the HMS one returns a binder.
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }
}
