package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GodListReqBean extends BaseReqBean {
}
