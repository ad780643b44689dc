package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GodTicketListReqBean extends BaseReqBean {
}
