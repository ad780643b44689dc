package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ExchangeReqBean extends BaseReqBean {
}
