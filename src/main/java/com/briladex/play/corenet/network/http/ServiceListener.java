/*
 * Callbacks for ServiceCallback; failures arrive as the error's string form.
 */
package com.briladex.play.corenet.network.http;

/**
 * 网络请求回调
 */
public interface ServiceListener<T> {
    void onSuccess(T t);

    void onFailure(String message);

}
