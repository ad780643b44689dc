/*
 * Request body for one game center page, holding the page number and page size on top of
 * BaseReqBean, and Parcelable so it can be passed through a Parcel.
 */
package com.briladex.play.gamecenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class GameCenterReqBean extends BaseReqBean implements Parcelable {

    private int current;

    private int pageSize;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes current then pageSize; the Parcel constructor reads them back in this same order,
        // so a change to one side must be made to the other.
        dest.writeInt(this.current);
        dest.writeInt(this.pageSize);
    }

    public GameCenterReqBean(){
        super();
    }

    protected GameCenterReqBean(Parcel in) {
        this.current = in.readInt();
        this.pageSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<GameCenterReqBean> CREATOR = new Parcelable.Creator<GameCenterReqBean>() {
        @Override
        public GameCenterReqBean createFromParcel(Parcel source) {
            return new GameCenterReqBean(source);
        }

        @Override
        public GameCenterReqBean[] newArray(int size) {
            return new GameCenterReqBean[size];
        }
    };
}
