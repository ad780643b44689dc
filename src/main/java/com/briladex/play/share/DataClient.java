/*
 * Holds the QQ and WeChat app id strings as public static, non-final fields that any code can read
 * or overwrite.
 */
package com.briladex.play.share;

/**
 *
 * 类描述：数据工具类
 *
 */
public class DataClient {

    public static String tencent_id = "YOUR_QQ_APP_ID";
    public static String weixin_id = "YOUR_WECHAT_APP_ID";

}
