package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class QueryUserSkillRespBean extends BaseRespBean<Object> {
}
