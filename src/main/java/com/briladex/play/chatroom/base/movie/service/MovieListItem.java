/*
 * One row of the movie list response. The dialog passes its movieId to playMovie and sends its
 * name in click stats.
 */
package com.briladex.play.chatroom.base.movie.service;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

public class MovieListItem implements BaseModel {

    public int movieId;

    public String name;

    public String cover;

    public ArrayList<String> category;

    public String source;

    public long duration;

    public String nickname;

    public String url;
}
