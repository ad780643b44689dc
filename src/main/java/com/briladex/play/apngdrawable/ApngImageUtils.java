package com.briladex.play.apngdrawable;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for APNG playback: the frame cache folder, copying files, and the URI schemes
 * ("file://", "assets://") the loader accepts.
 */
public class ApngImageUtils {

    public enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), ASSETS("assets"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && uri.toLowerCase().startsWith(s.uriPrefix)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        /**
         * "path" becomes e.g. "file://path".
         */
        public String wrap(String path) {
            return uriPrefix + path;
        }

        /**
         * The part after "scheme://".
         */
        public String crop(String uri) {
            if (uri == null || !uri.toLowerCase().startsWith(uriPrefix)) {
                throw new IllegalArgumentException("URI [" + uri + "] doesn't have expected scheme [" + scheme + "]");
            }
            return uri.substring(uriPrefix.length());
        }
    }

    public static final Scheme FILE = Scheme.FILE;

    /**
     * Folder for APNG files the loader works on, created if missing.
     */
    public static String getImageCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "apng");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Copies srcPath to destPath; with deleteSource the source is removed after the copy.
     */
    public static boolean copyFile(String srcPath, String destPath, boolean deleteSource) {
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            boolean copied = copy(in, new File(destPath));
            if (copied && deleteSource) {
                src.delete();
            }
            return copied;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes the stream to dest through a temporary file, so a half written file is never left
     * under the final name.
     */
    static boolean copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(dest.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            closeQuietly(out);
        }
        return tmp.renameTo(dest);
    }

    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
