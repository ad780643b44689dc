package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class GameTagListRespBean extends BaseRespBean<Object> {
}
