/*
 * Request bean for the room user endpoints, holding the room id, target uid, nickname and paging
 * values; any field a request does not set stays 0 or null. It can also travel in a Parcel, which
 * writes and reads its five own fields in one fixed order.
 */
package com.briladex.play.chatroom.users;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class RoomUsersReqBean extends BaseReqBean implements Parcelable {
    private long roomId;
    private long uid;
    private String nickname;
    private int current;
    private int pageSize;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    @Override
    public int describeContents() {
        return 0;
    }

    public RoomUsersReqBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor (roomId, uid, current, pageSize, nickname);
        // changing one side alone makes reads pick up the wrong values.
        dest.writeLong(this.roomId);
        dest.writeLong(this.uid);
        dest.writeInt(this.current);
        dest.writeInt(this.pageSize);
        dest.writeString(this.nickname);
    }

    protected RoomUsersReqBean(Parcel in) {
        super();
        this.roomId = in.readLong();
        this.uid = in.readLong();
        this.current = in.readInt();
        this.pageSize = in.readInt();
        this.nickname = in.readString();
    }

    /**
     * The creator Parcel uses to rebuild single beans and arrays of them.
     */
    public static final Parcelable.Creator<RoomUsersReqBean> CREATOR = new Parcelable.Creator<RoomUsersReqBean>() {
        @Override
        public RoomUsersReqBean createFromParcel(Parcel source) {
            return new RoomUsersReqBean(source);
        }

        @Override
        public RoomUsersReqBean[] newArray(int size) {
            return new RoomUsersReqBean[size];
        }
    };
}
