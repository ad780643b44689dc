package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class OrderPushUpdateReqBean extends BaseReqBean {
}
