/*
 * Describes one backpack item, and GiftMenuService returns lists of them. The model is Parcelable,
 * so it can be passed between Android components, and toGiftModel converts it into the GiftModel
 * used for sending gifts. Two items are the same when both itemId and userItemId match.
 */
package com.briladex.play.chatroom.base.view.giftmenu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.model.BaseModel;

public class BackPackModel implements Parcelable, BaseModel {
    public long endTime;
    public long goldPrice;
    public String icon;
    public int itemCount;
    public long itemId;
    public int itemType;
    public String name;
    public long userItemId;
    public long level;
    public String describe;
    public String action;
    public String subName;
    public String btnTitle;//按钮名称
    public String subIcon;
    public boolean lock;
    public String bg;
    public String suffix;//后缀

    /**
     * Copies the shared fields, sets useBackpack to true, and stores userItemId in fuid. endTime,
     * itemType, level and bg are not carried into the GiftModel.
     */
    public GiftModel toGiftModel() {
        GiftModel model = new GiftModel();
        model.giftId = this.itemId;
        model.giftName = this.name;
        model.giftPrice = goldPrice;
        model.giftIcon = icon;
        model.count = itemCount;
        model.useBackpack = true;
        model.fuid = this.userItemId;
        model.subIcon = subIcon;
        model.describe = describe;
        model.action = action;
        model.subName = subName;
        model.btnTitle = btnTitle;
        model.suffix = suffix;
        model.lock = lock;
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BackPackModel that = (BackPackModel) o;

        if (itemId != that.itemId) return false;
        return userItemId == that.userItemId;

    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of each long into an int. It uses the same two ids as
        // equals, so equal items hash alike.
        int result = (int) (itemId ^ (itemId >>> 32));
        result = 31 * result + (int) (userItemId ^ (userItemId >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. A new field
        // has to be added in both places at the same position.
        dest.writeLong(this.endTime);
        dest.writeLong(this.goldPrice);
        dest.writeString(this.icon);
        dest.writeInt(this.itemCount);
        dest.writeLong(this.itemId);
        dest.writeInt(this.itemType);
        dest.writeString(this.name);
        dest.writeLong(this.userItemId);
        dest.writeLong(this.level);
        dest.writeString(this.describe);
        dest.writeString(this.action);
        dest.writeString(this.subName);
        dest.writeString(this.btnTitle);
        dest.writeString(this.subIcon);
        // lock is written as a byte, 1 for true and 0 for false.
        dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
        dest.writeString(this.bg);
        dest.writeString(this.suffix);
    }

    public BackPackModel() {
    }

    protected BackPackModel(Parcel in) {
        this.endTime = in.readLong();
        this.goldPrice = in.readLong();
        this.icon = in.readString();
        this.itemCount = in.readInt();
        this.itemId = in.readLong();
        this.itemType = in.readInt();
        this.name = in.readString();
        this.userItemId = in.readLong();
        this.level = in.readLong();
        this.describe = in.readString();
        this.action = in.readString();
        this.subName = in.readString();
        this.btnTitle = in.readString();
        this.subIcon = in.readString();
        // Any nonzero byte reads back as true.
        this.lock = in.readByte() != 0;
        this.bg = in.readString();
        this.suffix = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<BackPackModel> CREATOR = new Creator<BackPackModel>() {
        @Override
        public BackPackModel createFromParcel(Parcel source) {
            return new BackPackModel(source);
        }

        @Override
        public BackPackModel[] newArray(int size) {
            return new BackPackModel[size];
        }
    };
}
