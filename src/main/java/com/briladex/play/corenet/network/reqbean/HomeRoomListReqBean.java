package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class HomeRoomListReqBean extends BaseReqBean {
}
