/*
 * Parcelable pair of the strings targetUid and targetRoomId. The Parcel constructor reads them in
 * the same order that writeToParcel writes them, and either one may be null.
 */
package com.briladex.play.js.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class JsMarkState implements Parcelable, BaseModel {
    public String targetUid;
    public String targetRoomId;

    public JsMarkState() {
    }

    /**
     * Read order must stay in step with writeToParcel at the bottom of the class; swapping the two
     * lines would silently exchange the ids.
     */
    protected JsMarkState(Parcel in) {
        targetUid    = in.readString();
        targetRoomId = in.readString();
    }

    public static final Creator<JsMarkState> CREATOR = new Creator<JsMarkState>() {
        @Override
        public JsMarkState createFromParcel(Parcel in) {
            return new JsMarkState(in);
        }

        @Override
        public JsMarkState[] newArray(int size) {
            return new JsMarkState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetUid);
        dest.writeString(targetRoomId);
    }
}
