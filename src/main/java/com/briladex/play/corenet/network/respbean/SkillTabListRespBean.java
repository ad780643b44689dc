package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class SkillTabListRespBean extends BaseRespBean<Object> {
}
