/*
 * Starts the two picture sources of a chat and keeps the one piece of state that lives between a
 * camera request and its result. takePhoto chooses an output file, stores it in cameraFile and
 * asks the camera app to write there. takeCameraFile later hands that file out once. selectImage
 * opens ImageSelectActivity with a limit on how many pictures may be picked.
 */
package com.briladex.play.chatroom.nim.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.briladex.play.activity.image.ImageSelectActivity;
import com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.option.ImagePickerOption;

import java.io.File;

/**
 * Starts picking pictures for a chat: the app's own album screen for choosing, the system camera
 * for a new photo. Both answer to the given request code; SendImageHelper reads the result.
 */
public class ImagePickerLauncher {

    /**
     * Where the last photo taken through takePhoto is written. The camera writes the file and
     * may answer without an intent that names it, so it is kept here for the result.
     */
    private static File cameraFile;

    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        // The album screen answers with the chosen paths under "PathList".
        intent.putExtra("max", option.isMultiMode() ? option.getSelectMax() : 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        // Falls back to the internal cache when getExternalCacheDir gives null because external
        // storage is unavailable.
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "camera");
        dir.mkdirs();
        // Overwrites any earlier pending photo, so only the file of the latest request can be
        // taken.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri = Uri.fromFile(cameraFile);
        // From Android N on, file uris cannot be passed to another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie in a path it serves, or getUriForFile throws.
            outputUri = FileProvider.getUriForFile(activity, "com.briladex.play.provider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The photo written by the last takePhoto, or null when there is none (not taken, cancelled,
     * or already handed out). Each photo is handed out once.
     */
    public static File takeCameraFile() {
        File file = cameraFile;
        // Cleared before the checks, so a missing or empty file is also given up for good.
        cameraFile = null;
        if (file != null && file.isFile() && file.length() > 0) {
            return file;
        }
        return null;
    }
}
