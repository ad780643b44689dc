package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class HomePageReqBean extends BaseReqBean {
}
