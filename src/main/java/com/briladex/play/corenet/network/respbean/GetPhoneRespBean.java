/*
 * Uses String as payload type, so a text data field parses without a dedicated model.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * Answer of the verification code request; only the result code and message count.
 */
public class GetPhoneRespBean extends BaseRespBean<String> {

    private static final long serialVersionUID = 6647504481514400533L;
}
