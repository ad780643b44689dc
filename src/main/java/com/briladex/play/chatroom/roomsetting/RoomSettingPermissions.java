/*
 * Opens the camera or the gallery for RoomSettingActivity only after the needed runtime
 * permissions are held. If they are already granted, each request method calls the activity at
 * once. If not, it stores a pending callback in a static field, one for camera and one for
 * storage, and asks the system using request code 30 or 31. The activity must pass its permission
 * result to onRequestPermissionsResult. That method runs the matching pending callback only when
 * verifyPermissions accepts the grant results, and clears it either way.
 */
package com.briladex.play.chatroom.roomsetting;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

import java.io.File;
import java.lang.ref.WeakReference;

final class RoomSettingPermissions {
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA};
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Holds one pending request per kind. A second request made before the result arrives replaces
     * the first, so only the latest file and request code are used.
     */
    private static permissions.dispatcher.GrantableRequest pendingCameraRequest;
    private static permissions.dispatcher.GrantableRequest pendingStorageRequest;

    static void requestCameraPermission(RoomSettingActivity target, File imgFile, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera(imgFile, requestCode);
        } else {
            pendingCameraRequest = new CameraPermissionCallback(target, imgFile, requestCode);
            // The code 30 here must match the camera case in onRequestPermissionsResult, or the
            // pending callback is never run.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 30);
        }
    }

    static void requestStoragePermission(RoomSettingActivity target, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.openGallery(requestCode);
        } else {
            pendingStorageRequest = new StoragePermissionCallback(target, requestCode);
            // The code 31 here must match the storage case below.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 31);
        }
    }

    static void onRequestPermissionsResult(RoomSettingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 30:
                // A denial skips the callback but still reaches the clearing line, so a denied
                // request is simply dropped.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCameraRequest != null) {
                        pendingCameraRequest.grant();
                    }
                }
                // Clearing on both grant and denial means a later result with the same code cannot
                // replay a stale request.
                pendingCameraRequest = null;
                break;
            case 31:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingStorageRequest != null) {
                        pendingStorageRequest.grant();
                    }
                }
                pendingStorageRequest = null;
                break;
            // Results with other request codes leave both pending fields as they are.
            default:
                break;
        }
    }

    private static final class CameraPermissionCallback implements permissions.dispatcher.GrantableRequest {
        /**
         * The activity is held weakly so a pending request sitting in a static field does not keep
         * a finished activity alive.
         */
        private final WeakReference<RoomSettingActivity> activityRef;
        private final File imgFile;
        private final int requestCode;

        private CameraPermissionCallback(RoomSettingActivity activity, File imgFile, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.imgFile = imgFile;
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            RoomSettingActivity activity = activityRef.get();
            // If the activity was collected while the system dialog was open, the grant is dropped
            // silently.
            if (activity == null) return;
            activity.openCamera(imgFile, requestCode);
        }
    }

    private static final class StoragePermissionCallback implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<RoomSettingActivity> activityRef;
        private final int requestCode;
        private StoragePermissionCallback(RoomSettingActivity activity, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.requestCode = requestCode;
        }
        @Override
        public void grant() {
            RoomSettingActivity activity = activityRef.get();
            if (activity == null) return;
            activity.openGallery(requestCode);
        }
    }
}
