package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GameModifyOrderTimeReqBean extends BaseReqBean {
}
