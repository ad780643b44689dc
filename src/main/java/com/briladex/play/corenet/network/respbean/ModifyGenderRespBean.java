package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class ModifyGenderRespBean extends BaseRespBean<Object> {
}
