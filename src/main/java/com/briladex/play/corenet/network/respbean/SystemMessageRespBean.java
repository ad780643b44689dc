/*
 * Uses Object as payload type, so no model has to match the message data.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * The system messages; no caller reads the payload, so it stays as parsed JSON.
 */
public class SystemMessageRespBean extends BaseRespBean<Object> {

    private static final long serialVersionUID = 2718785987108342007L;
}
