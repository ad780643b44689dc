/*
 * Keeps one process-wide Writer behind the class lock. log formats each line and writes it, and
 * flushAppender pushes out what the writer holds. Every access, including the flush thread,
 * synchronizes on XLogger.class, so a flush never interleaves with a write.
 */
package com.briladex.play.sdk.util;

import java.io.IOException;
import java.io.Writer;

/**
 * Buffered log appender. Log lines are buffered by the writer that {@link #open(Writer)} gives
 * it; flushAppender writes the buffer out, as is done before the app exits.
 */
public class XLogger {

    private static Writer appender;

    public static synchronized void open(Writer writer) {
        // Replaces the current writer; a null writer turns logging off, because log and flush both
        // skip when it is null.
        appender = writer;
    }

    public static synchronized void log(String tag, String message) {
        if (appender == null) {
            return;
        }
        try {
            // Line format: epoch milliseconds, a space, the tag, a colon, the message and a
            // newline. An I/O failure drops the line silently.
            appender.write(System.currentTimeMillis() + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            // dropped
        }
    }

    /**
     * Writes out buffered lines. isSync true waits for the write; false lets it run on a
     * background thread.
     */
    public static void flushAppender(boolean isSync) {
        Runnable flush = new Runnable() {
            @Override
            public void run() {
                synchronized (XLogger.class) {
                    if (appender == null) {
                        return;
                    }
                    try {
                        appender.flush();
                    } catch (IOException e) {
                        // dropped
                    }
                }
            }
        };
        if (isSync) {
            flush.run();
        } else {
            new Thread(flush, "XLogger-flush").start();
        }
    }
}
