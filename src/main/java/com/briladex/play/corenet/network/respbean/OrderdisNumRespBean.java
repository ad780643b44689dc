package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class OrderdisNumRespBean extends BaseRespBean<Object> {
}
