package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class PriceListRespBean extends BaseRespBean<Object> {
}
