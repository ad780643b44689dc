/*
 * All six public methods share one atomic counter that starts at 1000, so codes from any of them
 * do not repeat until the counter wraps.
 */
package com.briladex.play.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out a fresh activity request code on every call, so each startActivityForResult gets
 * its own result listener. Codes stay within the 16 bits Android allows.
 */
public class RequestCodes {

    private static final int FIRST = 1000;
    private static final AtomicInteger COUNTER = new AtomicInteger(FIRST);

    public static int next() {
        int code = COUNTER.getAndIncrement();
        // Trace at the top: getAndIncrement returns 65535, so this call returns 1000 and the
        // counter is set so the next call gets 1001; the largest code ever returned is 65534.
        if (code >= 0xffff) {
            COUNTER.set(FIRST + 1);
            code = FIRST;
        }
        return code;
    }

    public static int nextCode() {
        return next();
    }

    public static int generate() {
        return next();
    }

    public static int nextRequestCode() {
        return next();
    }

    public static int newRequestCode() {
        return next();
    }

    public static int orderSettingRequest() {
        return next();
    }
}
