/*
 * Parcelable carrier for the four text values of a two-button dialog: title, content, and the left
 * and right button labels. All four are plain public strings, and each may be null.
 */
package com.briladex.play.js.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class JsDialogModel implements Parcelable, BaseModel {

    public String title;
    public String content;
    public String leftBtnText;
    public String rightBtnText;

    /**
     * Writes the values in the order title, content, left label, right label. The Parcel
     * constructor below must read them in exactly this order, and null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.leftBtnText);
        dest.writeString(this.rightBtnText);
    }

    public JsDialogModel() {
    }

    protected JsDialogModel(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.leftBtnText = in.readString();
        this.rightBtnText = in.readString();
    }

    public static final Creator<JsDialogModel> CREATOR = new Creator<JsDialogModel>() {
        @Override
        public JsDialogModel createFromParcel(Parcel source) {
            return new JsDialogModel(source);
        }

        @Override
        public JsDialogModel[] newArray(int size) {
            return new JsDialogModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
