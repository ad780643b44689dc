package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class UserSearchReqBean extends BaseReqBean {
}
