/*
 * Keeps one exclusive file lock per absolute path for the whole process, in a static map guarded
 * by the class lock. Repeated calls for the same file answer from the map instead of locking
 * again. The channel behind a taken lock is never closed, and that open channel is what keeps the
 * lock held.
 */
package com.briladex.play;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

/**
 * File locks for the daemon helpers. The native library that once did this is not part of the
 * app, so the lock is taken with java.nio: an exclusive lock on the file, held for the life of
 * the process, so another process can tell this one is alive by trying the same lock.
 */
public class DaemonNative {

    /**
     * Locks taken by this process, keyed by absolute path. Entries are never removed, so each lock
     * lasts until the process ends.
     */
    private static final Map<String, FileLock> held = new HashMap<>();

    /**
     * Locks the file at the path. Returns 1 when this process holds the lock (also when it held it
     * already), 0 when another process holds it, -1 when the file can't be opened or locked.
     */
    public static synchronized int aaaaa(String path) {
        // Normalises the path so that a relative path and its absolute form share one map entry.
        String key = new File(path).getAbsolutePath();
        if (held.containsKey(key)) {
            return 1;
        }
        FileChannel channel = null;
        try {
            channel = new RandomAccessFile(key, "rw").getChannel();
            FileLock lock = channel.tryLock();
            if (lock == null) {
                channel.close();
                return 0;
            }
            held.put(key, lock);
            return 1;
        } catch (OverlappingFileLockException e) {
            // Locked by another channel of this process (the daemon threads), so held here.
            closeQuietly(channel);
            return 1;
        } catch (Exception e) {
            closeQuietly(channel);
            return -1;
        }
    }

    private static void closeQuietly(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (Exception ignore) {
            }
        }
    }
}
