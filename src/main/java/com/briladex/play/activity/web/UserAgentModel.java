/*
 * Carries client and device details (ids, version, token, channel, device, network and screen
 * info), which WebViewActivity turns into JSON with FastJson and hands to the WebView as
 * user-agent info. It implements Parcelable so it can travel inside Intents and Bundles. A parcel
 * stores the values by position, not by name, so writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.briladex.play.activity.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class UserAgentModel implements android.os.Parcelable, BaseModel {
    public String faceid;
    public String uid;
    public String versioncode;
    public String authToken;
    public String access;
    public String channel;
    public String brand;
    public String model;
    public String network;
    public String resolution;
    public String deviceid;
    public String sysversion;
    public String platformtype;

    /**
     * Android finds this static field by name when it rebuilds a parcel of this class; newArray
     * only allocates the array, so every element starts as null.
     */
    public static final Creator<UserAgentModel> CREATOR = new Creator<UserAgentModel>() {
        @Override
        public UserAgentModel createFromParcel(Parcel parcel) {
            return new UserAgentModel(parcel);
        }

        @Override
        public UserAgentModel[] newArray(int i) {
            return new UserAgentModel[i];
        }
    };

    public UserAgentModel() {
        super();
    }


    // -------------------------Parcelable-------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. A new field must go at the same position here and in
        // the Parcel constructor, or every later field reads a shifted value.
        dest.writeString(this.faceid);
        dest.writeString(this.uid);
        dest.writeString(this.versioncode);
        dest.writeString(this.authToken);
        dest.writeString(this.access);
        dest.writeString(this.channel);
        dest.writeString(this.brand);
        dest.writeString(this.model);
        dest.writeString(this.network);
        dest.writeString(this.resolution);
        dest.writeString(this.deviceid);
        dest.writeString(this.sysversion);
        dest.writeString(this.platformtype);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a null string written there
     * reads back as null.
     */
    protected UserAgentModel(Parcel in) {
        this.faceid = in.readString();
        this.uid = in.readString();
        this.versioncode = in.readString();
        this.authToken = in.readString();
        this.access = in.readString();
        this.channel = in.readString();
        this.brand = in.readString();
        this.model = in.readString();
        this.network = in.readString();
        this.resolution = in.readString();
        this.deviceid = in.readString();
        this.sysversion = in.readString();
        this.platformtype = in.readString();
    }
}
