/*
 * Integer type codes for red dots and push kinds. The values are not in declaration order and no
 * constant uses 5, so compare against the constants and not their positions.
 */
package com.briladex.play.push.constant;

public class RedDotConstant {

    public static final int TYPE_ORDER_CENTER = 1;// 订单中心：小红点;
    public static final int TYPE_ORDER_CENTER_TAKING = 2;// 订单中心接单中小红点;

    public static final int TYPE_ORDER_MSG = 4;// 订单消息;
    public static final int TYPE_FANS = 6;// 粉丝订单推送;
    public static final int TYPE_VISITER = 7;// 最近访客小红点;

    public static final int TYPE_SYSTEM_MSG = 3;// 系统消息小红点;
    public static final int TYPE_MSG = 8;// 未读消息红点
    public static final int TYPE_ORDER_PUSH = 9;// 订单推送,用户APP
}
