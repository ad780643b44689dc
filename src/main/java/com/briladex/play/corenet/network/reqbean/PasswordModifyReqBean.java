package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class PasswordModifyReqBean extends BaseReqBean {
}
