package com.briladex.play.corenet.event;

/**
 * Posted when the server answers EXCHANGE_FAIL. It carries no payload.
 */
public class ExchangeFailEvent {
}
