package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class OrderRunListRespBean extends BaseRespBean<Object> {
}
