/*
 * Prepares picked or photographed pictures for sending on one background thread, producing one
 * file per input path. Both entry points build a paths list and a parallel keep list, where true
 * means the file is sent as it is. prepare walks the two lists in order, calling existing for kept
 * files and scaled for the rest. Each result is posted to the main thread with runOnUiThread, so
 * the callback gets one call per path, in the same order. A picture that could not be read or
 * written arrives as null and false.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.briladex.play.chatroom.nim.uikit.common.media.model.GLImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Turns picked or photographed pictures into files ready to send. Unless the original is asked
 * for, a picture is scaled so its longer side is at most 1280 px and saved as a JPEG in the cache;
 * gifs always go as they are. The work runs off the main thread and each file is handed to the
 * callback on the main thread, in the order picked.
 */
public class SendImageHelper {

    /**
     * Longer side, in pixels, above which a picture is scaled down.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality for scaled copies, on the 0 to 100 scale that Bitmap.compress takes.
     */
    private static final int QUALITY = 80;

    public interface Callback {
        /**
         * @param filePath the file to send, or null when the picture could not be read
         * @param succeed  whether the file was prepared
         */
        void sendImage(File filePath, boolean succeed);
    }

    /**
     * Pictures chosen in the in-chat photo strip; isOrig sends the files untouched.
     */
    public static void sendImageAfterSelfImagePicker(Activity activity, boolean isOrig, ArrayList<GLImage> images, Callback callback) {
        // paths and keep stay index-aligned. A gif is kept even without isOrig, because
        // re-encoding it as a JPEG would lose its animation.
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Boolean> keep = new ArrayList<>();
        for (GLImage image : images) {
            paths.add(image.getPath());
            keep.add(isOrig || image.isGif());
        }
        prepare(activity, paths, keep, callback);
    }

    /**
     * The result of ImagePickerLauncher: the album's "PathList", or else the photo just taken.
     */
    public static void sendImageAfterSelfImagePicker(Activity activity, Intent data, Callback callback) {
        // With no "PathList" extra the result is taken to be a camera photo. If there is no photo
        // either, the list stays empty and nothing is sent.
        ArrayList<String> paths = data.getStringArrayListExtra("PathList");
        if (paths == null) {
            paths = new ArrayList<>();
            File photo = ImagePickerLauncher.takeCameraFile();
            if (photo != null) {
                paths.add(photo.getAbsolutePath());
            }
        }
        ArrayList<Boolean> keep = new ArrayList<>();
        for (String path : paths) {
            // Gifs are recognised only by the ".gif" ending, in any letter case.
            keep.add(path != null && path.toLowerCase().endsWith(".gif"));
        }
        prepare(activity, paths, keep, callback);
    }

    private static void prepare(final Activity activity, final ArrayList<String> paths, final ArrayList<Boolean> keep, final Callback callback) {
        // An empty list returns at once, so the callback is never called for it.
        if (paths.isEmpty()) {
            return;
        }
        final File cacheDir = new File(activity.getCacheDir(), "send_image");
        new Thread(() -> {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                final File file = keep.get(i) ? existing(path) : scaled(path, cacheDir);
                // file is final within each pass, so each posted callback gets its own result.
                activity.runOnUiThread(() -> callback.sendImage(file, file != null));
            }
        }, "send-image").start();
    }

    private static File existing(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    /**
     * A scaled JPEG copy of the picture at path; the original file when it is already small
     * enough; null when it cannot be decoded.
     */
    private static File scaled(String path, File cacheDir) {
        File source = existing(path);
        if (source == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first decode reads only the size; a file that cannot be decoded gives no positive
        // size and so null.
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return null;
        }
        // Pictures already within the limit are sent from their original file, not re-encoded.
        if (longer <= MAX_SIDE) {
            return source;
        }
        // Decode at the largest power-of-two step that stays above the limit, then scale exactly.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles while the decoded longer side would still be at least MAX_SIDE. For
        // 5000 px it stops at 2 (2500 px); for 2000 px it stays at 1.
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        // Exact scale down to the limit: a 2500 px decode gives 1280 / 2500 = 0.512, so 2500 by
        // 1875 becomes 1280 by 960.
        float scale = (float) MAX_SIDE / Math.max(decoded.getWidth(), decoded.getHeight());
        Bitmap bitmap = decoded;
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * scale), Math.round(decoded.getHeight() * scale), true);
        }
        cacheDir.mkdirs();
        // The name joins the time and a hash of the source name, so pictures with different names
        // saved in the same millisecond still get different files.
        File out = new File(cacheDir, "IMG_" + System.currentTimeMillis() + "_" + source.getName().hashCode() + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                return null;
            }
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            // Both bitmaps are freed on every way out; the scaled one is recycled separately only
            // when it is a different object.
            if (bitmap != decoded) {
                bitmap.recycle();
            }
            decoded.recycle();
        }
    }
}
