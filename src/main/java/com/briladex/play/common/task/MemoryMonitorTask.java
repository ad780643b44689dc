/*
 * Watches heap use against the maximum heap and, when it runs high, frees Glide's memory cache and
 * reports device details. start creates at most one task per process, guarded by a static flag
 * checked and set under a class lock; the flag never resets. Each run of a updates the public
 * highMemory flag, which other code can read.
 */
package com.briladex.play.common.task;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.monitor.ActionReport;
import com.briladex.play.common.monitor.MemoryUtils;
import com.briladex.play.sdk.checkdevice.DeviceChecker;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.TaskUtils;

import org.qiyi.basecore.taskmanager.p;

public class MemoryMonitorTask extends p {

    public static boolean highMemory;
    private static boolean started;

    private Context context;

    public static void start(Context context) {
        synchronized (MemoryMonitorTask.class) {
            if (started) {
                return;
            }
            started = true;
        }
        new MemoryMonitorTask(context).b(30 * 1000).c(30 * 1000);
    }

    public MemoryMonitorTask(Context context) {
        this.context = context;
    }

    @Override
    public void a(int requestID) {
        double memoryRatio = MemoryUtils.percentOfMaxMemory(MemoryUtils.usedMemory());
        // Thresholds leave a gap: 80 percent keeps the previous highMemory value, 70 clears it and
        // 95 sets it.
        if (memoryRatio <= 75) {
            highMemory = false;
        } else if (memoryRatio >= 90) {
            highMemory = true;
            if (context == null) {
                // With no context the flag is still set, but cache clearing and reporting are
                // skipped.
                return;
            }
            TaskUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Glide's clearMemory must run on the main thread, hence the post through
                    // TaskUtils.runOnMain.
                    Glide.get(context).clearMemory();
                }
            });

            String info = "memorySize : " + String.format("%.2fMB", MemoryUtils.bytesToMb(MemoryUtils.usedMemory())) +
                    " memoryRatio : " + String.format("%.2f(100)", memoryRatio) +
                    " BRAND : " + Build.BRAND +
                    " MODEL : " + Build.MODEL +
                    " CPU_ABI : " + Build.CPU_ABI +
                    " CPU_ABI2 : "  + Build.CPU_ABI2 +
                    " PRODUCT : " + Build.PRODUCT +
                    " SDK_INT : " + Build.VERSION.SDK_INT +
                    " Emulator : " + DeviceChecker.isEmulator();
            LogUtils.logDebug("MemoryTask", info);

            // Report extras carry the current uid as a string and the same text that was logged.
            ActionReport report = new ActionReport();
            report.putExtra("uid", UserSettings.getInstance().getUid() + "");
            report.putExtra("info", info);
            report.onEvent(context);
        }
    }
}
