/*
 * Sets the threads for request Observables. Both methods move subscription and unsubscription to
 * the io pool, and toSubscribe also delivers results on the main thread through a Scheduler backed
 * by a Handler.
 */
package com.briladex.play.corenet.network.network.presenter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Shared scheduling for the request Observables: the request runs on the io threads and, with
 * toSubscribe, the subscriber is called on the main thread.
 */
public class PresenterHelper {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Wraps the main Handler as an Executor, so every scheduled delivery runs on the main looper
     * in the order it was posted.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN_HANDLER.post(command);
        }
    });

    private PresenterHelper() {
    }

    /**
     * unsubscribeOn(io) runs unsubscription teardown on an io thread, even when unsubscribe is
     * called from the main thread. The raw types leave the cast to the caller.
     */
    public static Observable toSubscribe(Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD);
    }

    /**
     * Like toSubscribe, but the subscriber is called on the io thread that ran the request.
     */
    public static Observable toSubscribeIo(Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
}
