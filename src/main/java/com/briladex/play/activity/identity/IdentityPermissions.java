/*
 * Runs camera or gallery actions for IdentityActivity after checking runtime permissions. When the
 * permission is already held, the activity method is called at once. Otherwise the action is
 * stored in a static field and a permission request is sent; onPermissionResult, forwarded from
 * the activity, replays the action if the permissions were granted. Each kind has one pending
 * slot, so a newer request replaces an older one.
 */
package com.briladex.play.activity.identity;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class IdentityPermissions {
    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    private static final String[] STORAGE_PERMISSIONS=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Permission request codes, kept apart from the activity's image request codes 1 to 9.
     */
    private static final int REQUEST_CAMERA = 16;
    private static final int REQUEST_STORAGE =17;
    /**
     * Pending action for each permission kind. It is cleared after each result, whether or not the
     * permission was granted, so it never runs twice.
     */
    private static permissions.dispatcher.GrantableRequest cameraRequest;
    private static permissions.dispatcher.GrantableRequest galleryRequest;

    static void withCameraPermission(@NonNull IdentityActivity activity, File file, int type) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.openCamera(file,type);
        } else {
            cameraRequest = new CaptureImageAction(activity,file,type) ;
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }
    static void withStoragePermission(@NonNull IdentityActivity activity,int type) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.openGallery(type);
        } else {
            galleryRequest = new PickImageAction(activity,type) ;
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void onPermissionResult(@NonNull IdentityActivity activity, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The stored action runs only when every requested permission was granted.
                if (PermissionUtils.verifyPermissions(grantResults) && cameraRequest!=null) {
                    cameraRequest.grant();
                }
                cameraRequest=null;
                break;
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults) && galleryRequest!=null) {
                    galleryRequest.grant();
                }
                galleryRequest=null;
                break;
                default:
                    break;
        }
    }

    private static final class CaptureImageAction implements permissions.dispatcher.GrantableRequest {
        /**
         * The activity is held weakly, so a pending request does not keep a destroyed activity
         * reachable; grant does nothing once the activity has been collected.
         */
        private final WeakReference<IdentityActivity> activityRef;
        private final File file;
        private final int requestCode;

        private CaptureImageAction(IdentityActivity activity, File file, int type) {
            this.activityRef = new WeakReference<>(activity);
            this.file = file;
            this.requestCode = type;
        }

        @Override
        public void grant() {
            IdentityActivity activity = activityRef.get();
            if (activity == null) return;
            activity.openCamera(file,requestCode);
        }
    }
    /**
     * Gallery counterpart of CaptureImageAction. It carries only the request code, because the
     * gallery needs no target file.
     */
    private static final class PickImageAction implements permissions.dispatcher.GrantableRequest {
        private final int source;
        private final WeakReference<IdentityActivity> activityRef;


        private PickImageAction(IdentityActivity activity,  int type) {
            this.activityRef = new WeakReference<>(activity);
            this.source = type;
        }

        @Override
        public void grant() {
            IdentityActivity activity = activityRef.get();
            if (activity == null) return;
            activity.openGallery(source);
        }
    }
}
