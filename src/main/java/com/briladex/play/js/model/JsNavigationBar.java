/*
 * Carries a web page's navigation bar settings (share info, display flags, colors and a jump
 * option) and moves them across Android components by flattening them into a Parcel. writeToParcel
 * writes each field in a fixed order and the Parcel constructor reads them back in that same
 * order, so adding or reordering a field means changing both together.
 */
package com.briladex.play.js.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class JsNavigationBar implements Parcelable, BaseModel {

    public JsShareModel shareInfo;
    public boolean navigationBarEnableShow;
    public boolean navigationBarScroll;
    public boolean navigationBarFull;
    public boolean navigationBarShareShow;
    public boolean navigationBarRefreshShow;
    public String navigationBarStartColor;
    public String navigationBarEndColor;
    public String navigationBarTextColor;
    public int finishWhenJump;


    public JsNavigationBar() {
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.shareInfo, flags);
        // Each boolean is stored as one byte, 1 for true and 0 for false, because these fields are
        // written with writeByte.
        dest.writeByte(this.navigationBarEnableShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.navigationBarScroll ? (byte) 1 : (byte) 0);
        dest.writeByte(this.navigationBarFull ? (byte) 1 : (byte)0);
        dest.writeByte(this.navigationBarShareShow ? (byte) 1 : (byte)0);
        dest.writeByte(this.navigationBarRefreshShow ? (byte) 1 : (byte)0);
        dest.writeString(this.navigationBarStartColor);
        dest.writeString(this.navigationBarEndColor);
        dest.writeString(this.navigationBarTextColor);
        dest.writeInt(this.finishWhenJump);
    }

    protected JsNavigationBar(Parcel in) {
        // The nested share model needs its own class loader to be rebuilt from the Parcel.
        this.shareInfo = in.readParcelable(JsShareModel.class.getClassLoader());
        // Any nonzero byte reads back as true, so the stored 1 becomes true and 0 becomes false.
        this.navigationBarEnableShow = in.readByte() != 0;
        this.navigationBarScroll = in.readByte() != 0;
        this.navigationBarFull = in.readByte() != 0;
        this.navigationBarShareShow = in.readByte() != 0;
        this.navigationBarRefreshShow = in.readByte() != 0;
        this.navigationBarStartColor = in.readString();
        this.navigationBarEndColor = in.readString();
        this.navigationBarTextColor = in.readString();
        this.finishWhenJump = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays when it unparcels
     * them.
     */
    public static final Creator<JsNavigationBar> CREATOR = new Creator<JsNavigationBar>() {
        @Override
        public JsNavigationBar createFromParcel(Parcel source) {
            return new JsNavigationBar(source);
        }

        @Override
        public JsNavigationBar[] newArray(int size) {
            return new JsNavigationBar[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object writes no file descriptors into the Parcel.
        return 0;
    }
}
