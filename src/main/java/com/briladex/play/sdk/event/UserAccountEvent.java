package com.briladex.play.sdk.event;

/**
 * 用户账户有变动
 */
public class UserAccountEvent extends BaseEvent {
}
