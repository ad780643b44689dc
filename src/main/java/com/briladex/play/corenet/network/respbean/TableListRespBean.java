package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class TableListRespBean extends BaseRespBean<Object> {
}
