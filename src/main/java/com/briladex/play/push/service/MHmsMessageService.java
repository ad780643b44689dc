/*
 * Huawei HMS push service built on the NetEase mixpush HWPushService. It logs token, message and
 * sent events and passes each one to the parent. New tokens are also reported to
 * PushWrapper.listener under the Huawei vendor code.
 */
package com.briladex.play.push.service;

import android.text.TextUtils;

import com.huawei.hms.push.RemoteMessage;
import com.briladex.play.push.PushWrapper;
import com.briladex.play.utils.LogUtils;
import com.netease.nimlib.mixpush.hw.HWPushService;

public class MHmsMessageService extends HWPushService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtils.logLong("PushWrapper", "onNewToken :" + token);
        // Empty tokens and a missing listener are skipped, so the upload only ever sees a
        // non-empty token.
        if (PushWrapper.listener != null && !TextUtils.isEmpty(token)) {
            PushWrapper.listener.onCompleteToken(PushWrapper.COMPANY_HMS, token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtils.logLong("PushWrapper", "onMessageReceived : " + message.getData());
        super.onMessageReceived(message);
    }

    @Override
    public void onMessageSent(String msgId) {
        LogUtils.logLong("PushWrapper", "onMessageReceived : " + msgId);
        super.onMessageSent(msgId);
    }
}
