package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ClubAgreeJoinReqBean extends BaseReqBean {
}
