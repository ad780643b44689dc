package com.briladex.play.sdk.event;

/**
 * 离开房间事件
 */
public class LeaveRoomEvent extends BaseEvent{
}
