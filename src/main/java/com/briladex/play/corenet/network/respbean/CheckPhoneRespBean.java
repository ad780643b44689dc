package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class CheckPhoneRespBean extends BaseRespBean<Object> {
}
