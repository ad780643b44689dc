/*
 * Request body for the up-host list, carrying roomId on top of the base bean, which supplies
 * setters such as setChannelId.
 */
package com.briladex.play.chatroom.base.view.uphost;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class UpHostReqBean extends BaseReqBean implements Parcelable {

    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only roomId goes into the parcel. Base fields such as the channel id are not written, so
        // a parcel round trip keeps only roomId, and the reading constructor must stay in step
        // with this one write.
        dest.writeLong(this.roomId);
    }

    public UpHostReqBean() {
    }

    protected UpHostReqBean(Parcel in) {
        this.roomId = in.readLong();
    }

    public static final Parcelable.Creator<UpHostReqBean> CREATOR = new Parcelable.Creator<UpHostReqBean>() {
        @Override
        public UpHostReqBean createFromParcel(Parcel source) {
            return new UpHostReqBean(source);
        }

        @Override
        public UpHostReqBean[] newArray(int size) {
            return new UpHostReqBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
