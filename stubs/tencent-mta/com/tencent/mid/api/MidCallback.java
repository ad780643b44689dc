// Stand-in for Tencent MID (com.tencent.mid.api.MidCallback).
package com.tencent.mid.api;

public interface MidCallback {

    void onSuccess(Object data);

    void onFail(int errCode, String msg);
}
