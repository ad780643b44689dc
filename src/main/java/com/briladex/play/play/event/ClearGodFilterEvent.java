package com.briladex.play.play.event;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * 清空大佬的筛选状态
 */
public class ClearGodFilterEvent extends BaseEvent {
}
