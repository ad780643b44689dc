/*
 * Hands out process-wide int ids and checks URL prefixes.
 */
package com.briladex.play.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class IdUtils {
    private static final AtomicInteger idCounter = new AtomicInteger(0x01);

    /**
     * A lock-free retry loop: read, compute the successor, compare-and-set. It returns 1 through
     * 16777215, then wraps back to 1, so it never returns 0.
     */
    public static int nextId() {
        while (true) {
            int current = idCounter.get();

            int next = current + 1;
            if (next > (1 << 24) -1) {
                next = 1;
            }

            if (idCounter.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
