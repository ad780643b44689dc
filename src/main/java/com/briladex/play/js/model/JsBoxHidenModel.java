/*
 * Parcelable holder for one integer type value. writeToParcel and the Parcel constructor must
 * touch the same fields in the same order, because a Parcel stores values by position and not by
 * name.
 */
package com.briladex.play.js.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class JsBoxHidenModel implements Parcelable, BaseModel {
    public int type;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }

    public JsBoxHidenModel() {
    }

    /**
     * Reads back the single int written by writeToParcel; a new field has to be added to both
     * methods at the same position.
     */
    protected JsBoxHidenModel(Parcel in) {
        this.type = in.readInt();
    }

    public static final Creator<JsBoxHidenModel> CREATOR = new Creator<JsBoxHidenModel>() {
        @Override
        public JsBoxHidenModel createFromParcel(Parcel source) {
            return new JsBoxHidenModel(source);
        }

        @Override
        public JsBoxHidenModel[] newArray(int size) {
            return new JsBoxHidenModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
