/*
 * Gates the order-comment screen's camera and gallery launches behind Android runtime permissions.
 * Each entry point launches at once when the permissions are already held. Otherwise it parks a
 * pending action in a static field and asks the system, tagging the request with its own code. The
 * activity must forward its permission result to onRequestPermissionsResult. That method runs the
 * parked action only when every requested permission was granted, and clears it either way.
 * Pending actions hold the activity through a WeakReference, so an activity that has gone away is
 * skipped rather than kept alive.
 */
package com.briladex.play.activity;

import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderCommentPermissions {
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_SHOW_CAMERA = 24;
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOW_STORAGE = 25;
    /**
     * There is one slot per permission kind. A second call to the same entry point before the
     * result arrives replaces the earlier action, so only the latest arguments are resumed.
     */
    private static GrantableRequest pendingCameraRequest, pendingStorageRequest;

    static void takePhotoWithPermission(OrderCommentActivity target, File outputUri, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.launchCamera(outputUri, requestCode);
        } else {
            // Stored before the request because the result callback receives neither the output
            // file nor the caller's request code.
            pendingCameraRequest = new PendingCameraAction(target, outputUri, requestCode);
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_SHOW_CAMERA);
        }
    }

    static void pickImageWithPermission(OrderCommentActivity target, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.launchGallery(requestCode);
        } else {
            pendingStorageRequest = new PendingStorageAction(target, requestCode);
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_SHOW_STORAGE);
        }
    }

    /**
     * Any code other than 24 or 25 falls to the default branch and leaves both slots untouched.
     */
    static void onRequestPermissionsResult(OrderCommentActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOW_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCameraRequest != null) pendingCameraRequest.grant();
                }
                // Cleared on denial as well, so a stale action is never run by a later result.
                pendingCameraRequest = null;
                break;
            case REQUEST_SHOW_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingStorageRequest != null) pendingStorageRequest.grant();
                }
                pendingStorageRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingCameraAction implements GrantableRequest {
        private final WeakReference<OrderCommentActivity> weakTarget;
        private final File file;
        private final int requestCode;

        private PendingCameraAction(OrderCommentActivity target, File outputUri, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.file = outputUri;
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            OrderCommentActivity target = this.weakTarget.get();
            // The activity may have been collected while the permission dialog was up; in that
            // case the grant does nothing.
            if (target == null) return;
            target.launchCamera(this.file, this.requestCode);
        }
    }

    private static final class PendingStorageAction implements GrantableRequest {
        private final WeakReference<OrderCommentActivity> weakTarget;
        private final int requestCode;

        private PendingStorageAction(OrderCommentActivity target, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            OrderCommentActivity target = this.weakTarget.get();
            if (target == null) return;
            target.launchGallery(this.requestCode);
        }
    }
}
