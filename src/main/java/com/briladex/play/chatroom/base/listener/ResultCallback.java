/*
 * Generic callback with start and finish hooks, coded failures, plain-message errors and typed
 * success.
 */
package com.briladex.play.chatroom.base.listener;

public interface ResultCallback<T> {
    void onStart();
    void onFailure(int code, String message);
    void onSuccess(T data);
    void onError(String message);
    void onFinish();
}
