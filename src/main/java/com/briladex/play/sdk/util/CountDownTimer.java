/*
 * Runs a count-down by reposting one Runnable on a main-looper handler. start records the end time
 * on the elapsed-realtime clock and posts the tick at once. Each tick either finishes or calls
 * onTick and reposts itself for the next interval. cancel both removes any queued tick and sets a
 * flag. All state is guarded by the timer's own lock.
 */
package com.briladex.play.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Count-down like android.os.CountDownTimer: onTick and onFinish run on the main thread, where
 * callers touch views (the free-gift cell, the fortune window). cancel() stops further
 * callbacks; start() restarts from the full duration.
 */
public abstract class CountDownTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Handler handler() {
        return handler;
    }

    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer.this) {
                // If onTick calls cancel, removeCallbacks has nothing queued yet, and the tick is
                // reposted after onTick returns; this flag stops that reposted tick.
                if (cancelled) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                long start = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                // Subtracts the time onTick took. Example: with a 1000 ms interval, 3500 ms left
                // and onTick taking 30 ms, the next tick comes in 970 ms. With 400 ms left and
                // onTick taking 10 ms, it comes in 390 ms, on the end time.
                long delay = Math.min(millisLeft, countdownInterval) - (SystemClock.elapsedRealtime() - start);
                // If onTick overran, whole intervals are added and the missed ticks are skipped:
                // -200 becomes 800.
                while (delay < 0) {
                    delay += countdownInterval;
                }
                handler().postDelayed(this, delay);
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final CountDownTimer start() {
        cancelled = false;
        // Removing any queued tick first keeps a restart from running two chains.
        handler().removeCallbacks(tick);
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler().post(tick);
        return this;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler().removeCallbacks(tick);
    }
}
