package com.briladex.play.activity.ordercore;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.a_2;

/**
 * Routes the result of the record-audio permission request for OrderPushActivity.
 */
final class OrderPushPermissions {
    private static a_2 pendingRequest;

    private static final String[] audioPermissions = new String[] { Manifest.permission.RECORD_AUDIO };

    static void handleRequestResult(OrderPushActivity activity, int requestCode, int[] grantResults) {
        // 26 is the request code of the record-audio permission request
        if (requestCode == 26) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.a();
                }
            } else {
                // When no rationale should be shown, the user chose never ask again, so the
                // stronger tip is shown.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, audioPermissions)) {
                    activity.showNeverAskAgain();
                } else {
                    activity.showDenied();
                }
            }
            // Cleared on every outcome so a later grant cannot run a stale request.
            pendingRequest = null;
        }
    }


}
