package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class SystemMessageRespBean extends BaseRespBean<Object> {
}
