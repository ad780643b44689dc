/*
 * Parcelable cover entry with an id, a system-default flag, an add-tile flag and an image URL.
 * CoverList appends one with isAdd set to serve as the add-cover tile.
 */
package com.briladex.play.chatroom.cover;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class CoverImageModel implements Parcelable, BaseModel {

    public int id;
    public boolean defaultImg;
    public boolean isAdd;
    public String url;

    public CoverImageModel() {

    }

    //==============Parcelable=======================
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CoverImageModel> CREATOR = new Creator<CoverImageModel>() {

        @Override
        public CoverImageModel createFromParcel(Parcel in) {
            return new CoverImageModel(in);
        }

        @Override
        public CoverImageModel[] newArray(int size) {
            return new CoverImageModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reading order in CoverImageModel(Parcel). Booleans
        // travel as one byte each, 1 or 0, and any non-zero byte reads back as true.
        dest.writeInt(this.id);
        dest.writeByte(this.defaultImg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
    }

    protected CoverImageModel(Parcel in) {
        this.id = in.readInt();
        this.defaultImg = in.readByte() != 0;
        this.isAdd = in.readByte() != 0;
        this.url = in.readString();
    }

}
