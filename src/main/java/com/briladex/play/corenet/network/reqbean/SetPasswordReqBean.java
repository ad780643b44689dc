package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class SetPasswordReqBean extends BaseReqBean {
}
