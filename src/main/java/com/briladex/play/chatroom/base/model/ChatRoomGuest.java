/*
 * Describes one mic seat and the user on it, with seat kind, queue position, worth, title, frame
 * and gender. Instances compare by seat and user data and can travel through a Parcel. The writer
 * and the protected Parcel constructor must list fields in the same order.
 */
package com.briladex.play.chatroom.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

import java.util.Objects;

/**
 * 麦上位置人员对象
 */

public class ChatRoomGuest implements Parcelable, BaseModel{

    public static final int MALE = 1;//男
    public static final int FEMALE = 2;//女

    public int index;//麦序
    public int seatStatus;//上麦状态
    public int seatType;//麦位类型，1 房主麦，2固定麦，3浮动麦，4等待麦
    public int queueIndex;//等待队列麦位
    public ChatRoomUser user;//用户信息
    public double worthValue;//个人价值
    public String titleTag;   // 称号
    public String seatFrame;  // 麦位框
    public int gender;        // 用户性别

    public ChatRoomGuest() {
    }

    /**
     * titleTag and seatFrame are left out, so two guests that differ only in title or frame count
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatRoomGuest that = (ChatRoomGuest) o;

        if (index != that.index) return false;
        if (seatStatus != that.seatStatus) return false;
        if (seatType != that.seatType) return false;
        if (queueIndex != that.queueIndex) return false;
        if (gender != that.gender) return false;
        // Double.compare is used instead of == so that NaN values match each other and 0.0 and
        // -0.0 are told apart. This keeps equals in step with doubleToLongBits in hashCode.
        if (Double.compare(that.worthValue, worthValue) != 0) return false;
        return Objects.equals(user, that.user);

    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal guests always share a hash.
        int result = index;
        result = 31 * result + seatStatus;
        result = 31 * result + seatType;
        result = 31 * result + queueIndex;
        result = 31 * result + gender;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        long temp = Double.doubleToLongBits(worthValue);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.seatStatus);
        dest.writeInt(this.seatType);
        dest.writeInt(this.queueIndex);
        // The user is written with its class name, so the reader must pass ChatRoomUser's class
        // loader. A null user is written and read back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeDouble(this.worthValue);
        dest.writeString(this.titleTag);
        dest.writeString(this.seatFrame);
        dest.writeInt(this.gender);
    }

    protected ChatRoomGuest(Parcel in) {
        this.index = in.readInt();
        this.seatStatus = in.readInt();
        this.seatType = in.readInt();
        this.queueIndex = in.readInt();
        this.user = in.readParcelable(ChatRoomUser.class.getClassLoader());
        this.worthValue = in.readDouble();
        this.titleTag = in.readString();
        this.seatFrame = in.readString();
        this.gender = in.readInt();
    }

    public static final Creator<ChatRoomGuest> CREATOR = new Creator<ChatRoomGuest>() {
        @Override
        public ChatRoomGuest createFromParcel(Parcel source) {
            return new ChatRoomGuest(source);
        }

        @Override
        public ChatRoomGuest[] newArray(int size) {
            return new ChatRoomGuest[size];
        }
    };

}
