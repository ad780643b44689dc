/*
 * Carries stat maps through a broadcast to AppConfig2.reportStat. sendStat puts the HashMap as a
 * Serializable extra into an ordered broadcast limited to this package and guarded by the app's
 * permission. The single receiver installed by register reads it back and forwards it with the
 * application context. A process only gets stats sent after it has called register.
 */
package com.briladex.play.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.briladex.play.AppConfig2;
import com.briladex.play.BroadcastPermissions;

import java.util.HashMap;

public class StatReportReceiver extends BroadcastReceiver {
    /**
     * Once set, later register calls return early, so only one receiver is ever registered through
     * this class.
     */
    public static StatReportReceiver instance;

    public static void register(Context context) {
        synchronized (StatReportReceiver.class) {
            if (instance != null) {
                return;
            }
            try {
                instance = new StatReportReceiver();
                IntentFilter filter = new IntentFilter("com.briladex.play.intent.action.REPORT_STAT_NOTIFY");
                // Priority counts here because sendStat sends an ordered broadcast, so this
                // receiver runs before lower-priority receivers for the same action.
                filter.setPriority(1000);
                context.registerReceiver(instance, filter,
                        BroadcastPermissions.getPermission(context),
                        null);
            } catch (Throwable e) {
                // instance is assigned before registerReceiver, so after a failure it stays set
                // and later register calls return early.
                throw e;
            }
        }
    }

    public static void sendStat(Context context, HashMap map) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.briladex.play.intent.action.REPORT_STAT_NOTIFY");
            // The map's contents must be serializable for the intent to be sent; any exception
            // while sending is swallowed below.
            intent.putExtra("report_stat_info_key", map);
            intent.setPackage(context.getPackageName());
            context.sendOrderedBroadcast(intent, BroadcastPermissions.getPermission(context));
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra comes back as null and is passed to reportStat unchanged.
        HashMap map = (HashMap) intent.getSerializableExtra("report_stat_info_key");
        AppConfig2.getInstance().reportStat(context.getApplicationContext(), map);
    }
}
