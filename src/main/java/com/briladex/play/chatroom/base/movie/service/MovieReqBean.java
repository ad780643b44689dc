/*
 * One request type holds both search and paging fields (type, name, category, current, pageSize)
 * and playback fields for a room (state, movieId, pause, volume, duration, end, timing). Every
 * number is a primitive, so an unset field reads as 0, and a receiver cannot tell "not given" from
 * 0. A caller must therefore set every field its call needs and can leave the rest. Strings stay
 * null until set.
 */
package com.briladex.play.chatroom.base.movie.service;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class MovieReqBean extends BaseReqBean {
    private int type;
    private String name;
    private String category;
    /**
     * current and pageSize only page results. This class does not fix whether the first page is 0
     * or 1.
     */
    private int current;
    private int pageSize;
    private long roomId;
    private int state;
    /**
     * An int here, unlike the long room id, so movie ids above Integer.MAX_VALUE cannot be sent.
     */
    private int movieId;
    /**
     * pause, end and timing are int flags rather than booleans; their values are not fixed by this
     * class.
     */
    private int pause;
    /**
     * volume and duration are longs while the other counts are ints, so they accept values above
     * Integer.MAX_VALUE.
     */
    private long volume;
    private long duration;
    private int end;
    private int timing;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public int getPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getTiming() {
        return timing;
    }

    public void setTiming(int timing) {
        this.timing = timing;
    }
}
