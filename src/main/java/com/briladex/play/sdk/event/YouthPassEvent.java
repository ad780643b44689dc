package com.briladex.play.sdk.event;

/**
 * 关闭全屏验证
 *
 */
public class YouthPassEvent extends BaseEvent {
}
