package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class CashConetentRespBean extends BaseRespBean<Object> {
}
