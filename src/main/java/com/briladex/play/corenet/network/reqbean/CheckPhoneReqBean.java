package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class CheckPhoneReqBean extends BaseReqBean {
}
