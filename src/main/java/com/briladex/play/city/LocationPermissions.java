/*
 * Checks and requests coarse and fine location access for AreasActivity, and registers its
 * location callback once access is held, either right away or after the system dialog.
 */
package com.briladex.play.city;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissions {
    private static final String[] LOCATION_PERMISSIONS = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION};

    static void requestLocation(AreasActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.stopLocationListening();
        } else {
            // This request code must match the case in onPermissionResult, or the answer would be
            // ignored.
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 3);
        }
    }

    static void onPermissionResult(AreasActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // verifyPermissions requires every entry to be granted, so allowing only one of
                // the two does not start listening.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.stopLocationListening();
                }
                break;
            default:
                break;
        }
    }
}
