package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class HomeRomeRespBean extends BaseRespBean<Object> {
}
