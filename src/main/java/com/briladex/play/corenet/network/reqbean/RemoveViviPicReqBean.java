package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class RemoveViviPicReqBean extends BaseReqBean {
}
