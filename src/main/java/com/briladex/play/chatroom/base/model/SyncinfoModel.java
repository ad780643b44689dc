/*
 * Snapshot of a room's state, delivered inside SyncinfoRespBean: seats, host, room info, presence,
 * timing and optional room modes. Core seat and room data sit in public fields that readers access
 * directly, while the team list, switches, guard top and extra block are private with accessors.
 * Any object field may be null when not set, so each reader of a mode needs its own null check.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.action.szcyc.network.TopicRespBean;
import com.briladex.play.chatroom.base.fleet.network.FleetModel;
import com.briladex.play.chatroom.base.movie.service.ChatRoomMovie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 房间同步信息 (/app/chatRoom/info/1/syncInfo): seats, host, room state and the optional room
 * modes (fleet, movie, blind date, topic, seat queues), polled by the heartbeat.
 */
public class SyncinfoModel implements Serializable {

    public ChatRoomUser host;                       //房主麦
    /**
     * Null until set; iterate only after a null check.
     */
    public ArrayList<ChatRoomGuest> guests;         //嘉宾麦
    public ChatRoomInfo roomInfo;                   //房间信息
    public boolean isInRoom;                        //自己是否还在房间
    public long leaveTime;                          //离开房间的时间, 0 为未离开
    /**
     * Computing elapsed time against this server value, rather than the device clock, keeps the
     * result independent of a skewed phone clock.
     */
    public long currTime;                           //服务器当前时间
    public double hostWorthValue;                   //房主麦心动值
    public ChatRoomMovie movie;                     //一起看电影
    public BlindDateModel blindDate;                //相亲模式, null 为未开启
    public TopicRespBean fmTopic;                   //话题卡
    /**
     * Keyed by queue name. HashMap.get returns null for an absent key, so a missing queue has to
     * be treated as empty.
     */
    public HashMap<String, ArrayList<SeatUpQueues>> seatUpQueues;  //排麦队列 "BOSS" / "GUEST"

    /**
     * getGameTeam returns this list itself. Because FleetModel compares by team id, an updated
     * team can replace its entry: list.set(list.indexOf(team), team).
     */
    private ArrayList<FleetModel> gameTeam;         //车队列表
    /**
     * An int switch, not a boolean: test it against 1 rather than treating it as non-zero.
     */
    private int gameTeamStatus;                     //车队开关 1 开启
    private int hostVoiceSwitch;                    //房主声音开关 1 开启
    private String protectTop;                      //守护第一名头像
    private SyncInfoExtraModel extra;

    public ArrayList<FleetModel> getGameTeam() {
        return gameTeam;
    }

    public void setGameTeam(ArrayList<FleetModel> gameTeam) {
        this.gameTeam = gameTeam;
    }

    public int getGameTeamStatus() {
        return gameTeamStatus;
    }

    public void setGameTeamStatus(int gameTeamStatus) {
        this.gameTeamStatus = gameTeamStatus;
    }

    public int getHostVoiceSwitch() {
        return hostVoiceSwitch;
    }

    public void setHostVoiceSwitch(int hostVoiceSwitch) {
        this.hostVoiceSwitch = hostVoiceSwitch;
    }

    public String getProtectTop() {
        return protectTop;
    }

    public void setProtectTop(String protectTop) {
        this.protectTop = protectTop;
    }

    public SyncInfoExtraModel getExtra() {
        return extra;
    }

    public void setExtra(SyncInfoExtraModel extra) {
        this.extra = extra;
    }
}
