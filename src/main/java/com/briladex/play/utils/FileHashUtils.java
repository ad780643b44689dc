/*
 * Provides path-to-Uri aliases over Uri.fromFile, an MD5 of a file's contents streamed through
 * MessageDigest and rendered by HexUtils, and a recursive delete that CacheUtils uses. The md5 and
 * calculateMd5 aliases route to getFileMd5, and the String form of deleteDir routes to the File
 * form.
 */
package com.briladex.play.utils;

import android.net.Uri;

import com.briladex.play.utils.text.HexUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File MD5s, file path to Uri and recursive delete.
 */
public class FileHashUtils {

    public static Uri pathToUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static Uri toUri(String path) {
        return pathToUri(path);
    }

    public static Uri getFileUri(String path) {
        return pathToUri(path);
    }

    /**
     * Lower-case hex MD5 of the file's bytes, or null when it can't be read.
     */
    public static String getFileMd5(File file) {
        // Directories and missing files give null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reading in 8 KB chunks keeps memory use flat however large the file is.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return HexUtils.toHexString(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
    }

    public static String calculateMd5(File file) {
        return getFileMd5(file);
    }

    public static String md5(String path) {
        return path == null ? null : getFileMd5(new File(path));
    }

    /**
     * Deletes the directory with everything in it (or the single file).
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            // Children go first because File.delete removes only empty directories.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        // The result is that of this one delete; a child that stayed behind makes it fail.
        return dir.delete();
    }

    public static boolean deleteDir(String path) {
        return path == null || deleteDir(new File(path));
    }
}
