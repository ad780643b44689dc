/*
 * Parcelable payload of ApplySeatEntity: a seat type and the list of ApplySeatModel entries for
 * it. The parcel layout is the int seat type followed by a typed list, and the constructor reads
 * them back in that same order.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

public class ApplySeatQueue implements Parcelable, BaseModel {

    public int seatType;
    public ArrayList<ApplySeatModel> seatQueue;

    public ApplySeatQueue() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.seatType);
        dest.writeTypedList(this.seatQueue);
    }

    protected ApplySeatQueue(Parcel in) {
        this.seatType = in.readInt();
        // Pairs with writeTypedList; each element is rebuilt through ApplySeatModel.CREATOR, so
        // that class's parcel layout must stay in step.
        this.seatQueue = in.createTypedArrayList(ApplySeatModel.CREATOR);
    }

    public static final Creator<ApplySeatQueue> CREATOR = new Creator<ApplySeatQueue>() {
        @Override
        public ApplySeatQueue createFromParcel(Parcel source) {
            return new ApplySeatQueue(source);
        }

        @Override
        public ApplySeatQueue[] newArray(int size) {
            return new ApplySeatQueue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
