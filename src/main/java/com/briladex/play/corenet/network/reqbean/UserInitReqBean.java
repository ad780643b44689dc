package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class UserInitReqBean extends BaseReqBean {
}
