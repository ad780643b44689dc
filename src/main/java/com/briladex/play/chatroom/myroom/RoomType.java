/*
 * Describes one room type that can be chosen: a display name, its numeric roomType id and an
 * isSelect flag that MyRoomView and RoomTypeAdapter use for the current choice. It is Parcelable,
 * with its fields written and read in the same order.
 */
package com.briladex.play.chatroom.myroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class RoomType implements Parcelable,BaseModel {

    public String typeName;
    public int roomType;//房间类型

    /**
     * This is UI selection state, but it is also written to the Parcel, so a selection survives
     * parceling.
     */
    public boolean isSelect;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeInt(this.roomType);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public RoomType(){}

    /**
     * Must read in the order writeToParcel writes: name, type, then the flag byte.
     */
    protected RoomType(Parcel in){
        this.typeName = in.readString();
        this.roomType = in.readInt();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RoomType> CREATOR = new Parcelable.Creator<RoomType>() {
        @Override
        public RoomType createFromParcel(Parcel source) {
            return createRoomType(source);
        }

        @Override
        public RoomType[] newArray(int size) {
            return createRoomTypeArray(size);
        }

        public RoomType createRoomType(Parcel source) {
            return new RoomType(source);
        }

        public RoomType[] createRoomTypeArray(int size) {
            return new RoomType[size];
        }
    };
}
