/*
 * Parcelable holder for a chat room's settings, delivered inside
 * RoomSettingService.RoomSettingEntity. Its fields are public and read and written directly.
 * writeToParcel writes six strings and then two ints, and the Parcel constructor reads them back
 * in that same order. Adding or reordering a field means changing both methods together; otherwise
 * every later value is read into the wrong field.
 */
package com.briladex.play.chatroom.roomsetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class RoomSettingModel implements Parcelable, BaseModel {

    public String roomName;
    public String roomPwd;
    public String notice;
    public String welcoming;
    public String coverUrl;
    public String backgroundUrl;
    public int onlineNum;
    public int closeDoor;

    public RoomSettingModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in RoomSettingModel(Parcel); a mismatch shifts every
        // later field.
        dest.writeString(this.roomName);
        dest.writeString(this.roomPwd);
        dest.writeString(this.notice);
        dest.writeString(this.welcoming);
        dest.writeString(this.coverUrl);
        dest.writeString(this.backgroundUrl);
        dest.writeInt(this.onlineNum);
        dest.writeInt(this.closeDoor);
    }

    protected RoomSettingModel(Parcel in) {
        this.roomName = in.readString();
        this.roomPwd = in.readString();
        this.notice = in.readString();
        this.welcoming = in.readString();
        this.coverUrl = in.readString();
        this.backgroundUrl = in.readString();
        this.onlineNum = in.readInt();
        this.closeDoor = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel, through the protected
     * constructor.
     */
    public static final Creator<RoomSettingModel> CREATOR = new Creator<RoomSettingModel>() {
        @Override
        public RoomSettingModel createFromParcel(Parcel source) {
            return new RoomSettingModel(source);
        }

        @Override
        public RoomSettingModel[] newArray(int size) {
            return new RoomSettingModel[size];
        }
    };
}
