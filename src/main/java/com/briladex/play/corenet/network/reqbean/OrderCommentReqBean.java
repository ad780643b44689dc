package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class OrderCommentReqBean extends BaseReqBean {
}
