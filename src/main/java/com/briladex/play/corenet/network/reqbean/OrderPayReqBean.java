package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class OrderPayReqBean extends BaseReqBean {
}
