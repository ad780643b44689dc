/*
 * Request body for one ranking page: the page number and page size on top of BaseReqBean, made
 * Parcelable so it can travel through a Parcel.
 */
package com.briladex.play.gamecenter.ranking;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class GameCenterRankingReqBean extends BaseReqBean implements Parcelable {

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
        // The Parcel constructor reads these two ints back in this same order; reordering one side
        // without the other swaps the values.
        dest.writeInt(this.current);
        dest.writeInt(this.pageSize);
    }

    public GameCenterRankingReqBean(){
        super();
    }

    protected GameCenterRankingReqBean(Parcel in) {
        this.current = in.readInt();
        this.pageSize = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Static creator that Parcelable requires to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<GameCenterRankingReqBean> CREATOR = new Parcelable.Creator<GameCenterRankingReqBean>() {
        @Override
        public GameCenterRankingReqBean createFromParcel(Parcel source) {
            return new GameCenterRankingReqBean(source);
        }

        @Override
        public GameCenterRankingReqBean[] newArray(int size) {
            return new GameCenterRankingReqBean[size];
        }
    };
}
