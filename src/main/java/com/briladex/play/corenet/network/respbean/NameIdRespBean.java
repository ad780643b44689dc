package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class NameIdRespBean extends BaseRespBean<Object> {
}
