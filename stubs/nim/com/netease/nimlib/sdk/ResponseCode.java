// Stand-in for the NetEase NIM SDK (com.netease.nimlib): result codes passed to RequestCallback.onFailed.
package com.netease.nimlib.sdk;

public class ResponseCode {

    public static final int RES_SUCCESS = 200;
    public static final int RES_EPASSWORD = 302;
    public static final int RES_ENONEXIST = 404;
    public static final int RES_EPARAM = 414;
    public static final int RES_EXCEPTION = 1000;
    public static final int RES_CHATROOM_STATUS_EXCEPTION = 13002;
}
