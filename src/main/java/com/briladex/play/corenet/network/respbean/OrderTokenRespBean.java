package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class OrderTokenRespBean extends BaseRespBean<Object> {
}
