/*
 * Runs camera and image-picking actions on an EditProfileActivity only after their runtime
 * permissions are held. Each entry point checks the permissions and calls the activity at once
 * when they are granted. Otherwise it stores the arguments in a static pending request and asks
 * the system, using request code 13 for the camera and 14 for storage. When the activity forwards
 * the result to onRequestPermissionsResult with the same code, the pending request runs if the
 * grant results verify, and the slot is cleared either way.
 */
package com.briladex.play.activity.profile.edit;

import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class EditProfilePermissions {
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    /**
     * Only one pending camera request is kept; a second call before the result arrives replaces
     * the first.
     */
    private static permissions.dispatcher.GrantableRequest pendingCameraAction;

    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Stored until the storage permission result arrives; only onRequestPermissionsResult reads
     * and clears it.
     */
    private static permissions.dispatcher.GrantableRequest pendingStorageAction;

    static void uploadFileWithPermissionCheck(EditProfileActivity target, File file, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.launchCamera(file, requestCode);
        } else {
            pendingCameraAction = new PendingFileAction(target, file, requestCode);
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 13);
        }
    }

    static void pickImageWithPermissionCheck(EditProfileActivity target, int width, int height) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.pickImages(width, height);
        } else {
            pendingStorageAction = new PendingIntAction(target, width, height);
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 14);
        }
    }

    static void onRequestPermissionsResult(EditProfileActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 13:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingCameraAction != null) {
                    pendingCameraAction.grant();
                }
                // Cleared even on denial or when nothing was pending, so a stale action does not
                // run on a later result.
                pendingCameraAction = null;
                break;
            case 14:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingStorageAction != null) {
                    pendingStorageAction.grant();
                }
                pendingStorageAction = null;
                break;
        }
    }

    private static final class PendingFileAction implements permissions.dispatcher.GrantableRequest {
        private final int requestCode;
        private final File file;

        /**
         * Held weakly so a pending request does not keep the activity alive; if the activity has
         * been collected by the time grant runs, grant does nothing.
         */
        private final WeakReference<EditProfileActivity> activityRef;

        private PendingFileAction(EditProfileActivity target, File file, int requestCode) {
            activityRef = new WeakReference<>(target);
            this.file = file;
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            EditProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.launchCamera(file, requestCode);
        }
    }

    /**
     * Same pattern as PendingFileAction, carrying the requested image width and height through to
     * pickImages.
     */
    private static final class PendingIntAction implements permissions.dispatcher.GrantableRequest {
        private final int height;
        private final int width;

        private final WeakReference<EditProfileActivity> activityRef;

        private PendingIntAction(EditProfileActivity target, int width, int height) {
            activityRef = new WeakReference<>(target);
            this.width = width;
            this.height = height;
        }

        @Override
        public void grant() {
            EditProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.pickImages(width, height);
        }
    }
}
