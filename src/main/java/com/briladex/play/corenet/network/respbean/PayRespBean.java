package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class PayRespBean extends BaseRespBean<Object> {
}
