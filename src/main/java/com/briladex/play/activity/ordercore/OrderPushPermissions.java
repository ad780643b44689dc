/*
 * Handles the result of a record-audio permission request for OrderPushActivity: on success it
 * grants a stored pending request, and on denial it sends the activity to one of its two
 * permission-tip methods.
 */
package com.briladex.play.activity.ordercore;

import android.Manifest;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderPushPermissions {
    /**
     * Static and shared across calls; it is cleared after every handled result, so a stored
     * request is granted at most once.
     */
    private static GrantableRequest pendingRequest;

    private static final String[] audioPermissions = new String[] { Manifest.permission.RECORD_AUDIO };

    static void handleRequestResult(OrderPushActivity activity, int requestCode, int[] grantResults) {
        // 26 is the request code of the record-audio permission request
        if (requestCode == 26) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                // When the system would not show a rationale after a denial, the refusal is
                // treated as permanent and showNeverAskAgain is called; otherwise showDenied is
                // called.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, audioPermissions)) {
                    activity.showNeverAskAgain();
                } else {
                    activity.showDenied();
                }
            }
            pendingRequest = null;
        }
    }


}
