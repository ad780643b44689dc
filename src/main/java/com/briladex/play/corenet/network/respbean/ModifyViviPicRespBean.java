package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class ModifyViviPicRespBean extends BaseRespBean<Object> {
}
