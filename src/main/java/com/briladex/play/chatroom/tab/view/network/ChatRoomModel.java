/*
 * Serializable holder for one chat room's display data, read by the recommendation card for its
 * name, room number, cover, corner badges, lock and join action, through plain getters and
 * setters.
 */
package com.briladex.play.chatroom.tab.view.network;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatRoomModel implements Serializable {
    /**
     * Passed to joinRoom when the card is tapped.
     */
    private long roomId;// 房间id
    private int roomType;// 房间类型
    private String roomName;// 房间名称
    /**
     * Controls the lock overlay on the card and is also passed to joinRoom on tap.
     */
    private boolean hasPassword;// 是否需要密码
    private int onlineNum;// 在线人数
    private String coverUrl;// 封面图
    private int hot;// 热度
    /**
     * The card prefixes this with a text label; as an int it is shown without leading zeros.
     */
    private int roomNum;// 门牌号
    /**
     * The card shows the bottom-left badge only when this text and leftBottomUrl are both
     * non-empty.
     */
    private String leftBottomText;// 左下角文本
    private String leftBottomUrl;// 左下角图片地址
    /**
     * Null or empty text hides the card's top-right badge.
     */
    private String rightTopText;// 右上角文本
    private String hostAvatar;// 房主图片
    private String roomTypeName;// 房间类型名称
    private ArrayList<String> seatUsers;// 麦位用户

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public String getLeftBottomText() {
        return leftBottomText;
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomText = leftBottomText;
    }

    public String getLeftBottomUrl() {
        return leftBottomUrl;
    }

    public void setLeftBottomUrl(String leftBottomUrl) {
        this.leftBottomUrl = leftBottomUrl;
    }

    public String getRightTopText() {
        return rightTopText;
    }

    public void setRightTopText(String rightTopText) {
        this.rightTopText = rightTopText;
    }

    public String getHostAvatar() {
        return hostAvatar;
    }

    public void setHostAvatar(String hostAvatar) {
        this.hostAvatar = hostAvatar;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this model; the setter
     * likewise keeps the caller's list.
     */
    public ArrayList<String> getSeatUsers() {
        return seatUsers;
    }

    public void setSeatUsers(ArrayList<String> seatUsers) {
        this.seatUsers = seatUsers;
    }
}
