/*
 * Describes one room background image: its server id, its url, whether it is a built-in image
 * (defaultImg), and whether it is the placeholder tile that starts picking an image (isAdd). It
 * can travel in a Parcel. writeToParcel and the Parcel constructor must keep the same field order,
 * or fields would be read into the wrong members.
 */
package com.briladex.play.chatroom.background;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

/**
 * class description：背景数据
 */
public class BackImageModel implements Parcelable , BaseModel {
    public int
            id;
    public boolean
            defaultImg
            ,isAdd;
    public String
            url;

    public BackImageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Each boolean is written as one byte, 1 or 0. On reading, any non-zero byte counts as
        // true.
        dest.writeByte(this.defaultImg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
    }

    protected BackImageModel(Parcel in) {
        this.id = in.readInt();
        this.defaultImg = in.readByte() != 0;
        this.isAdd = in.readByte() != 0;
        this.url = in.readString();
    }

    public static final Parcelable.Creator<BackImageModel> CREATOR = new Parcelable.Creator<BackImageModel>() {
        @Override
        public BackImageModel createFromParcel(Parcel source) {
            return new BackImageModel(source);
        }

        @Override
        public BackImageModel[] newArray(int size) {
            return new BackImageModel[size];
        }
    };
}
