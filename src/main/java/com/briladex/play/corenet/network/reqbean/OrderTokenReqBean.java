package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class OrderTokenReqBean extends BaseReqBean {
}
