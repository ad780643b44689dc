/*
 * Builds MediaStore queries over the external files table for items with a positive size, newest
 * modified first, either across all folders or limited to one folder name. Both branches bind the
 * same single image-type argument to the media_type placeholder, so only images come back. The
 * projection still asks for id, path, name, dimensions, MIME type, size and a duration column.
 */
package com.briladex.play.utils.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContentResolverCompat;

public class MediaFileQuery {

    private static final Uri filesUri = MediaStore.Files.getContentUri("external");
    private static final String[] projection = new String[] {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            "duration"
    };

    private static final String[] imageAndVideoTypes = new String[] {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns. MEDIA_TYPE_VIDEO)
    };

    private static final String[] imageType = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    /**
     * Matches any file whose path contains a folder segment equal to path. For example, Camera
     * matches /storage/emulated/0/DCIM/Camera/a.jpg, and the slashes around it stop CameraRoll
     * from matching.
     */
    private static String buildPathSelection(String path) {
        // escape single quotes so the folder name stays inside the LIKE literal
        String escapedPath = path.replace("'", "''");
        return "media_type=?" + " AND ("
                + MediaStore.Files.FileColumns.DATA + "  LIKE '%/" + escapedPath + "/%')"
                + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";
    }

    public static Cursor queryFilesInFolder(Context ctx, String path) {
        // A null path drops the folder filter and returns every image with a positive size. The
        // caller owns the returned Cursor and must close it.
        if (path == null) {
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE
                    + "=?"
                    + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";
            return ContentResolverCompat.query(ctx.getContentResolver(), filesUri,
                    projection,
                    selection,
                    imageType,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC", null);
        } else {
            return ContentResolverCompat.query(ctx.getContentResolver(), filesUri,
                    projection,
                    buildPathSelection(path),
                    imageType,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC", null);
        }
    }
}
