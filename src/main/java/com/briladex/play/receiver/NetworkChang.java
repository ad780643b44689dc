/*
 * Broadcast receiver that drops stale and unrelated broadcasts, then asks NetworkUtils whether a
 * network is usable and shows a toast if not.
 */
package com.briladex.play.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.briladex.play.utils.NetworkUtils;
import com.briladex.play.utils.ToastUtils;

/**
 * Connectivity receiver registered by MainActivity: tells the user when the network drops.
 * The sticky broadcast delivered at registration is skipped.
 */
public class NetworkChang extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the sticky check, registering would raise the toast at once on an already
        // offline phone; the action check ignores any other intent.
        if (isInitialStickyBroadcast() || intent == null
                || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast("网络连接已断开，请检查网络设置");
        }
    }
}
