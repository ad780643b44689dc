package com.briladex.play.sdk.event;

/**
 * 初始化完成事件
 *
 */
public class InitEvent extends BaseEvent {
}
