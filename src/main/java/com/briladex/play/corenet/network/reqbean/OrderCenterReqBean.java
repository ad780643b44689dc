package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class OrderCenterReqBean extends BaseReqBean {
}
