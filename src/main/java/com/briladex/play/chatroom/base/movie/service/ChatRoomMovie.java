/*
 * Pairs a room's int movie state with the current MovieInfo.
 */
package com.briladex.play.chatroom.base.movie.service;

import com.briladex.play.common.model.BaseModel;

public class ChatRoomMovie implements BaseModel {

    public int state;

    public MovieInfo info;
}
