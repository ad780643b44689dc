package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class DtraceReqBean extends BaseReqBean {
}
