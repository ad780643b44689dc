// Stand-in for iQiyi TaskManager's Task under the obfuscated name the app uses
// (org.qiyi.basecore.taskmanager.p): subclasses do their work in a(int requestId). b(delay) sets the
// delay before the first run, c(interval) posts the task to a background thread, run after the
// delay and then again every interval milliseconds.
package org.qiyi.basecore.taskmanager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class p implements Runnable {

    private static final AtomicInteger nextRequestId = new AtomicInteger(1);
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "qiyi-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final int requestId = nextRequestId.getAndIncrement();
    private long delayMillis;

    /** doTask */
    public abstract void a(int requestId);

    @Override
    public void run() {
        a(requestId);
    }

    public int getTaskId() {
        return requestId;
    }

    /** delay before the first run */
    public p b(int delayMillis) {
        this.delayMillis = Math.max(0, delayMillis);
        return this;
    }

    /** run repeatedly every intervalMillis, on a background thread */
    public p c(int intervalMillis) {
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    p.this.run();
                } catch (RuntimeException ignored) {
                    // A failing run must not stop the next ones.
                }
            }
        }, delayMillis, Math.max(1, intervalMillis), TimeUnit.MILLISECONDS);
        return this;
    }
}
