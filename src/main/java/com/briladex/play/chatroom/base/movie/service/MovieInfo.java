/*
 * Describes a playing movie: identity, media fields and playback position and flags.
 */
package com.briladex.play.chatroom.base.movie.service;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

public class MovieInfo implements BaseModel {


    public int movieId;

    public String name;

    public String cover;

    public int type;

    public String user;

    public long playTime;

    public long duration;

    public int pause;

    public int end;

    public ArrayList<String> category;

    public String url;

    public String source;

    public String nickname;

    /**
     * Equality only looks at movieId, pause and end. Two infos for the same movie with the same
     * flags are equal even when playTime, url or other fields differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MovieInfo info = (MovieInfo) o;

        if (movieId != info.movieId) return false;
        if (pause != info.pause) return false;
        return end == info.end;

    }

    /**
     * Hashes the same three fields as equals, keeping the two consistent. For example, movieId 5,
     * pause 1, end 0 gives (5·31+1)·31+0 = 4836.
     */
    @Override
    public int hashCode() {
        int result = movieId;
        result = 31 * result + pause;
        result = 31 * result + end;
        return result;
    }
}
