/*
 * Handles notification taps: reads the "action" extra that NotificationHelper stored, parses it as
 * a URI and routes to it with ARouter.
 */
package com.briladex.play.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.utils.text.StringUtils;

public class NotifyClickReceiver extends BroadcastReceiver {
	public NotifyClickReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getStringExtra("action");
		// An empty action does nothing; a parse or routing failure is printed and ignored.
		if(!StringUtils.isEmpty(action)) {
			try {
				Uri uri = Uri.parse(action);
				ARouter.getInstance().build(uri).navigation();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
