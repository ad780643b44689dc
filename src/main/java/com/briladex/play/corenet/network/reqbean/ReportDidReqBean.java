package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ReportDidReqBean extends BaseReqBean {
}
