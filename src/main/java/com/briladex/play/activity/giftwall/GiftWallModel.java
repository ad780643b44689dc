/*
 * One gift wall entry as received from the server and carried in Android Parcels: gift id,
 * received count, status, name and icon URL. The lists display entries with status 1, and a
 * giftNum of 0 marks a gift not yet received.
 */
package com.briladex.play.activity.giftwall;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class GiftWallModel implements Parcelable, BaseModel {

    public long giftId;
    public long giftNum;
    public int status;
    public String giftName;
    public String giftIcon;

    public static final Creator<GiftWallModel> CREATOR = new Creator<GiftWallModel>() {

        @Override
        public GiftWallModel createFromParcel(Parcel source) {
            return new GiftWallModel(source);
        }

        @Override
        public GiftWallModel[] newArray(int size) {
            return new GiftWallModel[size];
        }
    };

    public GiftWallModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this write order must match the Parcel
        // constructor field by field.
        dest.writeLong(this.giftId);
        dest.writeLong(this.giftNum);
        dest.writeInt(this.status);
        dest.writeString(this.giftName);
        dest.writeString(this.giftIcon);
    }

    protected GiftWallModel(Parcel in) {
        // Reads in the same order writeToParcel wrote; any change to one side must be made to the
        // other.
        this.giftId = in.readLong();
        this.giftNum = in.readLong();
        this.status = in.readInt();
        this.giftName = in.readString();
        this.giftIcon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
