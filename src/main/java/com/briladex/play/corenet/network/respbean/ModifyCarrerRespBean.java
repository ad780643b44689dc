package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class ModifyCarrerRespBean extends BaseRespBean<Object> {
}
