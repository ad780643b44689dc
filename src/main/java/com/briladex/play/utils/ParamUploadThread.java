/*
 * Holds exclusive file locks for as long as this thread lives: run locks each path in array order,
 * keeps every lock in the list, then parks on its own monitor until interrupted.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.util.Log;

import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

/**
 * Primary daemon thread: takes an exclusive lock on each of the given files and keeps them for
 * the life of the process, so another process can tell this one is alive by trying the lock.
 */
public class ParamUploadThread extends Thread {

    protected final Context context;
    protected final String[] files;
    private final List<FileLock> locks = new ArrayList<>();

    public ParamUploadThread(Context context, String[] files) {
        super("ParamUploadThread");
        // Keeping the application context means this long-lived thread does not hold on to
        // whatever Activity was passed in.
        this.context = context.getApplicationContext();
        this.files = files;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            for (String path : files) {
                // lock() blocks until no other process holds the file, so one busy path stalls
                // every path after it; mode rw creates a missing file.
                FileLock lock = new RandomAccessFile(path, "rw").getChannel().lock();
                locks.add(lock);
            }
            synchronized (this) {
                while (!isInterrupted()) {
                    // Interrupting the thread makes wait() throw InterruptedException, which the
                    // catch below logs, ending run.
                    wait();
                }
            }
        } catch (Exception e) {
            Log.d(getName(), "holdFileLock: " + e.getMessage());
        }
    }
}
