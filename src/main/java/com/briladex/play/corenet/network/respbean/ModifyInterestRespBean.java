/*
 * Uses Object as payload type, so no model class has to match whatever data arrives.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * Answer of the interest change; no caller reads a payload, only the result code and message.
 */
public class ModifyInterestRespBean extends BaseRespBean<Object> {

    private static final long serialVersionUID = -4189297923660781860L;
}
