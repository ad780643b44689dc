package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class OfficialTagListRespBean extends BaseRespBean<Object> {
}
