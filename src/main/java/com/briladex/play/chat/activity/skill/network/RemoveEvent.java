/*
 * Empty BaseEvent subclass whose type alone tells subscribers what happened.
 */
package com.briladex.play.chat.activity.skill.network;

import com.briladex.play.sdk.event.BaseEvent;

public class RemoveEvent extends BaseEvent {

}
