/*
 * Event type with no fields of its own, carrying only what BaseEvent provides.
 */
package com.briladex.play.chat.view;

import com.briladex.play.sdk.event.BaseEvent;

public class OrderFinish extends BaseEvent {
}
