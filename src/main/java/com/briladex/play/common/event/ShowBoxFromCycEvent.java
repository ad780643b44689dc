/*
 * Marker event without fields; only its type tells receivers anything.
 */
package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

public class ShowBoxFromCycEvent extends BaseEvent {
}
