package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class OrderCancelReqBean extends BaseReqBean {
}
