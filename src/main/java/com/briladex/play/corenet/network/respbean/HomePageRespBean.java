package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class HomePageRespBean extends BaseRespBean<Object> {
}
