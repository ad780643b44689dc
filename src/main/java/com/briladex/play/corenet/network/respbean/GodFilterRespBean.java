package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class GodFilterRespBean extends BaseRespBean<Object> {
}
