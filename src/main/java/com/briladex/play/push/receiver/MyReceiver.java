/*
 * Broadcast receiver for JPush events that dispatches on the intent action. A registration
 * broadcast forwards the registration id to PushWrapper.listener under the JPush vendor code.
 * Custom messages and received notifications parse the JSON extra and pass its action to
 * PushHelper.redDot, while an opened notification passes the action to PushHelper.toAndroid.
 * Rich-push callbacks, connection changes and unknown actions are only logged. Exceptions thrown
 * anywhere in the handling are caught and ignored, so a malformed broadcast does not escape
 * onReceive.
 */
package com.briladex.play.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.briladex.play.push.PushWrapper;
import com.briladex.play.push.helper.PushHelper;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.HashMap;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // Every branch below reads its data from the extras, so a broadcast without extras is
            // ignored entirely, connection changes included.
            if (bundle == null) {
                return;
            }

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The id is forwarded even when the extra is missing. Unlike the Huawei service,
                // there is no empty check before calling the listener.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.logDebug(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                if (PushWrapper.listener != null) {
                    PushWrapper.listener.onCompleteToken(PushWrapper.COMPANY_JPUSH, regId);
                }
                
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

                // 接收jpush透传消息
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // An extra that fails to parse leaves data null and only skips the red dot update;
                // the rest of the broadcast handling is unaffected.
                HashMap data = null;
                try {
                    data = JSON.parseObject(extra, HashMap.class);
                } catch (Exception e) {
                }
                if (data != null) {
                    // The action is cast to String; any exception from a differently typed value
                    // is absorbed by the outer catch.
                    PushHelper.redDot((String) data.get("action"));
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the id extra is absent, and the id is used only for
                // logging.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

                String extra = bundle.getString("cn.jpush.android.EXTRA");
                HashMap data = null;
                try {
                    data = JSON.parseObject(extra, HashMap.class);
                } catch (Exception e) {
                }
                if (data != null) {
                    PushHelper.redDot((String) data.get("action"));
                }

                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 用户点击打开了通知");
                
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // Without an extra there is no action to open, so the tap produces nothing beyond
                // the log line.
                if (StringUtils.isEmpty(extra)) {
                    return;
                }
                HashMap data = null;
                try {
                    data = JSON.parseObject(extra, HashMap.class);
                } catch (Exception e) {
                }
                if (data != null) {
                    // An opened notification navigates through toAndroid instead of updating the
                    // red dot as the two received branches do.
                    PushHelper.toAndroid(context, (String) data.get("action"));
                }
                
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.logLong(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.logDebug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }
    }
}
