/*
 * Command payload that wraps one MovieInfo in its movie field.
 */
package com.briladex.play.chatroom.base.movie.service;

import com.briladex.play.common.model.BaseModel;

public class CMDMovie implements BaseModel {

    public MovieInfo movie;
}
