// Stand-in for the NetEase NIM SDK (com.netease.nimlib): handle of an asynchronous call; the callback gets the result on the main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
