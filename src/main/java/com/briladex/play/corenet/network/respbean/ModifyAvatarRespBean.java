package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class ModifyAvatarRespBean extends BaseRespBean<Object> {
}
