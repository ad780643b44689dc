package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class CreateShareCodeReqBean extends BaseReqBean {
}
