package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class BaseOrderReqBean extends BaseReqBean {
}
