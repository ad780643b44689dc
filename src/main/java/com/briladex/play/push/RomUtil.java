/*
 * Static checks that combine a system-property probe with the Build manufacturer and display
 * strings to sort the device into a vendor ROM.
 */
package com.briladex.play.push;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor ROM the device runs, to pick the vendor push channel.
 */
public class RomUtil {

    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    public static boolean isEmui() {
        // Either signal is enough: a non-empty version property, or a manufacturer match compared
        // without regard to case.
        return !TextUtils.isEmpty(getProp(KEY_VERSION_EMUI))
                || "huawei".equalsIgnoreCase(Build.MANUFACTURER)
                || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp(KEY_VERSION_VIVO)) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        // Build.DISPLAY is null-checked before lowercasing, so the word matches in any case.
        return (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"))
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A system property, or "" when it is unset or can't be read. */
    private static String getProp(String name) {
        try {
            // SystemProperties is reached by reflection, so any failure, such as a missing class
            // or method, lands in the catch and yields an empty string.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, name, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
