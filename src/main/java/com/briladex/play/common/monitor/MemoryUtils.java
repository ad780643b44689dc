/*
 * Static helpers reading JVM heap figures from Runtime.
 */
package com.briladex.play.common.monitor;

/**
 * 内存监控
 */
public class MemoryUtils {

    public static double percentOfMaxMemory(float memory) {
        return new Float(memory).doubleValue()  / Runtime.getRuntime().maxMemory() * 100;
    }

    public static long usedMemory() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    public static float bytesToMb(float memory) {
        // Rounds to two decimals: 1572864 bytes gives 150 hundredths, so 1.5.
        return new Long(Math.round(memory  / 1024 / 1024 * 100)) / 100f;
    }
}
