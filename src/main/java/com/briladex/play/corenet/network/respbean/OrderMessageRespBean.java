package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class OrderMessageRespBean extends BaseRespBean<Object> {
}
