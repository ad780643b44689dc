/*
 * Has no fields apart from a serialVersionUID, which only Java serialization reads.
 */
package com.briladex.play.sdk.event;

public class HidenChatroomStateViewEvent extends BaseEvent {
	private static final long serialVersionUID = 6646748180241769777L;
}
