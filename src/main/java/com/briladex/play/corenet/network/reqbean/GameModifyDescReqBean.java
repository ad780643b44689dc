package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GameModifyDescReqBean extends BaseReqBean {
}
