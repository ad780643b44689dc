/*
 * Runs the activity's camera or image-picker action at once when its runtime permissions are
 * already held; otherwise it stores the action and asks the system for the permissions. The
 * activity must forward its permission result to onPermissionResult. That method matches the
 * request code, runs the stored action only if the grant results pass verification, and clears the
 * action either way. Stored actions reach the activity through a weak reference, so a collected
 * activity is skipped rather than kept alive.
 */
package com.briladex.play.activity.login;

import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginSetPermissions {
  private static final String[] CAMERA_PERMISSIONS = { "android.permission.CAMERA" };
  private static final int REQUEST_CAMERA = 18;
  /**
   * This field is static, so only one camera request waits at a time; a second call before the
   * result arrives replaces the first call's file and value.
   */
  private static GrantableRequest pendingCameraRequest;
  
  private static final String[] STORAGE_PERMISSIONS = { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
  private static final int REQUEST_STORAGE = 19;
  private static GrantableRequest pendingStorageRequest;
  
  /**
   * The same openCamera call runs either now or later from PendingFileAction.grant, with identical
   * arguments.
   */
  static void runCameraWithPermission(LoginSetActivity target, File file, int value) {
    if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
      target.openCamera(file, value);
    } else {
      pendingCameraRequest = new PendingFileAction(target, file, value);
      ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
    } 
  }
  
  static void runStorageWithPermission(LoginSetActivity target, int firstValue, int secondValue) {
    if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
      target.openImagePicker(firstValue, secondValue);
    } else {
      pendingStorageRequest = new PendingTwoIntAction(target, firstValue, secondValue);
      ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
    } 
  }
  
  /**
   * Unknown request codes fall through the switch untouched. On denial the pending action is
   * simply dropped, and no denial callback runs.
   */
  static void onPermissionResult(LoginSetActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        if (PermissionUtils.verifyPermissions(grantResults) && pendingCameraRequest != null)
          pendingCameraRequest.grant(); 
        // The request is cleared after a grant or a denial, so a repeated result for the same code
        // cannot run the action twice.
        pendingCameraRequest = null;
        break;
      case REQUEST_STORAGE:
        if (PermissionUtils.verifyPermissions(grantResults) && pendingStorageRequest != null)
          pendingStorageRequest.grant(); 
        pendingStorageRequest = null;
        break;
    } 
  }
  
  private static final class PendingFileAction implements GrantableRequest {
    private final int value;
    
    private final File file;
    
    private final WeakReference<LoginSetActivity> activityRef;
    
    private PendingFileAction(LoginSetActivity activity, File file, int value) {
      this.activityRef = new WeakReference<>(activity);
      this.file = file;
      this.value = value;
    }
    
    @Override
    public void grant() {
      LoginSetActivity loginSetActivity = this.activityRef.get();
      if (loginSetActivity == null)
        return; 
      loginSetActivity.openCamera(this.file, this.value);
    }
  }
  
  private static final class PendingTwoIntAction implements GrantableRequest {
    private final int secondValue;
    
    private final int firstValue;
    
    private final WeakReference<LoginSetActivity> activityRef;
    
    private PendingTwoIntAction(LoginSetActivity activity, int firstValue, int secondValue) {
      this.activityRef = new WeakReference<>(activity);
      this.firstValue = firstValue;
      this.secondValue = secondValue;
    }
    
    @Override
    public void grant() {
      LoginSetActivity loginSetActivity = this.activityRef.get();
      if (loginSetActivity == null)
        return; 
      loginSetActivity.openImagePicker(this.firstValue, this.secondValue);
    }
  }
}
