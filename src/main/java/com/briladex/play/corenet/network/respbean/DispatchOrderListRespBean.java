package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class DispatchOrderListRespBean extends BaseRespBean<Object> {
}
