package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class QueryUserSkillReqBean extends BaseReqBean {
}
