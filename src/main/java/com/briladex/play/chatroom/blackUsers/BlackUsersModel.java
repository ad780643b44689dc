/*
 * Parcelable record of one blacklisted user: id, nickname, avatar URL, head frame and VIP level.
 */
package com.briladex.play.chatroom.blackUsers;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class BlackUsersModel implements Parcelable, BaseModel {
    public long uid;
    public String nickname;
    public String avatarUrl;
    public String headFrame; // 头像框
    public int vipLevel; // vip等级

    public BlackUsersModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.headFrame);
        dest.writeInt(this.vipLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected BlackUsersModel(Parcel in) {
        this.uid = in.readLong();
        this.nickname = in.readString();
        this.avatarUrl = in.readString();
        this.headFrame = in.readString();
        this.vipLevel = in.readInt();
    }

    /**
     * Rebuilds instances from a parcel through the protected constructor and creates typed arrays
     * for the platform.
     */
    public static final Parcelable.Creator<BlackUsersModel> CREATOR = new Parcelable.Creator<BlackUsersModel>() {
        @Override
        public BlackUsersModel createFromParcel(Parcel source) {
            return new BlackUsersModel(source);
        }

        @Override
        public BlackUsersModel[] newArray(int size) {
            return new BlackUsersModel[size];
        }
    };
}
