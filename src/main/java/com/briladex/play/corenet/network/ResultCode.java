/*
 * Server result codes; HttpCallback posts EventBus events for TOKEN_FAIL, ACCESS_FAIL and
 * EXCHANGE_FAIL.
 */
package com.briladex.play.corenet.network;

public class ResultCode {
    public static final int SUCCESS = 0x00;
    public static final int EXCHANGE_FAIL = 12315;
    public static final int TOKEN_FAIL = 100102;
    public static final int ACCESS_FAIL = 100002;
    public static final int USER_NOT_FOUND = 100201;
}
