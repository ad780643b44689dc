/*
 * Parcelable record of one queue entry: a seat type, the entry's queue index and a user id.
 * writeToParcel and the Parcel constructor must use the same field order (int, int, long), or
 * restored values shift into the wrong fields.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class ApplySeatModel implements Parcelable, BaseModel {

    public int seatType;
    public int queueIndex;//队列序号
    public long uid;

    public ApplySeatModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.seatType);
        dest.writeInt(this.queueIndex);
        dest.writeLong(this.uid);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; CREATOR calls this when
     * unparcelling.
     */
    protected ApplySeatModel(Parcel in) {
        this.seatType = in.readInt();
        this.queueIndex = in.readInt();
        this.uid = in.readLong();
    }

    public static final Creator<ApplySeatModel> CREATOR = new Creator<ApplySeatModel>() {
        @Override
        public ApplySeatModel createFromParcel(Parcel source) {
            return new ApplySeatModel(source);
        }

        @Override
        public ApplySeatModel[] newArray(int size) {
            return new ApplySeatModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
