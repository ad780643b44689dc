package com.briladex.play.activity.skllsetting.network;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * Marker event with no fields of its own.
 */
public class PlanEvent extends BaseEvent {
}
