/*
 * Parcelable holder for the cover list response: two selection flags, the URL in use, and the list
 * of cover images. writeToParcel and the Parcel constructor must handle fields in the same order
 * (isSelect, isDefault, content, curUrl), or values are read into the wrong fields.
 */
package com.briladex.play.chatroom.cover;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

public class CoverModel implements Parcelable ,BaseModel {
    public boolean isSelect;//房间选择封面
    public boolean isDefault;

    public String curUrl;

    public ArrayList<CoverImageModel> content;

    public CoverModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeList(this.content);
        dest.writeString(this.curUrl);
    }

    protected CoverModel(Parcel in) {
        this.isSelect = in.readByte() != 0;
        this.isDefault = in.readByte() != 0;
        // The CoverImageModel class loader is passed so the list elements can be rebuilt from the
        // parcel.
        this.content = in.readArrayList(CoverImageModel.class.getClassLoader());
        this.curUrl = in.readString();
    }

    public static final Parcelable.Creator<CoverModel> CREATOR = new Parcelable.Creator<CoverModel>() {
        @Override
        public CoverModel createFromParcel(Parcel source) {
            return new CoverModel(source);
        }

        @Override
        public CoverModel[] newArray(int size) {
            return new CoverModel[size];
        }
    };
}
