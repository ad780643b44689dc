/*
 * Runs the version download-and-install on AboutActivity only once both external-storage
 * permissions are held. If they are already granted it runs at once; otherwise it stores a pending
 * callback in a static field and asks the system for them with request code 0. The activity must
 * pass its permission results to handlePermissionResult. That method runs the stored callback when
 * the permissions are granted, or shows the never-ask-again or denied UI, and then clears the
 * pending request. The callback holds the activity only weakly, so a finished activity is not kept
 * alive while the request is open.
 */
package com.briladex.play.activity.setting;

import android.support.v4.app.ActivityCompat;

import com.briladex.play.model.VersionInfoModel;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class VersionInfoPermissionHelper {
    /**
     * Shared by the two static methods and holds one request at a time, so a second request made
     * before a result arrives replaces the first.
     */
    private static permissions.dispatcher.GrantableRequest pendingRequest;
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    static void showWithPermission(AboutActivity activity, VersionInfoModel model) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.downloadAndInstall(model);
        } else {
            pendingRequest = new ShowVersionCallback(activity, model);
            // Request code 0 must match the case handled in handlePermissionResult, or the result
            // is ignored.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
        }
    }

    static void handlePermissionResult(AboutActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    activity.showNeverAskAgain();
                } else {
                    activity.showDenied();
                }
                // Cleared on every outcome, so a later result cannot replay an old download.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class ShowVersionCallback implements permissions.dispatcher.GrantableRequest{
        private final WeakReference<AboutActivity> activityRef;
        private final VersionInfoModel model;

        private ShowVersionCallback(AboutActivity activity, VersionInfoModel model) {
            this.activityRef = new WeakReference<>(activity);
            this.model = model;
        }

        @Override
        public void grant() {
            // Returns quietly if the activity has already been garbage-collected, so no download
            // starts for a screen that is gone.
            AboutActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.downloadAndInstall(this.model);
        }
    }
}
