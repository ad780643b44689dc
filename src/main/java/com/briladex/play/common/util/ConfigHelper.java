/*
 * Eager singleton that forwards each read to AppSettings at call time. It reflects the current
 * setting rather than a copy taken at startup.
 */
package com.briladex.play.common.util;

/**
 * Server switches received at app init, read from {@link AppSettings}.
 */
public class ConfigHelper {

    private static final ConfigHelper INSTANCE = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 1 when rank protection is shown.
     */
    public int getRankProtectShow() {
        return AppSettings.getInstance().getRankProtectShow();
    }
}
