/*
 * Posts system notifications that send a broadcast to NotifyClickReceiver when tapped, carrying a
 * route string as the "action" extra. showSystemMessage filters messages by send time and gives
 * each one the next id. init only creates the gift notifier, which subscribes itself to its
 * events.
 */
package com.briladex.play.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.cmd.cmd.CmdInfo;

public class NotificationHelper {

	/**
	 * Increments once per system message, so each message gets its own notification and its own
	 * PendingIntent request code.
	 */
	private static int nextNotificationId = 0x01;

	/**
	 * Called once from MainActivity: creates the gift notifier, which subscribes itself to the
	 * across-room gift broadcasts on creation.
	 */
	public static void init() {
		GiftNotifyManager.getInstance();
	}

	public static void showSystemMessage(Context context, CmdInfo cmdInfo) {//系统消息
		// Messages whose send time is not later than the application's getTimeMillis value are
		// dropped without notice.
		if (cmdInfo.getSendTime() > MXApplication.get().getTimeMillis()) {
			showNotification(context, "系统消息", cmdInfo.getContent(), cmdInfo.getSender(), nextNotificationId++);
		}
	}

	/**
	 * Any exception is swallowed, so a failure simply posts nothing.
	 */
	public static void showNotification(Context context, String title, String content, String clickAction, int notificationId) {
		try {
			Intent intent1 = new Intent(context, NotifyClickReceiver.class);
			intent1.putExtra("action", clickAction);
			// The request code equals the notification id. With FLAG_UPDATE_CURRENT, reusing an id
			// updates the earlier intent's action extra instead of creating a new intent.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

			// One channel, keyed by package name, is shared by all of these notifications.
			String channelId = context.getPackageName();
			String channelName = context.getString(R.string.app_name);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification;
			// From API 26 a notification must name a channel, so the channel is created before
			// building.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int importance = NotificationManager.IMPORTANCE_LOW;//设置通知的重要程度

				NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
				notificationManager.createNotificationChannel(channel);
				long[] vibrationPattern = new long[]{100, 200, 300, 400};
				channel.setVibrationPattern(vibrationPattern);

				notification = new Notification.Builder(context, channelId)
						.setChannelId(channelId)
						.setContentTitle(title)
						.setContentText(content)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
						.setContentIntent(pendingIntent)
						.setAutoCancel(true)//点击后是否自动消除通知
						.setOnlyAlertOnce(true)
						.setOngoing(true)
						.setDefaults(Notification.DEFAULT_ALL)
						.setVisibility(Notification.VISIBILITY_PUBLIC)//设置此通知在锁屏中可见
						.build();
			} else {
				notification = new NotificationCompat.Builder(context)
						.setContentTitle(title)
						.setContentText(content)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
						.setContentIntent(pendingIntent)
						.setAutoCancel(true)
						.setOnlyAlertOnce(true)
						.setVisibility(Notification.VISIBILITY_PUBLIC)
						.setOngoing(true)
						.build();
			}
			// Posting with an id that is already shown replaces that notification.
			notificationManager.notify(notificationId, notification);
		} catch (Exception e) {
		}
	}
}
