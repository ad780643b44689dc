/*
 * Holds the full state of a live room: its name and ids for the messaging and streaming services,
 * pictures, host, status, welcome and notice texts, counters, door and leave settings, and the
 * guests on the seats. Every field is public and also reachable through getters and setters that
 * add no logic. The whole object, including its host and guest list, is flattened to a Parcel by
 * writeToParcel. The protected constructor rebuilds it, reading fields in the same order they were
 * written.
 */
package com.briladex.play.chatroom.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

/**
 * 直播池对象
 */

public class ChatRoomInfo implements Parcelable,BaseModel{
    public String      roomName;
    public long        roomId;
    public long        clubId;           //话匣子ID
    public String      backgroundUrl;
    public String      coverUrl;
    public boolean     hasPassword;     //是否有密码
    public ChatRoomUser host;              //房主
    public int         roomStatus;     //房间状态
    public int         roomType;
    public long        yxRoomId;       //云信ID
    public String      zegoRoomId;       //zego流ID
    public String      welcoming;       //入场欢迎语
    public String      notice;       //房间公告
    public String      mixStreamId;       //混流 id
    public int         onlineNum;        //在线人数
    public double      worthValue;     //房间价值
    public int         roomNum;        //房间号
    public int closeDoor;
    public int getCloseDoor() {
        return closeDoor;
    }

    public void setCloseDoor(int closeDoor) {
        this.closeDoor = closeDoor;
    }
    public String      leaveNotice;       //退出房间提示
    /**
     * Each entry is a ChatRoomGuest. The list is parceled as a typed list, so after a round trip
     * it is a new ArrayList, or null if it was null when written.
     */
    public ArrayList<ChatRoomGuest> guests;
    public ArrayList<ChatRoomGuest> getGuests() {
        return guests;
    }

    public void setGuests(ArrayList<ChatRoomGuest> guests) {
        this.guests = guests;
    }
    public String getWelcoming() {
        return welcoming;
    }

    public void setWelcoming(String welcoming) {
        this.welcoming = welcoming;
    }

    public ChatRoomInfo() {
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public ChatRoomUser getHost() {
        return host;
    }

    public void setHost(ChatRoomUser host) {
        this.host = host;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getZegoRoomId() {
        return zegoRoomId;
    }

    public void setZegoRoomId(String zegoRoomId) {
        this.zegoRoomId = zegoRoomId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getMixStreamId() {
        return mixStreamId;
    }

    public void setMixStreamId(String mixStreamId) {
        this.mixStreamId = mixStreamId;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public double getWorthValue() {
        return worthValue;
    }

    public void setWorthValue(double worthValue) {
        this.worthValue = worthValue;
    }

    public long getYxRoomId() {
        return yxRoomId;
    }

    public void setYxRoomId(long yxRoomId) {
        this.yxRoomId = yxRoomId;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public String getLeaveNotice() {
        return leaveNotice;
    }

    public void setLeaveNotice(String leaveNotice) {
        this.leaveNotice = leaveNotice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomName);
        dest.writeLong(this.roomId);
        dest.writeLong(this.clubId);
        dest.writeString(this.backgroundUrl);
        dest.writeString(this.coverUrl);
        // The flag goes as one byte, 1 for true and 0 for false. The reader takes any non-zero
        // byte as true.
        dest.writeByte(this.hasPassword ? (byte) 1 : (byte) 0);
        // The host is written with its class name, which is why the reader passes ChatRoomUser's
        // class loader to readParcelable.
        dest.writeParcelable(this.host, flags);
        dest.writeInt(this.roomStatus);
        dest.writeInt(this.roomType);
        dest.writeLong(this.yxRoomId);
        dest.writeString(this.zegoRoomId);
        dest.writeString(this.welcoming);
        dest.writeString(this.notice);
        dest.writeString(this.mixStreamId);
        dest.writeInt(this.onlineNum);
        dest.writeDouble(this.worthValue);
        dest.writeInt(this.roomNum);
        dest.writeInt(this.closeDoor);
        dest.writeString(this.leaveNotice);
        // writeTypedList writes the count and then each guest through ChatRoomGuest.writeToParcel,
        // without class names, so the reader must name ChatRoomGuest.CREATOR. A null list is
        // written as a count of -1.
        dest.writeTypedList(this.guests);
    }

    /**
     * Reads each value from the position where it was written. Swapping two reads of the same
     * type, such as welcoming and notice, would not fail but would silently swap their contents. A
     * mismatch in type shifts every read after it.
     */
    protected ChatRoomInfo(Parcel in) {
        this.roomName = in.readString();
        this.roomId = in.readLong();
        this.clubId = in.readLong();
        this.backgroundUrl = in.readString();
        this.coverUrl = in.readString();
        this.hasPassword = in.readByte() != 0;
        this.host = in.readParcelable(ChatRoomUser.class.getClassLoader());
        this.roomStatus = in.readInt();
        this.roomType = in.readInt();
        this.yxRoomId = in.readLong();
        this.zegoRoomId = in.readString();
        this.welcoming = in.readString();
        this.notice = in.readString();
        this.mixStreamId = in.readString();
        this.onlineNum = in.readInt();
        this.worthValue = in.readDouble();
        this.roomNum = in.readInt();
        this.closeDoor = in.readInt();
        this.leaveNotice = in.readString();
        // Builds each guest with ChatRoomGuest.CREATOR. Returns null when the written count was
        // -1, so guests can be null after a round trip.
        this.guests = in.createTypedArrayList(ChatRoomGuest.CREATOR);
    }

    /**
     * Android finds this static field by the name CREATOR when a Parcel holds a ChatRoomInfo, as
     * when ChatRoom reads its chatRoomInfo.
     */
    public static final Creator<ChatRoomInfo> CREATOR = new Creator<ChatRoomInfo>() {
        @Override
        public ChatRoomInfo createFromParcel(Parcel source) {
            return new ChatRoomInfo(source);
        }

        @Override
        public ChatRoomInfo[] newArray(int size) {
            return new ChatRoomInfo[size];
        }
    };
}
