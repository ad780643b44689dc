/*
 * Holds a room announcement's notice text and makes it passable through an Android Parcel. It is
 * the data payload of AnnRespBean and is shown by AnnDialog.
 */
package com.briladex.play.chatroom.base.view.ann;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class Ann implements Parcelable, BaseModel {

    public String notice;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notice);
    }

    public Ann() {
    }

    /**
     * Reads back the one string that writeToParcel writes, in the same order.
     */
    protected Ann(Parcel in) {
        this.notice = in.readString();
    }

    public static final Parcelable.Creator<Ann> CREATOR = new Parcelable.Creator<Ann>() {

        @Override
        public Ann createFromParcel(Parcel source) {
            return new Ann(source);
        }

        @Override
        public Ann[] newArray(int size) {
            return new Ann[size];
        }
    };
}
