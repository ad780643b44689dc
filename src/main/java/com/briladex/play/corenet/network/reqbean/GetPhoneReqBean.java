package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GetPhoneReqBean extends BaseReqBean {
}
