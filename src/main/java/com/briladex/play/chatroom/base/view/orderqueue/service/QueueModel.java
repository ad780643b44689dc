/*
 * Parcelable payload of OwnQueueEntity, also passed to QueueUpdateListener: a list of ChatRoomUser
 * entries and a queue index. The parcel holds the typed user list first, then the int index, and
 * the constructor must mirror that order.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

public class QueueModel implements Parcelable , BaseModel {

    public ArrayList<ChatRoomUser> seatQueues;
    public int queueIndex;//队列序号


    public QueueModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.seatQueues);
        dest.writeInt(this.queueIndex);
    }

    protected QueueModel(Parcel in) {
        // Rebuilds each user through ChatRoomUser.CREATOR; a null list written by writeTypedList
        // comes back as null rather than empty.
        this.seatQueues = in.createTypedArrayList(ChatRoomUser.CREATOR);
        this.queueIndex = in.readInt();
    }

    public static final Creator<QueueModel> CREATOR = new Creator<QueueModel>() {
        @Override
        public QueueModel createFromParcel(Parcel source) {
            return new QueueModel(source);
        }

        @Override
        public QueueModel[] newArray(int size) {
            return new QueueModel[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
}
