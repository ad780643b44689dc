package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class QueryMaxOrderReqBean extends BaseReqBean {
}
