package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GoldExchanageBean extends BaseReqBean {
}
