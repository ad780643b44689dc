// Stand-in for the NetEase NIM SDK (com.netease.nimlib): future whose result is set once and handed to the callback on the main thread.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class ResultFuture<T> implements AbortableFuture<T> {

    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private T result;
    private int code;
    private Throwable exception;

    public static <T> ResultFuture<T> success(T result) {
        ResultFuture<T> future = new ResultFuture<>();
        future.succeed(result);
        return future;
    }

    public static <T> ResultFuture<T> failure(int code) {
        ResultFuture<T> future = new ResultFuture<>();
        future.fail(code);
        return future;
    }

    public void succeed(T result) {
        finish(200, result, null);
    }

    public void fail(int code) {
        finish(code, null, null);
    }

    public void error(Throwable exception) {
        finish(1000, null, exception);
    }

    private void finish(int code, T result, Throwable exception) {
        RequestCallback<T> target;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            this.code = code;
            this.result = result;
            this.exception = exception;
            target = aborted ? null : callback;
        }
        if (target != null) {
            deliver(target);
        }
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        boolean ready;
        synchronized (this) {
            this.callback = callback;
            ready = done && !aborted;
        }
        if (ready && callback != null) {
            deliver(callback);
        }
    }

    @Override
    public synchronized boolean abort() {
        if (done) {
            return false;
        }
        aborted = true;
        return true;
    }

    private void deliver(final RequestCallback<T> target) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                if (exception != null) {
                    target.onException(exception);
                } else if (code == 200) {
                    target.onSuccess(result);
                } else {
                    target.onFailed(code);
                }
            }
        });
    }
}
