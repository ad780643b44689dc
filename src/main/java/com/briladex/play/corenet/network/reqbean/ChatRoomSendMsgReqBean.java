package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ChatRoomSendMsgReqBean extends BaseReqBean {
}
