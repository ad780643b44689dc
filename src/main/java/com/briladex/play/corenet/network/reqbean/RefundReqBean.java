package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class RefundReqBean extends BaseReqBean {
}
