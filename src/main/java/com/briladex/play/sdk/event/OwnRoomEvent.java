package com.briladex.play.sdk.event;

/**
 * 拥有房间事件
 *
 */
public class OwnRoomEvent extends BaseEvent {
}
