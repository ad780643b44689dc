/*
 * Parcelable holder of a seat type, a queue type and a leave time, written as int, int, long. It
 * is the data type of ChatRoomCheckService.CheckStateEntity.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class ChatRoomCheckModel implements Parcelable, BaseModel {

    public int seatType;
    public int queueType;
    public long leaveTime;

    public ChatRoomCheckModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.seatType);
        dest.writeInt(this.queueType);
        dest.writeLong(this.leaveTime);
    }

    /**
     * Must read in the order writeToParcel writes; because seatType and queueType are both ints,
     * swapping them would go undetected and silently exchange their values.
     */
    protected ChatRoomCheckModel(Parcel in) {
        this.seatType = in.readInt();
        this.queueType = in.readInt();
        this.leaveTime = in.readLong();
    }

    public static final Creator<ChatRoomCheckModel> CREATOR = new Creator<ChatRoomCheckModel>() {
        @Override
        public ChatRoomCheckModel createFromParcel(Parcel source) {
            return new ChatRoomCheckModel(source);
        }

        @Override
        public ChatRoomCheckModel[] newArray(int size) {
            return new ChatRoomCheckModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
