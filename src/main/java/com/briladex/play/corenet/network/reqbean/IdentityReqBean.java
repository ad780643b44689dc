package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class IdentityReqBean extends BaseReqBean {
}
