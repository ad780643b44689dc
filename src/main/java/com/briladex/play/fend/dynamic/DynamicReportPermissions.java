/*
 * Gates image picking on the report screen behind both external storage permissions. If both are
 * already held, pickImage runs at once. Otherwise a callback is stored in a static field and the
 * system prompt is raised with request code 12. The activity must forward its result to
 * onRequestPermissionsResult, which runs the callback on grant or shows the denied or
 * never-ask-again message, then clears it.
 */
package com.briladex.play.fend.dynamic;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class DynamicReportPermissions {
    private static final String[] requiredPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * Only one request can wait at a time; a second request before the result replaces the first.
     */
    private static GrantableRequest pendingCallback;

    static void requestReportPermission(DynamicReportActivity target, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, requiredPermissions)) {
            target.pickImage(requestCode);
        } else {
            pendingCallback = new ReportPermissionCallback(target, requestCode);
            ActivityCompat.requestPermissions(target, requiredPermissions, 12);
        }
    }

    /**
     * Results with any other request code are ignored and leave the pending callback in place.
     */
    static void onRequestPermissionsResult(DynamicReportActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 12) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingCallback != null) {
                    pendingCallback.grant();
                }
            } else {
                // No rationale after a denial means the user chose not to be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, requiredPermissions)) {
                    target.showNeverAskAgain();
                } else {
                    target.showDenied();
                }
            }
            pendingCallback = null;
        }
    }

    private static final class ReportPermissionCallback implements GrantableRequest {
        /**
         * Held weakly so a waiting request does not keep the activity alive; if the activity is
         * gone, grant does nothing.
         */
        private final WeakReference<DynamicReportActivity> activityRef;

        private final int requestCode;

        private ReportPermissionCallback(DynamicReportActivity activity, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            DynamicReportActivity target = activityRef.get();
            if (target == null) return;
            target.pickImage(requestCode);
        }
    }
}
