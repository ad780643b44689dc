/*
 * Carries the room id for the announcement request. The channel id is set through BaseReqBean
 * before the bean is encoded.
 */
package com.briladex.play.chatroom.base.view.ann;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class AnnReqBean extends BaseReqBean implements Parcelable {


    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only roomId is written here and read back by the Parcel constructor, so values held in
        // BaseReqBean, such as the channel id, do not come through a Parcel round trip.
        dest.writeLong(this.roomId);
    }

    public AnnReqBean() {
    }

    protected AnnReqBean(Parcel in) {
        this.roomId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnnReqBean> CREATOR = new Creator<AnnReqBean>() {

        @Override
        public AnnReqBean createFromParcel(Parcel source) {
            return new AnnReqBean(source);
        }

        @Override
        public AnnReqBean[] newArray(int size) {
            return new AnnReqBean[size];
        }
    };
}
