package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class GetInterestRespBean extends BaseRespBean<Object> {
}
