package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GetVersionInfoReqBean extends BaseReqBean {
}
