/*
 * Holds one user's chat room as returned by the room-info request and edited by MyRoomView: its
 * id, type, name, password flag, on/off status and the list of room types that can be chosen. It
 * is Parcelable, and writes and reads its fields in one fixed order through writeToParcel and the
 * Parcel constructor.
 */
package com.briladex.play.chatroom.myroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

public class MyRoomModel implements Parcelable,BaseModel {
    /** 聊天室状态 10下架 20上架 */
    public static final int ROOMSTATUS_OFFLINE = 10;
    public static final int ROOMSTATUS_ONLINE = 20;

    /**房间id*/
    public long roomId;
    /**房间类型*/
    public int roomType;
    /**房间名称*/
    public String roomName;
    /**房间是否有密码*/
    public boolean hasPassword;
    /**
     * 聊天室状态 10 下架 20 上架
     * @see #ROOMSTATUS_OFFLINE #ROOMSTATUS_ONLINE
     * */
    public int roomStatus;
    /**房间类型列表*/
    public ArrayList<RoomType> roomTypeList;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in MyRoomModel(Parcel) field for field, so a
     * new field goes at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeInt(this.roomType);
        dest.writeString(this.roomName);
        // The flag travels as a byte of 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte(this.hasPassword ? (byte) 1 : (byte) 0);
        dest.writeInt(this.roomStatus);
        // A null list comes back as null from createTypedArrayList, not as an empty list.
        dest.writeTypedList(this.roomTypeList);
    }

    public MyRoomModel() {
    }

    protected MyRoomModel(Parcel in) {
        this.roomId = in.readLong();
        this.roomType = in.readInt();
        this.roomName = in.readString();
        this.hasPassword = in.readByte() != 0;
        this.roomStatus = in.readInt();
        this.roomTypeList = in.createTypedArrayList(RoomType.CREATOR);
    }

    /**
     * createFromParcel and newArray delegate to helpers that only build the object or an empty
     * array of the given size.
     */
    public static final Creator<MyRoomModel> CREATOR = new Creator<MyRoomModel>() {
        @Override
        public MyRoomModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public MyRoomModel[] newArray(int size) {
            return createModelArray(size);
        }

        public MyRoomModel createModel(Parcel source) {
            return new MyRoomModel(source);
        }

        public MyRoomModel[] createModelArray(int size) {
            return new MyRoomModel[size];
        }
    };
}
