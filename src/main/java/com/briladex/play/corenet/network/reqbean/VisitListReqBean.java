package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class VisitListReqBean extends BaseReqBean {
}
