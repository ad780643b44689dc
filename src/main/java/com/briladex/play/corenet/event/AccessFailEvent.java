package com.briladex.play.corenet.event;

/**
 * Posted when the server refuses access (result code ACCESS_FAIL). It carries no payload.
 */
public class AccessFailEvent {
}
