/*
 * Holds one free-gift offer returned by the server and flattens it into an Android Parcel and
 * back. writeToParcel and the Parcel constructor walk the same thirteen fields in the same order.
 * Any new field must go into both at the same position, or every field after it is read from the
 * wrong slot.
 */
package com.briladex.play.chatroom.base.view.giftfree;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class GiftFreeModel implements Parcelable, BaseModel {
    public long itemId;
    public long level;
    /**
     * Countdown length in seconds; GiftFreeTimer multiplies it by 1000 to get the milliseconds it
     * counts down.
     */
    public long timeout;
    public String icon; //图标素材地址
    public String name; //名称
    public int num; //数量
    public String subIcon; //副标题图标素材地址
    public String describe; //描述信息
    public String action; //点击事件
    public String subName; //副标题名称
    public String btnTitle; //按钮名称
    public boolean lock; //赠送列表显示
    public String suffix;//后缀（例如：次/天）


    public GiftFreeModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(itemId);
        dest.writeLong(level);
        dest.writeLong(timeout);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeInt(num);
        dest.writeString(subIcon);
        dest.writeString(describe);
        dest.writeString(action);
        dest.writeString(subName);
        dest.writeString(btnTitle);
        // lock travels as a single byte, 1 for true and 0 for false, and the reader turns any
        // non-zero byte back into true.
        dest.writeByte((byte)(lock ? 1 : 0));
        dest.writeString(suffix);
    }


    protected GiftFreeModel(Parcel in) {
        itemId = in.readLong();
        level = in.readLong();
        timeout = in.readLong();
        icon = in.readString();
        name = in.readString();
        num = in.readInt();
        subIcon = in.readString();
        describe = in.readString();
        action = in.readString();
        subName = in.readString();
        btnTitle = in.readString();
        lock = in.readByte()!=0;
        suffix = in.readString();
    }


    /**
     * createFromParcel and newArray only forward to the typed helpers, so the read order is
     * defined solely by the protected constructor.
     */
    public static final Creator<GiftFreeModel> CREATOR = new Creator() {
        public GiftFreeModel createModel(Parcel in) {
            return new GiftFreeModel(in);
        }


        public GiftFreeModel[] createModelArray(int size) {
            return new GiftFreeModel[size];
        }


        @Override
        public Object createFromParcel(Parcel source) {
            return this.createModel(source);
        }


        @Override
        public Object[] newArray(int size) {
            return this.createModelArray(size);
        }
    };
}
