/*
 * Checks whether the app may post notifications and, if not, sends the user to the system
 * settings. isNotificationEnabled first looks at the app-wide importance on API 26+. It then
 * reflectively calls AppOpsManager.checkOpNoThrow for the OP_POST_NOTIFICATION op.
 * showPermissionDialog prompts only when that check fails. It reports back through the listener
 * from the left button, from cancel, or at once when notifications are already enabled.
 */
package com.briladex.play.notification;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionUtil {

	/**
	 * AppOpsManager exists only from API 19.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static boolean isNotificationEnabled(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			int importance = notificationManager.getImportance();
			// IMPORTANCE_NONE means the user blocked all of the app's notifications.
			if (importance == NotificationManager.IMPORTANCE_NONE) {
				LogUtils.logLong("isNotificationEnabled", "isNotificationEnabled false");
				return false;
			}
		}
		// checkOpNoThrow and OP_POST_NOTIFICATION are not in the public SDK, so both are looked up
		// by name.
		String CHECK_OP_NO_THROW = "checkOpNoThrow";
		String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		Class appOpsClass = null;
		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

			// OP_POST_NOTIFICATION is a static field, so the object passed to Field.get is
			// ignored.
			int value = (Integer) opPostNotificationValue.get(Integer.class);
			// Only MODE_ALLOWED counts as enabled; any other mode returns false.
			return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

		} catch (Exception e) {
			// Any reflection or invocation failure falls through and reports notifications as
			// disabled.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The result comes back to the activity's onActivityResult with request code 10001. If
	 * starting the settings screen throws, the outer catch opens the app settings through
	 * ChatRoomNavigator.
	 */
	public static void openNotificationSettings(final Activity activity) {
		try {
			Intent localIntent = new Intent();
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				// The extra keys are the platform's APP_PACKAGE key plus "app_package" and
				// "app_uid", for settings screens that read those names instead.
				localIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
				localIntent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
				localIntent.putExtra("app_package", activity.getPackageName());
				localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
			} catch (Exception e) {
				localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				localIntent.setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
			}
			activity.startActivityForResult(localIntent, 10001);
		} catch (Exception e) {
			ChatRoomNavigator.openAppSettings(activity);
		}
	}

	public static void showPermissionDialog(final Activity activity, final DialogInterface.OnDismissListener listener) {
		// The dialog appears only when notifications are off.
		if (!isNotificationEnabled(activity)) {
			AlertDialog dialog = AlertDialog.create(activity).setTitle("检测到您尚未开启通知权限")
															 .setContent("建议开启通知权限方便您及时的接到老板的私聊消息和下单通知")
															 .setRightButtonClicklistener(new View.OnClickListener() {
																 @Override
																 public void onClick(View view) {
																	 // Same intent-building and fallback as
																	 // openNotificationSettings; this path does not call
																	 // the listener.
																	 try {
																		 Intent localIntent = new Intent();
																		 localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

																		 try {
																			 localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
																			 localIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
																			 localIntent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
																			 localIntent.putExtra("app_package", activity.getPackageName());
																			 localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
																		 } catch (Exception e) {
																			 localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																			 localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
																			 localIntent.setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
																		 }
																		 activity.startActivityForResult(localIntent, 10001);
																	 } catch (Exception e) {
																		 ChatRoomNavigator.openAppSettings(activity);
																	 }
																 }
															 });
			dialog.setLeftButtonClicklistener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener receives null instead of a DialogInterface, so it must not use
					// its argument.
					if (listener != null) listener.onDismiss(null);
				}
			});
			dialog.setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (listener != null) listener.onDismiss(null);
				}
			});
			dialog.show();
		} else {
			// When notifications are already enabled, the listener is called synchronously, before
			// this method returns.
			if (listener != null) listener.onDismiss(null);
		}
	}
}
