/*
 * Keeps a lazily created singleton over a directory under the app's files directory, with a cached
 * byte total of its top-level entries. refresh recounts that total from disk. trimToRatio
 * refreshes first, so files written by other code are counted, then deletes files from the oldest
 * modification time onward. Every method that touches the state is synchronized on the instance.
 */
package com.briladex.play.utils;

import com.briladex.play.application.MXApplication;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Directory of downloaded gift animations (named giftId.suffix). The store is bounded: a trim
 * deletes the least recently modified files until the total is within the given share of the
 * capacity.
 */
public class GiftFileStore {

    /**
     * 200 MiB, that is 209,715,200 bytes.
     */
    private static final long CAPACITY = 200L * 1024 * 1024;
    private static GiftFileStore instance;

    private final File directory;
    private long totalSize;

    public static synchronized GiftFileStore getInstance() {
        if (instance == null) {
            instance = new GiftFileStore(new File(MXApplication.get().getFilesDir(), "gift"));
        }
        return instance;
    }

    private GiftFileStore(File directory) {
        this.directory = directory;
        if (!directory.exists()) {
            directory.mkdirs();
        }
        refresh();
    }

    public String getDirectory() {
        return directory.getAbsolutePath();
    }

    /**
     * Recounts the files on disk.
     */
    public synchronized void refresh() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        totalSize = size;
    }

    public synchronized long getTotalSize() {
        return totalSize;
    }

    /**
     * Deletes the oldest files until the store holds at most ratio x capacity.
     */
    public synchronized void trimToRatio(float ratio) {
        refresh();
        // A ratio of 0.5 gives a limit of 104,857,600 bytes.
        long limit = (long) (CAPACITY * ratio);
        if (totalSize <= limit) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ascending modification time puts the oldest files first in the loop below.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // A file that fails to delete leaves totalSize unchanged, and the loop moves on to the
        // next oldest.
        for (File file : files) {
            if (totalSize <= limit) {
                break;
            }
            // The length is read before deleting, since a deleted file reports length 0.
            long length = file.length();
            if (file.delete()) {
                totalSize -= length;
            }
        }
    }
}
