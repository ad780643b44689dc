/*
 * Applies the same permission gate to the update-stage screen: taking a photo needs the camera
 * permission, and picking an image needs both external-storage permissions. Each entry point
 * either starts the work immediately or parks a pending action in a static field and asks the
 * system with request code 33 or 34. The activity's result callback must be forwarded to
 * onRequestPermissionsResult. That method matches the code, runs the parked action only if every
 * permission was granted, and then empties the slot. This helper shows nothing to the user on
 * denial.
 */
package com.briladex.play.activity;

import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class UpdateStagePermissions {
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    /**
     * Codes 33 and 34 must differ, since the result switch uses them to choose which slot to
     * resume.
     */
    private static final int REQUEST_SHOW_CAMERA = 33;
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOW_STORAGE = 34;
    /**
     * Each slot holds at most one action. Calling the same entry point twice before the result
     * keeps only the second set of arguments.
     */
    private static GrantableRequest pendingCameraRequest, pendingStorageRequest;

    static void takePhotoWithPermission(UpdateStageActivity target, File outputUri, int requestCode){
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.startCapture(outputUri, requestCode);
        } else {
            // The output file and request code are captured now because the permission result
            // carries neither.
            pendingCameraRequest = new PendingUpdateCameraAction(target, outputUri, requestCode);
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_SHOW_CAMERA);
        }
    }

    static void pickImageWithPermission(UpdateStageActivity target, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.startImagePicker(requestCode);
        } else {
            pendingStorageRequest = new PendingUpdateStorageAction(target, requestCode);
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_SHOW_STORAGE);
        }
    }

    /**
     * For example, a result with code 34 where every entry is granted calls startImagePicker with
     * the code first passed to pickImageWithPermission. Any denied entry skips the call, and the
     * slot is still cleared.
     */
    static void onRequestPermissionsResult(UpdateStageActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOW_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCameraRequest != null) {
                        pendingCameraRequest.grant();
                    }
                }
                pendingCameraRequest = null;
                break;
            case REQUEST_SHOW_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingStorageRequest != null) {
                        pendingStorageRequest.grant();
                    }
                }
                pendingStorageRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingUpdateCameraAction implements GrantableRequest {
        private final WeakReference<UpdateStageActivity> weakTarget;
        private final File file;
        private final int requestCode;

        private PendingUpdateCameraAction(UpdateStageActivity target, File outputUri, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.file = outputUri;
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            UpdateStageActivity target = this.weakTarget.get();
            // Returns quietly if the activity was garbage-collected while the permission dialog
            // was showing.
            if (target == null) return;
            target.startCapture(this.file, this.requestCode);
        }
    }

    private static final class PendingUpdateStorageAction implements GrantableRequest {
        private final WeakReference<UpdateStageActivity> weakTarget;
        private final int requestCode;

        private PendingUpdateStorageAction(UpdateStageActivity target, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            UpdateStageActivity target = this.weakTarget.get();
            // Same guard as the camera action: no activity, no picker.
            if (target == null) return;
            target.startImagePicker(this.requestCode);
        }
    }

}
