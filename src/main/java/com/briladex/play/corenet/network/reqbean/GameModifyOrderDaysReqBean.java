package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GameModifyOrderDaysReqBean extends BaseReqBean {
}
