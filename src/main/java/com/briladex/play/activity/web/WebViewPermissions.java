/*
 * Gates WebViewActivity's camera and gallery actions behind runtime permissions. If the
 * permissions are already held, the action runs at once. Otherwise it is stored as a pending
 * request in a static field, and the system dialog is shown with request code 35 for the camera or
 * 36 for storage. The activity must forward its results to onRequestPermissionsResult, which runs
 * the stored action only when all permissions were granted and then clears it. Only one pending
 * request of each kind is kept, so a newer request replaces an older one.
 */
package com.briladex.play.activity.web;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WebViewPermissions {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * These requests survive the permission dialog as statics, but each holds its activity only
     * through a WeakReference, so they do not keep a destroyed activity alive.
     */
    private static GrantableRequest pendingCameraRequest;
    private static GrantableRequest pendingStorageRequest;


    static void requestCamera(WebViewActivity webViewActivity, File cameraFile, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(webViewActivity, CAMERA_PERMISSIONS)) {
            webViewActivity.startCamera(cameraFile, requestCode);
        } else {
            pendingCameraRequest = new PendingCameraRequest(webViewActivity, cameraFile, requestCode);
            ActivityCompat.requestPermissions(webViewActivity, CAMERA_PERMISSIONS, 35);
        }
    }

    static void requestStorage(WebViewActivity webViewActivity, int resultStorage) {
        if (PermissionUtils.hasSelfPermissions(webViewActivity, STORAGE_PERMISSIONS)) {
            webViewActivity.startGalleryPick(resultStorage);
        } else {
            pendingStorageRequest = new PendingStorageRequest(webViewActivity, resultStorage);
            ActivityCompat.requestPermissions(webViewActivity, STORAGE_PERMISSIONS, 36);
        }
    }

    static void onRequestPermissionsResult(WebViewActivity webViewActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 35:
                // verifyPermissions needs every permission in the group granted, so the camera
                // path runs only if CAMERA is granted.
                if (PermissionUtils.verifyPermissions(grantResults) && pendingCameraRequest != null) {
                    pendingCameraRequest.grant();
                }
                // The request is cleared whether it was granted or denied, so a denial drops the
                // action instead of keeping it for a retry.
                pendingCameraRequest = null;
                break;
            case 36:
                // Both the read and write storage permissions must be granted before the gallery
                // pick runs.
                if (PermissionUtils.verifyPermissions(grantResults) && pendingStorageRequest != null) {
                    pendingStorageRequest.grant();
                }
                pendingStorageRequest = null;
                break;
            // Other request codes are ignored here.
            default:
                break;
        }
    }

    /**
     * Holds the arguments of a deferred startCamera call until the permission result arrives.
     */
    private static final class PendingCameraRequest implements GrantableRequest {
        private final WeakReference<WebViewActivity> activityRef;
        private final File file;
        private final int requestCode;

        private PendingCameraRequest(WebViewActivity webViewActivity, File file, int requestCode) {
            this.activityRef = new WeakReference<>(webViewActivity);
            this.file = file;
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            WebViewActivity activity = activityRef.get();
            // If the activity was collected while the dialog was up, the grant is dropped
            // silently.
            if (activity == null) {
                return;
            }
            activity.startCamera(file, requestCode);
        }
    }

    /**
     * Holds the request code of a deferred startGalleryPick call until the permission result
     * arrives.
     */
    private static final class PendingStorageRequest implements GrantableRequest {
        private final WeakReference<WebViewActivity> activityRef;
        private final int requestCode;

        private PendingStorageRequest(WebViewActivity webViewActivity, int requestCode) {
            this.activityRef = new WeakReference<>(webViewActivity);
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.startGalleryPick(requestCode);
        }
    }
}
