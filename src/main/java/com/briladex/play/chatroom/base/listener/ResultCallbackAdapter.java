/*
 * Implements all five ResultCallback hooks as empty methods, so a subclass can override only the
 * hooks it cares about.
 */
package com.briladex.play.chatroom.base.listener;

public class ResultCallbackAdapter<T> implements ResultCallback<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(int code, String message) {

    }

    @Override
    public void onSuccess(T data) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onFinish() {

    }
}
