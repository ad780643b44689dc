package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class CheckOrderReqBean extends BaseReqBean {
}
