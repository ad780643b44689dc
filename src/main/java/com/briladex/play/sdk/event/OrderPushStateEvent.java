package com.briladex.play.sdk.event;

/**
 * 有新的推送订单/订单反馈被确认/订单反馈被关闭等指令变更事件
 */
public class OrderPushStateEvent extends BaseEvent {
}
