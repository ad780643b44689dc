package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class GameServerListRespBean extends BaseRespBean<Object> {
}
