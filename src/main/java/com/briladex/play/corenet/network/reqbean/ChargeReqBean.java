package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ChargeReqBean extends BaseReqBean {
}
