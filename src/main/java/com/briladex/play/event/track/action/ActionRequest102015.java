package com.briladex.play.event.track.action;

import com.briladex.play.chargeevent.MessageCodeRequest102015;

/**
 * Charge failure event ("102015" with msg and code), as sent by the charge type view; the same
 * event as {@link MessageCodeRequest102015}.
 */
public class ActionRequest102015 extends MessageCodeRequest102015 {
}
