package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class ModifyAgeRespBean extends BaseRespBean<Object> {
}
