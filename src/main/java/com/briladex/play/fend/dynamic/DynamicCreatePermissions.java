/*
 * Runs the camera and image-picking actions of DynamicCreateActivity only once the matching
 * runtime permissions are held. If they are already granted the activity method is called at once.
 * Otherwise the action is saved in a static pending field and the system is asked for permission,
 * with request code 10 for the camera and 11 for storage. The saved action runs only when the
 * permission result reaches onPermissionResult. Pending requests hold the activity through a weak
 * reference.
 */
package com.briladex.play.fend.dynamic;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 动态创建-Permissions分发
 */

final class DynamicCreatePermissions {

    /**
     * Only one pending action of each kind is kept, so a second request made before the result
     * arrives replaces the first.
     */
    private static permissions.dispatcher.GrantableRequest pendingCameraAction;
    private static permissions.dispatcher.GrantableRequest pendingStorageAction;

    private final static String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Storage is treated as granted only when both the write and the read permission are held.
     */
    private final static String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static void takePhotoWithPermission(DynamicCreateActivity target, File file, int imgMaxSize) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.startCamera(file, imgMaxSize);
        } else {
            CameraRequest request = new CameraRequest(target, file, imgMaxSize);
            // Saved before the system dialog opens, because the result arrives later in a separate
            // callback.
            pendingCameraAction = request;
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 10);
        }
    }

    static void storageActionWithPermission(DynamicCreateActivity target, int position, int capacity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.pickImages(position, capacity);
        } else {
            StorageRequest request = new StorageRequest(target, position, capacity);
            pendingStorageAction = request;
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 11);
        }
    }

    /**
     * Codes other than 10 and 11 are ignored. A camera denial does nothing beyond clearing the
     * pending action. A storage denial shows showNeverAskAgain when the system would no longer
     * show a rationale, and showDenied otherwise.
     */
    static void onPermissionResult(DynamicCreateActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults) && pendingCameraAction != null) {
                    pendingCameraAction.grant();
                }
                // Cleared on grant and on denial alike, so a later result cannot replay a stale
                // action.
                pendingCameraAction = null;
                break;
            case 11:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingStorageAction != null) {
                        pendingStorageAction.grant();
                    }
                } else {
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.showNeverAskAgain();
                    } else {
                        target.showDenied();
                    }
                }
                // Reset on both paths, as for the camera action.
                pendingStorageAction = null;
                break;
        }
    }

    private static final class CameraRequest implements permissions.dispatcher.GrantableRequest {
        /**
         * Weak reference, so a pending request does not keep a destroyed activity alive; a cleared
         * target makes grant() do nothing.
         */
        private final WeakReference<DynamicCreateActivity> weakTarget;
        private final File mPhotoFile;
        private final int mImgMaxSize;

        private CameraRequest(DynamicCreateActivity target, File file, int imgMaxSize) {
            this.weakTarget = new WeakReference<>(target);
            this.mPhotoFile = file;
            this.mImgMaxSize = imgMaxSize;
        }

        @Override
        public void grant() {
            DynamicCreateActivity target = weakTarget.get();
            if (target == null) return;
            target.startCamera(mPhotoFile, mImgMaxSize);
        }
    }

    private static final class StorageRequest implements permissions.dispatcher.GrantableRequest {
        /**
         * Held weakly for the same reason as in CameraRequest.
         */
        private final WeakReference<DynamicCreateActivity> weakTarget;
        private final int position;
        private final int capacity;

        private StorageRequest(DynamicCreateActivity target, int position, int capacity) {
            this.weakTarget = new WeakReference<>(target);
            this.position = position;
            this.capacity = capacity;
        }

        @Override
        public void grant() {
            DynamicCreateActivity target = weakTarget.get();
            if (target == null) return;
            target.pickImages(position, capacity);
        }
    }

}
