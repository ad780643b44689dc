/*
 * Carries one combo-gift event shown with a rolling counter. It holds the counter model, the
 * sender's uid, nickname and avatar, the gift, the room, the sender's identity and the combo
 * background style. It compares by content, leaving out hitBgType. It is passed through a Parcel
 * in a fixed field order shared by the writer and the protected constructor.
 */
package com.briladex.play.chatroom.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.model.BaseModel;

/**
 * 礼物连击滚动数字的容器
 */

public class GiftHitNumModel implements Parcelable,BaseModel{

    public BatterNumModel   numModel;
    public long     fuid;
    public GiftModel giftModel;
    public String   fnickName;
    public String   avatarUrl;
    public long     roomId;
    public int      identity;//1、2的时候kick就用禁言
    public int      hitBgType;//连击的背景样式，0--系统用户，1--大于100，且非管理或者房主，2--大于100，且为管理或者房主

    public GiftHitNumModel() {

    }

    /**
     * True only for identity 1 or 2. Identity 0, 3 or any other value gives false.
     */
    public boolean isKickUser() {
        return identity==1 || identity == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftHitNumModel that = (GiftHitNumModel) o;

        if (fuid != that.fuid) return false;
        if (roomId != that.roomId) return false;
        if (identity != that.identity) return false;
        // numModel and giftModel are compared with their own equals, so their equality rules
        // decide this result.
        if (numModel != null ? !numModel.equals(that.numModel) : that.numModel != null) return false;
        if (giftModel != null ? !giftModel.equals(that.giftModel) : that.giftModel != null) return false;
        if (fnickName != null ? !fnickName.equals(that.fnickName) : that.fnickName != null) return false;
        return avatarUrl != null ? avatarUrl.equals(that.avatarUrl) : that.avatarUrl == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, in declaration order, starting from 0 when
        // numModel is null. hitBgType is left out, as in equals.
        int result = numModel != null ? numModel.hashCode() : 0;
        result = 31 * result + (int) (fuid ^ (fuid >>> 32));
        result = 31 * result + (giftModel != null ? giftModel.hashCode() : 0);
        result = 31 * result + (fnickName != null ? fnickName.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + identity;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The counter model and the gift are written with their class names, which is why the
        // reader passes the class loaders of BatterNumModel and GiftModel.
        dest.writeParcelable(this.numModel, flags);
        dest.writeLong(this.fuid);
        dest.writeParcelable(this.giftModel, flags);
        dest.writeString(this.fnickName);
        dest.writeString(this.avatarUrl);
        dest.writeLong(this.roomId);
        dest.writeInt(this.identity);
        // hitBgType is written last and read last, so a new field must go at the same position in
        // both methods.
        dest.writeInt(this.hitBgType);
    }

    protected GiftHitNumModel(Parcel in) {
        this.numModel = in.readParcelable(BatterNumModel.class.getClassLoader());
        this.fuid = in.readLong();
        this.giftModel = in.readParcelable(GiftModel.class.getClassLoader());
        this.fnickName = in.readString();
        this.avatarUrl = in.readString();
        this.roomId = in.readLong();
        this.identity = in.readInt();
        this.hitBgType = in.readInt();
    }

    public static final Creator<GiftHitNumModel> CREATOR = new Creator<GiftHitNumModel>() {
        @Override
        public GiftHitNumModel createFromParcel(Parcel source) {
            return new GiftHitNumModel(source);
        }

        @Override
        public GiftHitNumModel[] newArray(int size) {
            return new GiftHitNumModel[size];
        }
    };
}
