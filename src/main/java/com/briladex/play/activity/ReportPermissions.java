/*
 * Guards the report screen's image picker behind the two external-storage permissions, using one
 * static pending action that resumes from the activity's permission result. Unlike a silent
 * refusal, a denial here is reported back to the activity. It is told either that the user
 * declined, or that the system will no longer ask.
 */
package com.briladex.play.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ReportPermissions {
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOW_STORAGE = 28;
    private static GrantableRequest pendingRequest;

    static void pickImageWithPermission(ReportActivity target, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.pickImage(requestCode);
        } else {
            pendingRequest = new PendingReportStorageAction(target, requestCode);
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_SHOW_STORAGE);
        }
    }

    static void onRequestPermissionsResult(ReportActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOW_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.showNeverAskAgain();
                } else {
                    target.showDenied();
                }
                // Reset on every outcome, granted or not, so the next result starts with no
                // leftover action.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingReportStorageAction implements GrantableRequest {
        private final WeakReference<ReportActivity> weakTarget;
        private final int requestCode;

        private PendingReportStorageAction(ReportActivity target, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            ReportActivity target = this.weakTarget.get();
            if (target != null) {
                target.pickImage(this.requestCode);
            }
        }
    }
}
