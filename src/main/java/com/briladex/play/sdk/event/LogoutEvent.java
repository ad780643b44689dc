package com.briladex.play.sdk.event;

/**
 * 退出登录成功事件
 * A kind of KickLoginEvent: the screens that drop the signed-out account's state on it also get
 * this one.
 */
public class LogoutEvent extends KickLoginEvent {
}
