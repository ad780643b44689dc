/*
 * Gates the background screen's camera and gallery actions behind runtime permissions. Each check
 * either runs the action on the activity at once, or saves it as a pending request in a static
 * field and asks the system for permission. Camera requests use code 4 and storage requests use
 * code 5. onPermissionResult must receive that same code and the grant results. It runs the saved
 * action only when the results verify as granted, then drops it either way.
 */
package com.briladex.play.chatroom.background;

import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class BackgroundPermissions {
    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};
    private static GrantableRequest cameraRequest;
     private static final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static GrantableRequest storageRequest;

    private final static class PendingCameraAction implements GrantableRequest  {
        private final File imageFile;
        private final int position;
        /**
         * Held weakly so a pending request does not keep a finished activity alive; grant does
         * nothing once the activity has been collected.
         */
        private final WeakReference<BackgroundActivity> activityRef;

        private PendingCameraAction(BackgroundActivity activity, File file, int position) {
            this.activityRef = new WeakReference<>(activity);
            this.imageFile = file;
            this.position = position;
        }

        @Override
        public void grant() {
            BackgroundActivity activity = this.activityRef.get();
            if (activity == null){
                return;
            }
            activity.startCamera(this.imageFile, this.position);
        }
    }


    static void takePhotoWithCheck(BackgroundActivity activity, File file, int position) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.startCamera(file, position);
        } else {
            // Only one camera request is kept, so a second call before the result replaces the
            // first.
            cameraRequest = new PendingCameraAction(activity, file, position);
            ActivityCompat.requestPermissions(activity, cameraPermissions, 4);
        }
    }

    /**
     * Same pattern as the camera action but without a file: on grant it starts the gallery pick
     * for the saved position.
     */
    private final static class PendingStorageAction implements GrantableRequest  {
        private final WeakReference<BackgroundActivity> activityRef;
        private final int position;

        private PendingStorageAction(BackgroundActivity activity, int i) {
            this.activityRef = new WeakReference<>(activity);
            this.position = i;
        }

        @Override
        public void grant() {
            BackgroundActivity activity = this.activityRef.get();
            if (activity == null){
                return;
            }
            activity.startGalleryPick(this.position);
        }
    }

    static void pickImageWithCheck(BackgroundActivity activity, int position) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.startGalleryPick(position);
        } else {
            storageRequest = new PendingStorageAction(activity, position);
            ActivityCompat.requestPermissions(activity, storagePermissions, 5);
        }
    }

    static void onPermissionResult(BackgroundActivity activity, int i, int[] grantResults) {
        switch (i) {
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults) && cameraRequest != null) {
                    cameraRequest.grant();
                }
                // Cleared after any result on this code, granted or not, so a later result cannot
                // replay the action.
                cameraRequest = null;
                return;
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults) && storageRequest != null) {
                    storageRequest.grant();
                }
                storageRequest = null;
                return;
            default:
                return;
        }
    }
}
