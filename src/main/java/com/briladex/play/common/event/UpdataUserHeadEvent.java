package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * 更新用户的头像信息
 */
public class UpdataUserHeadEvent extends BaseEvent {
    //刷新用户头像
}
