/*
 * Static helpers that react to a refused runtime permission with a toast, a confirm dialog or a
 * jump to this app's details page in the system settings. Every public entry point funnels into
 * three methods: showPermissionTip shows the toast, openAppSettings starts the settings screen,
 * and showPermissionDialog asks first. The alias methods only forward to these three, so changing
 * one of the three changes every alias that calls it. No state is kept, and the private
 * constructor prevents instances.
 */
package com.briladex.play.chatroom.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.briladex.play.utils.ToastUtils;

/**
 * Where the screens go when a runtime permission was denied (the "showDenied" / "showNeverAskAgain"
 * callbacks of the permission helpers): a short tip, or a dialog, and then the app's page in the
 * system settings, where the user can grant the permission by hand.
 */
public class ChatRoomNavigator {

    /**
     * One text serves both as the toast and as the dialog message, so editing it changes both.
     */
    private static final String DENIED_TIP = "权限被拒绝，请在设置中开启相关权限";

    private ChatRoomNavigator() {
    }

    /**
     * Opens the app's details page in the system settings.
     */
    public static void openAppSettings(Context context) {
        // A null context returns without doing anything, so navigate(null) still shows the toast
        // and only skips the settings step.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's own package name targets the details page of this
        // app rather than a list of apps.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application. An activity context keeps the settings page in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If the details screen cannot be started, the general settings screen is opened instead.
        // That second start is not wrapped, so an exception from it reaches the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openPermissionSettings(Context context) {
        openAppSettings(context);
    }

    public static void navigateToPermissionSettings(Context context) {
        openAppSettings(context);
    }

    /**
     * Tip, then the settings page.
     */
    public static void navigate(Context context) {
        // The toast comes first, so the reason is already showing as the settings page appears.
        showPermissionTip(context);
        openAppSettings(context);
    }

    public static void open(Context context) {
        navigate(context);
    }

    /**
     * Used by the chat-room tab when the record permission was refused.
     */
    public static void openChatRoom(Context context) {
        navigate(context);
    }

    public static void handlePermissionDenied(Context context) {
        navigate(context);
    }

    public static void onPermissionDenied(Context context) {
        navigate(context);
    }

    /**
     * Only the tip, the user stays on the screen.
     */
    public static void showPermissionTip(Context context) {
        // The context argument is not used, so any value, even null, gives the same toast.
        ToastUtils.showToast(DENIED_TIP);
    }

    public static void showPermissionDeniedTip(Context context) {
        showPermissionTip(context);
    }

    public static void showPermissionDenied(Context context) {
        showPermissionDialog(context);
    }

    public static void showPermissionDeniedDialog(Context context) {
        showPermissionDialog(context);
    }

    public static void showPermissionSettingDialog(Context context) {
        showPermissionDialog(context);
    }

    /**
     * Asks first; "去设置" opens the settings page. Without a live activity only the tip is shown.
     */
    public static void showPermissionDialog(final Context context) {
        // A dialog needs a live activity window, and showing one from another context or a
        // finishing activity can fail with a window error. Those cases fall back to the toast.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showPermissionTip(context);
            return;
        }
        // The cancel button has a null listener, so it only dismisses the dialog; only the
        // positive button leaves the screen.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(DENIED_TIP)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The context is final so the anonymous listener can capture it. It was a
                        // live activity when the dialog was built, so openAppSettings adds no
                        // NEW_TASK flag.
                        openAppSettings(context);
                    }
                })
                .show();
    }
}
