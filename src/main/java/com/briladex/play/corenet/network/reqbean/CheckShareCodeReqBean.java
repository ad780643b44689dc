package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class CheckShareCodeReqBean extends BaseReqBean {
}
