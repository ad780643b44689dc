package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ClubNoteReqBean extends BaseReqBean {
}
