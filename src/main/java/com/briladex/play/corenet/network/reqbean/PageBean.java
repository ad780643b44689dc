package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class PageBean extends BaseReqBean {
}
