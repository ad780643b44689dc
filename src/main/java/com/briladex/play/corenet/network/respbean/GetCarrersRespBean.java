package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class GetCarrersRespBean extends BaseRespBean<Object> {
}
