// Stand-in for the NetEase NIM SDK (com.netease.nimlib): asynchronous call that can be aborted.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {

    boolean abort();
}
