/*
 * Puts the gallery pick behind the two external storage permissions. checkAndPickImage opens the
 * gallery at once when both are held; otherwise it stores a PendingImagePick in the static
 * pendingAction and requests them with code 15. FeedbackActivity forwards the result to
 * onPermissionResult, which runs the pending pick on grant or shows a tip on denial, then clears
 * pendingAction.
 */
package com.briladex.play.activity.feedback;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class FeedbackPermissionHelper {

    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    static void checkAndPickImage(FeedbackActivity activity, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.openGallery(requestCode);
        } else {
            pendingAction = new PendingImagePick(activity, requestCode);
            ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_STORAGE);
        }
    }

    /**
     * Holds at most one deferred pick across activity instances; each new request replaces it, and
     * every result for code 15 clears it.
     */
    private static permissions.dispatcher.GrantableRequest pendingAction;

    private static final int REQUEST_STORAGE = 15;

    static void onPermissionResult(FeedbackActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                } else {
                    // When the system will show no rationale after a denial, the user chose never
                    // ask again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                        activity.showNeverAskAgain();
                    } else {
                        activity.showDenied();
                    }
                }
                pendingAction = null;
                break;
        }
    }

    private final static class PendingImagePick implements permissions.dispatcher.GrantableRequest {
        /**
         * Weak, so a pending request does not keep a finished activity alive; grant does nothing
         * once the activity is collected.
         */
        private final WeakReference<FeedbackActivity> activityRef;
        /**
         * Holds the value checkAndPickImage received as requestCode, which grant passes back to
         * openGallery as the gallery request code.
         */
        private final int pictureIndex;

        private PendingImagePick(FeedbackActivity activity, int index) {
            this.activityRef = new WeakReference<>(activity);
            this.pictureIndex = index;
        }

        @Override
        public void grant() {
            FeedbackActivity activity = activityRef.get();
            if (activity == null)
                return;
            activity.openGallery(pictureIndex);
        }
    }
}
