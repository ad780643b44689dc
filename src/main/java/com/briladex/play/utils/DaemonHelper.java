package com.briladex.play.utils;

import android.content.Context;
import android.util.Log;

import com.briladex.play.AppConfig2;
import com.briladex.play.DaemonNative;

import java.io.File;

public class DaemonHelper {
    public static boolean primaryStarted = false;
    public static boolean secondaryStarted = false;

    /**
     * 给文件加锁
     *
     * @param files
     * @return
     */
    public static boolean holdFileLocks(Context context, String[] files) {
        // Makes sure the download directory and every named file exist, then passes their absolute
        // paths to the primary daemon.
        try {
            String downloadPath = AppConfig2.getInstance().getConfig().downloadPath;
            File dirFile = new File(downloadPath);
            if (!dirFile.exists()) dirFile.mkdirs();


            String[] fullPaths = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                File file = new File(dirFile, files[i]);
                if (!file.exists()) file.createNewFile();
                fullPaths[i] = file.getAbsolutePath();
            }
            // A true result only means the paths were prepared; the daemon starts once per process
            // and later calls are ignored.
            startPrimaryDaemon(context, fullPaths);
            return true;
        } catch (Exception e) {
            Log.d("DaemonHelper", "holdFileLock: " + e.getMessage());
        }
        return false;
    }

    /**
     * 给文件加锁
     *
     * @param files
     * @param processName
     * @return
     */
    public static boolean holdFileLocksWithName(Context context, String[] files, String processName) {
        // Same as holdFileLocks, but hands the paths to the secondary daemon under the given
        // process name.
        try {
            String downloadPath = AppConfig2.getInstance().getConfig().downloadPath;
            File dirFile = new File(downloadPath);
            if (!dirFile.exists()) dirFile.mkdirs();

            String[] fullPaths = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                File file = new File(dirFile, files[i]);
                if (!file.exists()) file.createNewFile();
                fullPaths[i] = file.getAbsolutePath();
            }
            startSecondaryDaemon(context, fullPaths, processName);
            return true;
        } catch (Exception e) {
            Log.d("DaemonHelper", "holdFileLock: " + e.getMessage());
        }
        return false;
    }

    public static boolean setPrimaryStarted(boolean started) {
        return primaryStarted = started;
    }

    public static boolean setSecondaryStarted(boolean started) {
        return secondaryStarted = started;
    }

    /**
     * Locks each file in order through the native call and stops at the first result that is not
     * 1; files already locked stay locked.
     */
    public static boolean lockFiles(String[] files) {
        try {
            String downloadPath = AppConfig2.getInstance().getConfig().downloadPath;
            File dirFile = new File(downloadPath);
            if (!dirFile.exists()) dirFile.mkdirs();

            for (String file : files) {
                File hold = new File(dirFile, file);
                if (!hold.exists()) hold.createNewFile();

                int ret = DaemonNative.aaaaa(hold.getAbsolutePath());
                if (ret != 1) return false;
            }
            return true;
        } catch (Exception e) {
            Log.d("DaemonHelper", "holdFileLock: " + e.getMessage());
        }
        return false;
    }

    public static void startPrimaryDaemon(Context context, String[] files) {
        // The class-level lock and the flag together let at most one primary thread start.
        synchronized (DaemonHelper.class) {
            if (!primaryStarted) {
                try {
                    // The flag is set before the thread starts, so a failed start is never
                    // retried.
                    setPrimaryStarted(true);
                    new ParamUploadThread(context, files).start();
                } catch (Throwable t) {
                    Log.d("DaemonHelper", "holdFileLock: " + t.getMessage());
                }
            }
        }
    }

    public static void startSecondaryDaemon(Context context, String[] files, String process) {
        // Same one-time guard as the primary daemon, applied to the named-lock thread.
        synchronized (DaemonHelper.class) {
            if (!secondaryStarted) {
                try {
                    setSecondaryStarted(true);
                    new DaemonNamedLockThread(context, files, process).start();
                } catch (Throwable t) {
                    Log.d("DaemonHelper", "holdFileLock: " + t.getMessage());
                }
            }
        }
    }
}
