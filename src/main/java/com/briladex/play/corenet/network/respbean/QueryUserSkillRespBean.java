/*
 * Uses Object as payload type, so any data shape parses without a dedicated model.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * The skills of a user in an activity; no caller reads the payload, so it stays as parsed JSON.
 */
public class QueryUserSkillRespBean extends BaseRespBean<Object> {

    private static final long serialVersionUID = -7219268730840186013L;
}
