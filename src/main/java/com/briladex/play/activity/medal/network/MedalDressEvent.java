/*
 * Event with no fields of its own beyond BaseEvent; only its type tells it apart.
 */
package com.briladex.play.activity.medal.network;

import com.briladex.play.sdk.event.BaseEvent;

public class MedalDressEvent extends BaseEvent {
}
