package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * 刷新用户的账户信息事件
 */
public class RefreshAccountInfoEvent extends BaseEvent {

}
