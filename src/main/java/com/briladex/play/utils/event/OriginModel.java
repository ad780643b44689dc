/*
 * Describes where a room join came from: a room id, a user id, an attach string and a nickname. It
 * can be sent both as an Android Parcelable and through Java serialization.
 */
package com.briladex.play.utils.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OriginModel implements Parcelable, Serializable {

    /**
     * 房间ID
     */
    public long roomId;

    /**
     * this uid
     */
    public long uid;

    public String attach;

    public String nickName;

    public OriginModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them. Changing one
        // without the other scrambles every field after the change.
        dest.writeLong(this.roomId);
        dest.writeLong(this.uid);
        dest.writeString(this.attach);
        dest.writeString(this.nickName);
    }

    protected OriginModel(Parcel in) {
        this.roomId = in.readLong();
        this.uid = in.readLong();
        this.attach = in.readString();
        this.nickName = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances, and arrays of them, from
     * a Parcel.
     */
    public static final Parcelable.Creator<OriginModel> CREATOR = new Parcelable.Creator<OriginModel>() {
        @Override
        public OriginModel createFromParcel(Parcel source) {
            return new OriginModel(source);
        }

        @Override
        public OriginModel[] newArray(int size) {
            return new OriginModel[size];
        }
    };
}
