/*
 * An Android service that, on every start request, fires an Event000000 with the application
 * instance and then returns the default start result of Service. It refuses binding by throwing,
 * so it can only be started, never bound.
 */
package com.briladex.play.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.briladex.play.application.MXApplication;
import com.briladex.play.stat.event.Event000000;

public class DaemonService extends Service {
	public DaemonService() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Event000000().onEvent(MXApplication.get());
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
