/*
 * Parcelable request bean carrying a room id, a user id, a page number (current), a page size and
 * a nickname, with plain getters and setters. Every field stays 0 or null until set, and parceling
 * writes the fields in declaration order.
 */
package com.briladex.play.chatroom.blackUsers;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class BlackUsersReqBean extends BaseReqBean implements Parcelable {
    private long roomId;
    private long uid;
    private int current;
    private int pageSize;
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public BlackUsersReqBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeLong(this.uid);
        dest.writeInt(this.current);
        dest.writeInt(this.pageSize);
        dest.writeString(this.nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected BlackUsersReqBean(Parcel in) {
        this.roomId = in.readLong();
        this.uid = in.readLong();
        this.current = in.readInt();
        this.pageSize = in.readInt();
        this.nickname=in.readString();
    }

    /**
     * Used by the platform to rebuild beans from a parcel and to create typed arrays.
     */
    public static final Creator<BlackUsersReqBean> CREATOR = new Creator<BlackUsersReqBean>() {
        @Override
        public BlackUsersReqBean createFromParcel(Parcel source) {
            return new BlackUsersReqBean(source);
        }

        @Override
        public BlackUsersReqBean[] newArray(int size) {
            return new BlackUsersReqBean[size];
        }
    };
}
