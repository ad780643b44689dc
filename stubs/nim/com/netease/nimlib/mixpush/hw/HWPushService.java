// Stand-in for the NetEase NIM SDK (com.netease.nimlib): base of the app's Huawei push service (the IM's own push handling is not reproduced).
package com.netease.nimlib.mixpush.hw;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hms.push.RemoteMessage;

public class HWPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }
}
