package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class ClubNoteRespBean extends BaseRespBean<Object> {
}
