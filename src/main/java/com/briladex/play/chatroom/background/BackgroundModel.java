/*
 * Parcelable holder for a room's background list, passed between components through a Parcel. It
 * carries two flags, the current URL and the list of BackImageModel items.
 */
package com.briladex.play.chatroom.background;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

/**
 * 房间背景图片列表模型
 */

public class BackgroundModel implements Parcelable,BaseModel {

    public boolean isSelect;
    public boolean isDefault;
    public String curUrl;

    public ArrayList<BackImageModel> content;

    public BackgroundModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as single bytes, one for true and zero for false. The Parcel constructor
        // reads the fields in this same order, so both must change together.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeList(this.content);
        dest.writeString(this.curUrl);
    }

    protected BackgroundModel(Parcel in) {
        this.isSelect = in.readByte() != 0;
        this.isDefault = in.readByte() != 0;
        // List elements are read back with this class's class loader, which must be able to load
        // the element types.
        this.content = in.readArrayList(BackgroundModel.class.getClassLoader());
        this.curUrl = in.readString();
    }

    public static final Parcelable.Creator<BackgroundModel> CREATOR = new Parcelable.Creator<BackgroundModel>() {
        @Override
        public BackgroundModel createFromParcel(Parcel source) {
            return new BackgroundModel(source);
        }

        @Override
        public BackgroundModel[] newArray(int size) {
            return new BackgroundModel[size];
        }
    };
}
