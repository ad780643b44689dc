package com.briladex.play.sdk.event;

/**
 * 退出登录成功事件
 *
 */
public class LogoutEvent extends BaseEvent {
}
