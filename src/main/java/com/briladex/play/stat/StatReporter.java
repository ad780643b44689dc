/*
 * Collects statistics events, stores each as a JSON row in a local database and uploads them in
 * batches. Report methods check required fields on the caller's thread. Then, on a three-thread
 * executor, they build a StatModel with device, network and user details, move pending StatCache
 * entries into the database, insert their own row and call flushIfNeeded. UploadTask runs on a
 * fixed timer and on demand, and a shared uploading flag allows one run at a time. Rows are marked
 * 1 while in flight, then deleted on success or reset to 0. Repeated failures delay on-demand
 * uploads, with jitter.
 */
package com.briladex.play.stat;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.stat.db.StatDbManager;
import com.briladex.play.stat.db.StatDbModel;
import com.briladex.play.stat.model.StatModel;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.NetworkUtils;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class StatReporter {

    private static StatReporter instance;
    private static final Random random = new Random();
    private ScheduledThreadPoolExecutor executor;
    private AtomicBoolean uploading = new AtomicBoolean(false);
    private AtomicReference<String> stringHolderOne = new AtomicReference<>();
    private AtomicReference<String> stringHolderTwo = new AtomicReference<>();
    private AtomicReference<String> stringHolderThree = new AtomicReference<>();
    private AtomicReference<String> stringHolderFour = new AtomicReference<>();
    private String sysVersion;
    private String userLanguage;
    private UploadTask uploadTask;
    private String channel;
    /**
     * Time of the last upload attempt in milliseconds, successful or not; the backoff in
     * flushIfNeeded measures from it.
     */
    private long lastUploadTime;
    /**
     * Rows sent per upload, and also the pending count that triggers an on-demand upload.
     */
    private int batchSize = 20;
    /**
     * Counts upload attempts since the last success, capped at 10 and reset to 0 on success; it
     * drives the backoff in flushIfNeeded.
     */
    private int failureCount;

    private StatReporter() {
        this.executor = new ScheduledThreadPoolExecutor(3);
        this.sysVersion = String.valueOf(Build.VERSION.RELEASE);
        this.userLanguage = Locale.getDefault().getLanguage();
        this.channel = ChannelUtils2.getChannel();
        this.uploadTask = new UploadTask();
        // The first timed upload runs at once, then every three minutes; restartUploadTimer
        // replaces this schedule.
        this.executor.scheduleAtFixedRate(uploadTask, 0, 3, TimeUnit.MINUTES);
    }

    public static StatReporter getInstance() {
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null) {
                    instance = new StatReporter();
                }
            }
        }
        return instance;
    }


    public void reportOpen(String extsourceId, String pageCode, String reffer, long startTime) {
        // Without a page code nothing is recorded; the check runs before queuing, so the call
        // returns at once.
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                StatModel stat = createModel("native", StatEventType.BROWSE_EVENT,
                        "open", extsourceId,
                        pageCode, reffer, startTime, 0, 0, null,
                        null, null, null);
                if (stat != null) {
                    // Cached entries are written first, so their rows reach the database before
                    // this event's own row.
                    persistCache();
                    StatDbManager.getInstance().insertData(FastJson.toJSONString(stat));
                    flushIfNeeded();
                }
            }
        });
    }

    public void reportClose(String extsourceId, String pageCode, String reffer, long startTime,
                     long endTime, long staytime) {
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                StatModel stat = createModel("native", StatEventType.BROWSE_EVENT,
                        "close", extsourceId,
                        pageCode, reffer, startTime, endTime, staytime,
                        null, null, null, null);
                if (stat != null) {
                    persistCache();
                    StatDbManager.getInstance().insertData(FastJson.toJSONString(stat));
                    flushIfNeeded();
                }
            }
        });
    }


    public void reportShow(String extsource, String pageCode, String posCode, String itemCode,
                           String reffer, long startTime, JSONObject reportExt) {
        // Needs at least one of posCode or itemCode; unlike open and close, pageCode may be empty
        // here.
        if (TextUtils.isEmpty(posCode) && TextUtils.isEmpty(itemCode)) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                StatModel stat = createModel("native", StatEventType.SHOW_EVENT,
                        null, extsource,
                        pageCode, reffer, startTime, 0, 0, posCode, itemCode, null, reportExt);
                if (stat == null) {
                    return;
                }
                persistCache();
                StatDbManager.getInstance().insertData(FastJson.toJSONString(stat));
                flushIfNeeded();
            }
        });
    }

    public void onClick(String extsource, String pageCode, String posCode,
                        String itemCode, String reffer,
                        long startTime, JSONObject reportExt) {
        if (TextUtils.isEmpty(posCode) && TextUtils.isEmpty(itemCode)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                StatModel stat = createModel("native", StatEventType.CLICK_EVENT, null,
                        extsource, pageCode, reffer,
                        startTime, 0, 0, posCode, itemCode, null, reportExt);
                if (stat == null) {
                    return;
                }
                persistCache();
                StatDbManager.getInstance().insertData(FastJson.toJSONString(stat));
                flushIfNeeded();
            }
        });
    }

    public void reportCustom(String extsource, String pageCode, String posCode, String itemCode,
                             String reffer, long time, JSONObject ext) {
        // Custom events need only an item code.
        if (TextUtils.isEmpty(itemCode)) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                StatModel stat = createModel("native", StatEventType.CUSTOM_EVENT,
                        null, extsource, pageCode, reffer, time, 0, 0,
                        posCode, itemCode, "", ext);
                if (stat == null) {
                    return;
                }
                persistCache();
                StatDbManager.getInstance().insertData(FastJson.toJSONString(stat));
                flushIfNeeded();
            }
        });
    }

    private StatModel createModel(String logType, StatEventType eventType, String activeType,
                                  String extsourceId, String pageCode, String reffer, long startTime,
                                  long endTime, long staytime, String posCode, String itemCode, String itemName,
                                  JSONObject ext) {
        // Shorter form used by every report method; the four trailing fields are passed as null.
        return createModel(logType, eventType, activeType, extsourceId, pageCode, reffer, startTime, endTime, staytime,
                posCode, itemCode, itemName, ext,
                null, null, null, null);
    }

    private StatModel createModel(String logType, StatEventType eventType, String activeType,
                                  String extsourceId, String pageCode, String reffer, long startTime,
                                  long endTime, long staytime, String posCode, String itemCode, String itemName,
                                  JSONObject ext,
                                  String pagesource, String eventtrends,
                                  String eventcategory, String listid) {
        return buildModel(logType, eventType, activeType, extsourceId, pageCode, reffer, startTime, endTime, staytime,
                posCode, itemCode, itemName, ext,
                pagesource, eventtrends, eventcategory, listid);
    }


    private StatModel buildModel(String logType, StatEventType eventType, String activeType, String extsourceId,
                                 String pageCode, String reffer, long startTime, long endTime,
                                 long staytime, String posCode, String itemCode, String itemName, JSONObject ext,
                                 String pagesource, String eventtrends,
                                 String eventcategory, String listid) {

        // Returns null for a missing type; every caller treats null as "do not record".
        if (eventType == null) {
            return null;
        }

        try {

            StatModel model = new StatModel();
            model.setLogtype(logType);
            model.setReporttype(eventType.getValue());
            // Optional fields are set only when present: empty strings and times of zero or less
            // stay unset. For example, show, click and custom events pass 0 and so carry no end or
            // stay time.
            if (!TextUtils.isEmpty(activeType)) {
                model.setActiontype(activeType);
            }
            model.setFaceid("98613961");
            model.setChannel(channel);
            model.setSysversion(sysVersion);
            String brand = Build.BRAND;
            model.setBrand(brand != null ? brand.trim() : brand);
            String androidmodel = Build.MODEL;
            model.setModel(androidmodel != null ? androidmodel.trim() : androidmodel);

            WindowManager wm = (WindowManager) MXApplication.get().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point point = new Point();
                // The real size includes system bars; e.g. a 1080 by 2340 panel gives "1080x2340".
                wm.getDefaultDisplay().getRealSize(point);
                model.setResolution(point.x + "x" + point.y);
            }


            if (!TextUtils.isEmpty(extsourceId)) {
                model.setExtsourceid(extsourceId);
            }
            model.setUserlanguage(userLanguage);
            model.setPagecode(pageCode);
            if (startTime > 0) {
                model.setStarttime(startTime);
            }

            if (staytime > 0) {
                model.setStaytime(staytime);
            }
            if (endTime > 0) {
                model.setEndtime(endTime);
            }
            if (!TextUtils.isEmpty(posCode)) {
                model.setPoscode(posCode);
            }
            if (!TextUtils.isEmpty(itemCode)) {
                model.setItemcode(itemCode);
            }
            model.setNetwork(NetworkUtils.getNetworkType(MXApplication.get()));
            model.setUid(UserSettings.getInstance().getUid());
            if (ext != null) {
                model.setExt(ext.toString());
            }
            model.setClientversion(210125);

            LogUtils.logDebug("MXStatJson", com.alibaba.fastjson.JSONObject.toJSONString(model));
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void flushIfNeeded() {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Counts the rows still waiting; below one batch, no upload is started.
                int count = StatDbManager.getInstance().countPending();
                LogUtils.logDebug("MXStat", "left statistics count: " + count);
                if (count < batchSize) {
                    return;
                }
                // After failures, waits before uploading again. The base delay in seconds is 3 <<
                // (failureCount - 1), because subtraction binds tighter than the shift; it is
                // capped at 100, and 0 to 4 seconds of random jitter are added. E.g. 3 failures
                // give 12 s plus jitter, and 7 give 192, capped to 100.
                if (failureCount != 0) {
                    int delay = 3 << failureCount - 1;
                    if (delay > 100) {
                        delay = 100;
                    }
                    int interval = delay + random.nextInt(5);
                    // 简单做了一下处理，加了抖动
                    if (System.currentTimeMillis() - lastUploadTime < interval * 1000) {
                        return;
                    }
                }
                // Queues a fresh UploadTask rather than uploading here; that task still defers to
                // any upload in progress through the uploading flag.
                uploadPending();
            }
        });
    }


    public void uploadPending() {
        // Each call creates a new task, which restartUploadTimer does not cancel.
        executor.execute(new UploadTask());
    }

    /**
     * Synchronized so that two report tasks cannot both copy and insert the same cached entry.
     */
    public synchronized void persistCache() {
        // Asks only for status-0 entries, which come back as a separate map, so removing from the
        // cache inside the loop does not disturb the iteration.
        Map<String, StatEntry> entries = StatCache.getInstance().getEntries(false);
        if (entries != null && entries.size() > 0) {
            for (String key : entries.keySet()) {
                String payload = entries.get(key).getPayload();
                // Entries with an empty payload are neither written nor removed, so they stay in
                // the cache.
                if (!StringUtils.isEmpty(payload)) {
                    StatDbManager.getInstance().insertData(payload);
                    StatCache.getInstance().removeEntry(key);
                }
            }
        }
    }


    /**
     * The interval is in minutes, and the first run waits one full interval. The old task is
     * removed from the queue and marked cancelled, so a run already underway stops at its next
     * cancellation check.
     */
    public void restartUploadTimer(long interval) {
        if (uploadTask != null) {
            executor.remove(uploadTask);
            uploadTask.cancel();
        }

        uploadTask = new UploadTask();
        executor.scheduleAtFixedRate(uploadTask, interval, interval, TimeUnit.MINUTES);
    }

    /**
     * 每批的上报数量
     */
    public void setBatchSize(int size) {
        this.batchSize = size;
    }

    private class UploadTask implements Runnable {

        /**
         * Checked before reading rows and again before sending; once a send has started,
         * cancelling no longer stops it.
         */
        private AtomicBoolean cancelled = new AtomicBoolean(false);


        public void cancel() {
            this.cancelled.set(true);
        }

        @Override
        public void run() {
            // 简单用标志对象做了下多线程互斥
            synchronized (uploading) {
                // The check and the set happen under the same lock, so only one task gets past
                // here at a time.
                if (uploading.get()) {
                    return;
                }
                uploading.set(true);
            }

            if (!NetworkUtils.isNetworkAvailable(MXApplication.get()) || MXApplication.get().getInitializedCode() != 2) {
                // 无网络或未初始化完成，就不发送
                uploading.set(false);// 要unlock
                return;
            }

            if (cancelled.get()) {
                uploading.set(false);// 要unlock
                return;
            }

            // Takes up to batchSize pending rows, starting at offset 0.
            List<StatDbModel> entries =
                    StatDbManager.getInstance().queryPending(0, batchSize);
            if (entries == null || entries.isEmpty()) {
                uploading.set(false);// 要unlock，否则下次uploadTask或其他线程触发该逻辑时，这里就直接return了
                return;
            }
            ArrayList<StatModel> statDatas = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (StatDbModel raw : entries) {
                try {
                    StatModel model = JSON.parseObject(raw.data, StatModel.class);
                    if (model != null) {
                        statDatas.add(model);
                    }
                    // An id is kept whenever parsing does not throw, even if the result is null,
                    // so such a row shares the batch's status updates and deletion. A row whose
                    // parse throws keeps its status.
                    ids.add(String.valueOf(raw.id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (statDatas.size() < 1) {
                uploading.set(false);// 对象异常情况，要unlock
                return;
            }

            if (cancelled.get()) {
                uploading.set(false);// 要unlock
                return;
            }

            try {
                // Marks the batch as in flight, status 1, before sending; every outcome below
                // either deletes these rows or sets them back to 0.
                StatDbManager.getInstance().updateStatus(ids, 1);
                LogUtils.logDebug("MXStat", "begin send statistics data to server, count: " + statDatas.size());
                BaseRespBean baseRespBean = com.briladex.play.stat.network.StatReporter.getInstance().reportStats(statDatas);

                // The attempt time and failure count are updated before the result is known. A
                // result code of 0 then resets the count, so only failures accumulate, up to 10.
                lastUploadTime = System.currentTimeMillis();
                ++failureCount;
                if(failureCount > 10){
                    failureCount = 10;
                }
                int result = baseRespBean.getResultCode();
                if (result == 0) {
                    failureCount = 0;
                    StatDbManager.getInstance().deleteByIds(ids);
                } else {
                    StatDbManager.getInstance().updateStatus(ids, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    StatDbManager.getInstance().updateStatus(ids, 0);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } finally {
                uploading.set(false);// 要unlock
            }

        }
    }

}
