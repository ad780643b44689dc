/*
 * Runs CoverActivity's camera and gallery actions behind runtime permissions. If the permissions
 * are already held, the action runs at once. Otherwise the action is stored in a static pending
 * field and a request is sent with code 8 for camera or 9 for storage. CoverActivity must pass its
 * results to onRequestPermissionsResult, which runs the pending action only when verifyPermissions
 * accepts the results, then clears it either way. Pending actions hold the activity weakly and do
 * nothing once it is gone.
 */
package com.briladex.play.chatroom.cover;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CoverPermissions {
    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Only one pending action of each kind is kept; a second request before the result replaces
     * the first.
     */
    private static GrantableRequest pendingCaptureRequest;
    private static GrantableRequest pendingStorageRequest;

    static void capturePhotoWithPermission(CoverActivity target, File file, int index) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.launchCamera(file, index);
        } else {
            pendingCaptureRequest = new PendingCaptureAction(target, file, index);
            // Request code 8 must match case 8 in onRequestPermissionsResult, or the pending
            // capture never runs.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 8);
        }
    }

    static void pickImageWithPermission(CoverActivity target, int index) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.launchGallery(index);
        } else {
            pendingStorageRequest = new PendingStorageAction(target, index);
            // Request code 9 must match case 9 in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 9);
        }
    }

    /**
     * Any request code other than 8 or 9 has no effect here.
     */
    static void onRequestPermissionsResult(CoverActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingCaptureRequest != null) {
                    pendingCaptureRequest.grant();
                }
                // The field is cleared whether the request was granted or denied, so a later
                // result cannot run a stale action.
                pendingCaptureRequest = null;
                break;
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingStorageRequest != null) {
                    pendingStorageRequest.grant();
                }
                pendingStorageRequest = null;
                break;
        }
    }

    private static final class PendingCaptureAction implements GrantableRequest {
        /**
         * A weak reference keeps the static pending field from holding the activity in memory.
         */
        private final WeakReference<CoverActivity> weakTarget;
        private final File file;
        private final int index;

        private PendingCaptureAction(CoverActivity target, File file, int index) {
            this.weakTarget = new WeakReference<>(target);
            this.file = file;
            this.index = index;
        }

        @Override
        public void grant() {
            CoverActivity target = weakTarget.get();
            // The activity may have been collected before the result came back; in that case
            // nothing happens.
            if (target == null) {
                return;
            }
            target.launchCamera(file, index);
        }
    }


    private static final class PendingStorageAction implements GrantableRequest {
        private final WeakReference<CoverActivity> weakTarget;
        private final int index;

        private PendingStorageAction(CoverActivity target, int index) {
            this.weakTarget = new WeakReference<>(target);
            this.index = index;
        }

        @Override
        public void grant() {
            // As with the capture action, nothing runs if the activity is gone.
            CoverActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.launchGallery(index);
        }
    }
}
