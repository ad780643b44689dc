package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class VersionInfoRespBean extends BaseRespBean<Object> {
}
