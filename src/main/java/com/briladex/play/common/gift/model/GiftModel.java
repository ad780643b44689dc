/*
 * Gift data passed between Android components as a Parcelable, with public fields for the gift,
 * its recipient, price, count, button text and free-gift flags. Identity is the pair giftId and
 * fuid, so the same gift sent to different recipients counts as distinct. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.briladex.play.common.gift.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class GiftModel implements Parcelable, BaseModel {

    public long giftId;     // 礼物ID
    public long fuid;       // 被赠送人Id
    public String giftName; // 礼物名称
    public String giftIcon; // 礼物图片资源
    public int count;       // 礼物数量
    public boolean useBackpack; // 是否是背包的礼物
    public long giftPrice;  // 礼物价格
    public String action;   // 使用的自定义功能接口
    public String subName;  // 使用后按钮的名称
    public String subIcon;  // 使用后按钮的icon
    public String btnTitle; // 按钮外显的标题
    public String describe; // 使用的描述
    public long timeout; //超时时间
    public String suffix;
    public String bg;
    public boolean isFreeGift; //判断是否是赠送礼物
    public int classify;
    public long level;
    public long freelevel;
    public boolean lock;


    public GiftModel() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftModel gift = (GiftModel) o;

        // Only giftId and fuid decide equality; count, price and every other field are ignored, so
        // two models that differ only in count are equal.
        if (giftId != gift.giftId) return false;
        return fuid == gift.fuid;

    }

    @Override
    public int hashCode() {
        // Combines the folded giftId and fuid with the usual multiplier of 31, matching equals;
        // for example giftId 5 and fuid 7 give 31 * 5 + 7 = 162.
        int result = (int) (giftId ^ (giftId >>> 32));
        result = 31 * result + (int) (fuid ^ (fuid >>> 32));
        return result;
    }

    /**
     * Factory that Android uses to rebuild instances and arrays; createFromParcel defers to the
     * protected Parcel constructor.
     */
    public static final Creator<GiftModel> CREATOR = new Creator<GiftModel>() {
        @Override
        public GiftModel createFromParcel(Parcel source) {
            return new GiftModel(source);
        }

        @Override
        public GiftModel[] newArray(int size) {
            return new GiftModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Only primitives and strings are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the Parcel layout. The Parcel constructor reads the fields back in
        // exactly this sequence, so adding, removing or moving one field needs the same change
        // there, or every later value is read out of place.
        dest.writeLong(this.giftId);
        dest.writeLong(this.fuid);
        dest.writeString(this.giftName);
        dest.writeString(this.subIcon);
        dest.writeString(this.describe);
        dest.writeString(this.action);
        dest.writeString(this.subName);
        dest.writeString(this.btnTitle);
        dest.writeString(this.bg);
        dest.writeInt(this.classify);
        dest.writeString(this.suffix);
        // Booleans are written as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
        dest.writeLong(this.giftPrice);
        dest.writeString(this.giftIcon);
        dest.writeInt(this.count);
        dest.writeByte(this.useBackpack ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timeout);
        dest.writeLong(this.level);
        dest.writeLong(this.freelevel);
        dest.writeByte(this.isFreeGift ? (byte) 1 : (byte) 0);
    }


    /**
     * Mirrors writeToParcel field for field; any nonzero byte reads back as true.
     */
    protected GiftModel(Parcel in) {
        this.giftId = in.readLong();
        this.fuid = in.readLong();
        this.giftName = in.readString();
        this.subIcon = in.readString();
        this.describe = in.readString();
        this.action = in.readString();
        this.subName = in.readString();
        this.btnTitle = in.readString();
        this.bg = in.readString();
        this.classify = in.readInt();
        this.suffix = in.readString();
        this.lock = in.readByte() != 0;
        this.giftPrice = in.readLong();
        this.giftIcon = in.readString();
        this.count = in.readInt();
        this.useBackpack = in.readByte() != 0;
        this.timeout = in.readLong();
        this.level = in.readLong();
        this.freelevel = in.readLong();
        this.isFreeGift = in.readByte() != 0;
    }

}
