package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class AvatarsRespBean extends BaseRespBean<Object> {
}
