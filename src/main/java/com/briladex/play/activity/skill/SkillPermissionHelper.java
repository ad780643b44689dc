/*
 * Gates image sharing from SkillDetailActivity behind external storage read and write permission.
 * shareWithStoragePermission calls pickShareImage at once if both permissions are held; otherwise
 * it stores a pending share and requests them. onPermissionsResult, fed from the activity, runs
 * that pending share only if every permission was granted.
 */
package com.briladex.play.activity.skill;

import android.support.v4.app.ActivityCompat;

import com.briladex.play.share.network.ShareModel;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SkillPermissionHelper {
    private static final int REQUEST_SHARE_IMAGE = 32;

    private static final String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Holds one pending share at a time, shared across activities; a new request replaces it.
     */
    private static GrantableRequest pendingShare;

    static void shareWithStoragePermission(SkillDetailActivity activity, ShareModel shareModel) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.pickShareImage(shareModel);
        } else {
            pendingShare = new PendingShareAction(activity, shareModel);
            ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_SHARE_IMAGE);
        }
    }

    static void onPermissionsResult(SkillDetailActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHARE_IMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingShare != null) {
                        pendingShare.grant();
                    }
                }
                // Cleared whether permission was granted or denied, so a later result cannot
                // replay an old share.
                pendingShare = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingShareAction implements GrantableRequest {
        /**
         * The weak reference lets the activity be collected while it waits for the result; grant
         * then does nothing.
         */
        private final WeakReference<SkillDetailActivity> activityRef;
        private final ShareModel shareModel;

        private PendingShareAction(SkillDetailActivity activity, ShareModel shareModel) {
            this.activityRef = new WeakReference<>(activity);
            this.shareModel = shareModel;
        }

        @Override
        public void grant() {
            SkillDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.pickShareImage(shareModel);
        }
    }
}
