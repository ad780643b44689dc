// Stand-in for Tencent MTA (com.tencent.stat.StatService): analytics calls are accepted and dropped,
// there is no MTA server here; the ids of custom events are kept as that server would receive them.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatService {

    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        // Keeps only the event id in the public list and drops the properties, unlike MTA, which
        // sends both to its server.
        events.add(eventId);
    }

    public static void reportCustomProperty(Context context, JSONObject jsonObject) {
    }

    public static void reportMultiAccount(Context context, StatMultiAccount account) {
    }

    public static void removeMultiAccount(Context context, StatMultiAccount.AccountType accountType) {
    }
}
