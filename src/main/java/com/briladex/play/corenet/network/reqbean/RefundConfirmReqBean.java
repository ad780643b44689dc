package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class RefundConfirmReqBean extends BaseReqBean {
}
