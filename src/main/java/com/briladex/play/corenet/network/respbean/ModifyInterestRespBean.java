package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class ModifyInterestRespBean extends BaseRespBean<Object> {
}
