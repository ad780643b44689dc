/*
 * The payload is typed Object, so reading it needs a cast; hasData still reports whether it is
 * null.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * Answer of the phone number check; no caller reads a payload, only the result code and message.
 */
public class CheckPhoneRespBean extends BaseRespBean<Object> {

    private static final long serialVersionUID = 2388678169836162008L;
}
