/*
 * Plain holder for one gift record, parcelable so it can be passed between Android components; all
 * six fields are strings, giftNum included.
 */
package com.briladex.play.chatroom.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class TodayGiftModel implements Parcelable, BaseModel {
    public String giftName;
    public String fromNickName;
    public String giftNum;
    public String toNickName;
    public String giftDate;
    public String giftTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (fromNickName, toNickName, giftName, giftNum, giftDate, giftTime)
        // differs from the field declaration order and is the order the Parcel constructor reads;
        // changing one without the other swaps field values.
        dest.writeString(this.fromNickName);
        dest.writeString(this.toNickName);
        dest.writeString(this.giftName);
        dest.writeString(this.giftNum);
        dest.writeString(this.giftDate);
        dest.writeString(this.giftTime);
    }

    public TodayGiftModel() {
    }

    protected TodayGiftModel(Parcel in) {
        this.fromNickName = in.readString();
        this.toNickName = in.readString();
        this.giftName = in.readString();
        this.giftNum = in.readString();
        this.giftDate = in.readString();
        this.giftTime = in.readString();
    }

    /**
     * Creator required by Parcelable; newArray returns a null-filled array of the given size.
     */
    public static final Parcelable.Creator<TodayGiftModel> CREATOR = new Parcelable.Creator<TodayGiftModel>() {
        @Override
        public TodayGiftModel createFromParcel(Parcel source) {
            return new TodayGiftModel(source);
        }

        @Override
        public TodayGiftModel[] newArray(int size) {
            return new TodayGiftModel[size];
        }
    };
}
