package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class HomeGodFilterReqBean extends BaseReqBean {
}
