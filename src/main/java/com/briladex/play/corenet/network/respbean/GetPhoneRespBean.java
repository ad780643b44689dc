package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class GetPhoneRespBean extends BaseRespBean<Object> {
}
