package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class OrderPushFinishReqBean extends BaseReqBean {
}
