/*
 * Parcelable carrier for three strings: name, score and id. Score is kept as text, so no number
 * parsing happens here.
 */
package com.briladex.play.js.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class JsGameCenterModel implements Parcelable, BaseModel {

    public String name;
    public String score;
    public String id;

    public JsGameCenterModel() {
    }

    /**
     * The write order name, score, id must match the read order in the Parcel constructor, since a
     * Parcel keeps only positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.score);
        dest.writeString(this.id);
    }

    protected JsGameCenterModel(Parcel in) {
        this.name = in.readString();
        this.score = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<JsGameCenterModel> CREATOR = new Parcelable.Creator<JsGameCenterModel>() {
        @Override
        public JsGameCenterModel createFromParcel(Parcel source) {
            return new JsGameCenterModel(source);
        }

        @Override
        public JsGameCenterModel[] newArray(int size) {
            return new JsGameCenterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
