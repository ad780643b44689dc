/*
 * Request body for sending a gift, holding sender and receiver ids, gift id and count, type, coin
 * type and a car flag, and able to travel in an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (type, fuid, tuid, giftId, giftNum,
 * coinType, car), or values land in the wrong fields. MsgGiftPresenter fills it through the
 * setters and encodes it into the request.
 */
package com.briladex.play.chatroom.view.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class MsgGiftGivingReqBean extends BaseReqBean implements Parcelable {

    private int type;
    private long fuid;
    private long tuid;
    private long giftId;
    private int giftNum;
    private int coinType;
    private boolean car;

    public long getTuid() {
        return tuid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFuid() {
        return fuid;
    }

    public void setFuid(long fuid) {
        this.fuid = fuid;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public boolean isCar() {
        return car;
    }

    public void setCar(boolean car) {
        this.car = car;
    }

    public MsgGiftGivingReqBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.fuid);
        dest.writeLong(this.tuid);
        dest.writeLong(this.giftId);
        dest.writeInt(this.giftNum);
        dest.writeInt(this.coinType);
        // The flag goes out as an int, 1 for true and 0 for false.
        dest.writeInt(this.car ? 1 : 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes; car comes back true only when the stored
     * int is 1.
     */
    protected MsgGiftGivingReqBean(Parcel in) {
        this.type = in.readInt();
        this.fuid = in.readLong();
        this.tuid = in.readLong();
        this.giftId = in.readLong();
        this.giftNum = in.readInt();
        this.coinType = in.readInt();
        this.car = in.readInt() == 1;
    }

    /**
     * Required by Parcelable so the framework can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MsgGiftGivingReqBean> CREATOR = new Creator<MsgGiftGivingReqBean>() {
        @Override
        public MsgGiftGivingReqBean createFromParcel(Parcel source) {
            return new MsgGiftGivingReqBean(source);
        }

        @Override
        public MsgGiftGivingReqBean[] newArray(int size) {
            return new MsgGiftGivingReqBean[size];
        }
    };
}
