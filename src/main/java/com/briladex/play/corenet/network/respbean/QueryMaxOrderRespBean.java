package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class QueryMaxOrderRespBean extends BaseRespBean<Object> {
}
