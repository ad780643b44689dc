/*
 * Closes any Closeable, doing nothing for null and swallowing every exception the close throws,
 * runtime ones included.
 */
package com.briladex.play.utils;

import java.io.Closeable;

/**
 * Quiet close for streams, cursors and databases.
 */
public class IoUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
    }
}
