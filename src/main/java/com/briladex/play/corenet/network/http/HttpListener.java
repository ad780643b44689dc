/*
 * Callbacks HttpCallback subclasses implement to receive results or mapped errors.
 */
package com.briladex.play.corenet.network.http;

/**
 * 网络请求回调
 */
public interface HttpListener<T> {
    void onSuccess(T t);

    void onFailure(HttpError error);

}
