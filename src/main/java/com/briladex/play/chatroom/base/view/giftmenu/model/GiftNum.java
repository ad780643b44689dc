/*
 * Pairs a display name with a gift count. It is Parcelable, and equality and hashing use both
 * fields.
 */
package com.briladex.play.chatroom.base.view.giftmenu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class GiftNum implements Parcelable, BaseModel {
    public String name;
    public int count;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftNum giftNum = (GiftNum) o;

        if (count != giftNum.count) return false;
        // A null name equals only another null name, so two entries with no name and the same
        // count are equal.
        return name != null ? name.equals(giftNum.name) : giftNum.name == null;

    }

    @Override
    public int hashCode() {
        // A null name contributes 0 to the hash, which keeps the hash consistent with equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + count;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading constructor below must read fields in this same order: name, then count.
        dest.writeString(this.name);
        dest.writeInt(this.count);
    }

    public GiftNum() {
    }

    protected GiftNum(Parcel in) {
        this.name = in.readString();
        this.count = in.readInt();
    }

    public static final Creator<GiftNum> CREATOR = new Creator<GiftNum>() {
        @Override
        public GiftNum createFromParcel(Parcel source) {
            return new GiftNum(source);
        }

        @Override
        public GiftNum[] newArray(int size) {
            return new GiftNum[size];
        }
    };
}
