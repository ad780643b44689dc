/*
 * Empty BaseEvent subclass whose type alone is the message it carries.
 */
package com.briladex.play.chat.activity.skill.network;

import com.briladex.play.sdk.event.BaseEvent;

public class ModifyEvent extends BaseEvent {

}
