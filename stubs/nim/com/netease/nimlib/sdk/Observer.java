// Stand-in for the NetEase NIM SDK (com.netease.nimlib): observer interface of the SDK's observe* registrations.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

    void onEvent(T t);
}
