package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class OrderSkillTagListRespBean extends BaseRespBean<Object> {
}
