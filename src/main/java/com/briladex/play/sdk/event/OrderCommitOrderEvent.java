/*
 * An empty BaseEvent subclass; only its type distinguishes it from other events.
 */
package com.briladex.play.sdk.event;

public class OrderCommitOrderEvent extends BaseEvent {
}
