package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GiftRankingReqBean extends BaseReqBean {
}
