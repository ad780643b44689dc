package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class LoginCodeReqBean extends BaseReqBean {
}
