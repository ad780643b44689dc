package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class ModifyNicknameRespBean extends BaseRespBean<Object> {
}
