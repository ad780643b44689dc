package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class CommonSkillsRespBean extends BaseRespBean<Object> {
}
