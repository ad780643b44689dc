package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class CheckOrderRespBean extends BaseRespBean<Object> {
}
