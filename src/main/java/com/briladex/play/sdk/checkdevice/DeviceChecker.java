/*
 * Answers device-class questions for the rest of the app from static checks. isEmulator matches
 * emulator values in Build fields and caches the answer. isRooted looks for su binaries and a
 * superuser package at fixed paths on every call, and isAbnormalDevice combines the two.
 * isLowEndDevice reads the activity manager's memory info once and caches it. Both caches are
 * static Booleans that stay null until first computed.
 */
package com.briladex.play.sdk.checkdevice;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.briladex.play.application.MXApplication;

import java.io.File;

/**
 * Device checks from Build fields, the file system and memory: emulators, rooted devices and
 * low-memory devices.
 */
public class DeviceChecker {

    private static Boolean emulator;
    private static Boolean lowEnd;

    public static boolean isEmulator() {
        if (emulator == null) {
            // String.valueOf turns a null Build field into "null", so the string tests below never
            // throw.
            String fingerprint = String.valueOf(Build.FINGERPRINT);
            String model = String.valueOf(Build.MODEL);
            String hardware = String.valueOf(Build.HARDWARE);
            String product = String.valueOf(Build.PRODUCT);
            // Any one match is enough; for example hardware "ranchu" or "goldfish" makes this
            // true.
            emulator = fingerprint.startsWith("generic")
                    || fingerprint.startsWith("unknown")
                    || fingerprint.contains("emulator")
                    || model.contains("google_sdk")
                    || model.contains("Emulator")
                    || model.contains("Android SDK built for")
                    || hardware.contains("goldfish")
                    || hardware.contains("ranchu")
                    || hardware.contains("vbox")
                    || product.contains("sdk")
                    || product.contains("vbox")
                    || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"));
        }
        return emulator;
    }

    /**
     * Emulators and rooted devices.
     */
    public static boolean isAbnormalDevice() {
        return isEmulator() || isRooted();
    }

    private static boolean isRooted() {
        // A file at any of these paths counts; only its existence is tested.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Low-RAM devices and devices with less than 2 GB of memory.
     */
    public static boolean isLowEndDevice() {
        if (lowEnd == null) {
            ActivityManager am = (ActivityManager) MXApplication.get().getSystemService(Context.ACTIVITY_SERVICE);
            // Nothing is cached on this path, so a later call tries again.
            if (am == null) {
                return false;
            }
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // The limit is 2 * 1024^3 = 2,147,483,648 bytes, so a device reporting 1,610,612,736
            // bytes (1.5 GiB) is low-end. The totalMem > 0 test keeps an unreported zero from
            // counting as low memory.
            lowEnd = am.isLowRamDevice() || (info.totalMem > 0 && info.totalMem < 2L * 1024 * 1024 * 1024);
        }
        return lowEnd;
    }
}
