/*
 * Request body for the queue-list calls, carrying room id and seat type on top of BaseReqBean
 * fields. It is also Parcelable, but its writeToParcel writes only roomId and seatType. Inherited
 * values such as the channel id set by the presenter are therefore not written to the Parcel by
 * this class.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class QueueReqBean extends BaseReqBean implements Parcelable {

    private long roomId;
    private int seatType;

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }


    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public QueueReqBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is long then int, and the Parcel constructor reads in the same order.
        dest.writeLong(this.roomId);
        dest.writeInt(this.seatType);
    }

    protected QueueReqBean(Parcel in) {
        this.roomId = in.readLong();
        this.seatType = in.readInt();
    }

    public static final Creator<QueueReqBean> CREATOR = new Creator<QueueReqBean>() {
        @Override
        public QueueReqBean createFromParcel(Parcel source) {
            return new QueueReqBean(source);
        }

        @Override
        public QueueReqBean[] newArray(int size) {
            return new QueueReqBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
