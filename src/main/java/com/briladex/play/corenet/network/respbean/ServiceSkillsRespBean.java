package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class ServiceSkillsRespBean extends BaseRespBean<Object> {
}
