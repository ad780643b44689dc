/*
 * Uses String as payload type, so any text data field still parses.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * Answer of the career change; only the result code and message count.
 */
public class ModifyCarrerRespBean extends BaseRespBean<String> {

    private static final long serialVersionUID = 1798995070811808906L;
}
