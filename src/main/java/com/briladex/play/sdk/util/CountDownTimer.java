package com.briladex.play.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

/**
 * Count-down like android.os.CountDownTimer, but ticking on a shared background thread, so
 * onTick and onFinish must post to the main thread to touch views. cancel() stops further
 * callbacks; start() restarts from the full duration.
 */
public abstract class CountDownTimer {

    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("CountDownTimer");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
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
                long delay = Math.min(millisLeft, countdownInterval) - (SystemClock.elapsedRealtime() - start);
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
