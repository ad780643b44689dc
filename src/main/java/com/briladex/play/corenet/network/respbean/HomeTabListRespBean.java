package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class HomeTabListRespBean extends BaseRespBean<Object> {
}
