/*
 * Keeps one process-wide Application reference that setApplication stores and getApplication
 * returns; it is null until set.
 */
package com.briladex.play.common.util;

import android.app.Application;

public class ApplicationHolder {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
