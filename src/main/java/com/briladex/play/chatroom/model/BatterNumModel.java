/*
 * Holds one user's hit count with their uid and nickname, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, hitNum, then uid, then nickName; CREATOR builds instances through that
 * constructor.
 */
package com.briladex.play.chatroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class BatterNumModel implements Parcelable,BaseModel {

    public int hitNum;
    public long uid;
    public String nickName;

    public int getHitNum() {
        return hitNum;
    }

    public void setHitNum(int hitNum) {
        this.hitNum = hitNum;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public BatterNumModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BatterNumModel that = (BatterNumModel) o;
        return uid == that.uid;
    }

    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hitNum);
        dest.writeLong(this.uid);
        dest.writeString(this.nickName);
    }

    protected BatterNumModel(Parcel in) {
        this.hitNum = in.readInt();
        this.uid = in.readLong();
        this.nickName = in.readString();
    }

    public static final Creator<BatterNumModel> CREATOR = new Creator<BatterNumModel>() {
        @Override
        public BatterNumModel createFromParcel(Parcel source) {
            return new BatterNumModel(source);
        }

        @Override
        public BatterNumModel[] newArray(int size) {
            return new BatterNumModel[size];
        }
    };
}
