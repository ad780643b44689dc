package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ReportUserReqBean extends BaseReqBean {
}
