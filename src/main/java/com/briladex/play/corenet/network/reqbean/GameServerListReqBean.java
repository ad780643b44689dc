package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GameServerListReqBean extends BaseReqBean {
}
