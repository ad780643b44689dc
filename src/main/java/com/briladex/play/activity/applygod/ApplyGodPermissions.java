/*
 * Checks for camera or storage permission before the application form launches the camera or
 * gallery picker, and asks for it when missing. A pending launch is kept in a static field with
 * its file and request code. onPermissionResult runs it only if every permission was granted, then
 * clears the field. Weak references stop that static field from keeping a closed activity alive.
 */
package com.briladex.play.activity.applygod;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class ApplyGodPermissions {

    private static final String[] cameraPermissions = { Manifest.permission.CAMERA };
    private static final String[] storagePermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE };

    private static permissions.dispatcher.GrantableRequest cameraRequest;
    private static permissions.dispatcher.GrantableRequest galleryRequest;

    static void requestCameraCapture(ApplyGodInfoActivity activity, File file, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.startCameraCapture(file, requestCode);
        } else {
            cameraRequest = new CameraPermissionGrant(activity, file, requestCode);
            // These permission request codes arrive in onRequestPermissionsResult and are separate
            // from the activity-result codes the form uses, even where the numbers match.
            ActivityCompat.requestPermissions(activity, cameraPermissions, 1);
        }
    }

    static void requestGalleryPick(ApplyGodInfoActivity activity, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.startGalleryPick(requestCode);
        } else {
            galleryRequest = new GalleryPermissionGrant(activity, requestCode);
            ActivityCompat.requestPermissions(activity, storagePermissions, 2);
        }
    }

    /**
     * The stored request is cleared whether or not permission was granted, so each stored launch
     * runs at most once; a second request made before the answer replaces the first.
     */
    static void onPermissionResult(ApplyGodInfoActivity activity,
                                   int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (cameraRequest != null) cameraRequest.grant();
                }
                cameraRequest = null;
                break;
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (galleryRequest != null) galleryRequest.grant();
                }
                galleryRequest = null;
                break;
            default: break;
        }
    }

    // inner class.

    private static final class CameraPermissionGrant implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<ApplyGodInfoActivity> activityRef;
        private final File file;
        private final int requestCode;

        private CameraPermissionGrant(ApplyGodInfoActivity activity, File file, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.file = file;
            this.requestCode = requestCode;
        }

        /**
         * Does nothing if the activity has been garbage collected since the request was stored.
         */
        @Override public void grant() {
            ApplyGodInfoActivity activity = activityRef.get();
            if (activity == null) return;
            activity.startCameraCapture(file, requestCode);
        }
    }

    private static final class GalleryPermissionGrant implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<ApplyGodInfoActivity> activityRef;
        private final int requestCode;

        private GalleryPermissionGrant(ApplyGodInfoActivity activity, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.requestCode = requestCode;
        }

        @Override public void grant() {
            ApplyGodInfoActivity activity = activityRef.get();
            if (activity == null) return;
            activity.startGalleryPick(requestCode);
        }
    }

}
