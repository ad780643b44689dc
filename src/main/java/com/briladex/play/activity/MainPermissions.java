/*
 * Runs three main-screen actions behind runtime permissions: clearing the cache (write storage),
 * choosing an update (read and write storage) and releaseSound (location). Each action runs at
 * once when its permissions are held. Otherwise a request goes out under its own code, 20, 21 or
 * 22, and handleMainPermissionResult runs the same action when verifyPermissions accepts the
 * results. Only the update path keeps a pending callback, since it alone needs arguments beyond
 * the activity passed to the handler.
 */
package com.briladex.play.activity;

import android.support.v4.app.ActivityCompat;

import com.briladex.play.popup.UpdatePopup;
import com.briladex.play.model.VersionInfoModel;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainPermissions {
    private static final String[] WRITE_STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Single static slot used only by the update path; a later update request replaces an earlier
     * one that has not yet had its result.
     */
    private static GrantableRequest pendingCallback;

    static void requestStoragePermission(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, WRITE_STORAGE_PERMISSIONS)) {
            activity.clearCache();
        } else {
            ActivityCompat.requestPermissions(activity, WRITE_STORAGE_PERMISSIONS, 20);
        }
    }

    static void requestVersionInstallPermission(MainActivity activity, VersionInfoModel versionInfoModel, UpdatePopup updatePopup) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.onUpdateChosen(versionInfoModel, updatePopup);
        } else {
            pendingCallback = new PendingVersionPermissionCallback(activity, versionInfoModel, updatePopup);
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 21);
        }
    }

    static void requestLocationPermission(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.releaseSound();
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 22);
        }
    }

    static void handleMainPermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        // Codes other than these three are ignored, and a denial under any code does nothing, with
        // no message shown.
        switch (requestCode) {
            case 20:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.clearCache();
                }
                break;
            case 21:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingCallback != null) {
                    pendingCallback.grant();
                }
                // Cleared after any result for this code, granted or not, so the stored version
                // and popup are released.
                pendingCallback = null;
                break;
            case 22:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.releaseSound();
                }
                break;
        }
    }

    /**
     * Carries the version model and popup across the permission dialog; the activity is held
     * weakly, so if it is gone when the grant comes, grant returns without choosing the update.
     */
    private static final class PendingVersionPermissionCallback implements GrantableRequest {
        private final WeakReference<MainActivity> activityRef;
        private final VersionInfoModel versionInfo;
        private final UpdatePopup installListener;

        private PendingVersionPermissionCallback(MainActivity activity, VersionInfoModel versionInfo, UpdatePopup installListener) {
            this.activityRef = new WeakReference<>(activity);
            this.versionInfo = versionInfo;
            this.installListener = installListener;
        }

        @Override
        public void grant() {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onUpdateChosen(versionInfo, installListener);
        }
    }
}
