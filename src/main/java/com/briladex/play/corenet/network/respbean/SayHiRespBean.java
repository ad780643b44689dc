package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class SayHiRespBean extends BaseRespBean<Object> {
}
