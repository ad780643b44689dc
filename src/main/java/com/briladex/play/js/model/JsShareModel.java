/*
 * Carries four share strings as public fields and moves them across a Parcel. writeToParcel writes
 * title, content, imgIcon and link in that order, and the Parcel constructor reads them back in
 * the same order.
 */
package com.briladex.play.js.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

/**
 * Share content a page passes through the JS bridge (showShareWindow, setShareContent).
 */
public class JsShareModel implements Parcelable, BaseModel {
    public String title;
    public String content;
    public String imgIcon;
    public String link;

    public JsShareModel() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly; a new field has to go at the
     * same place in both, or values land in the wrong fields.
     */
    protected JsShareModel(Parcel in) {
        title = in.readString();
        content = in.readString();
        imgIcon = in.readString();
        link = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling; without this
     * static field the class cannot be read back from a Parcel.
     */
    public static final Creator<JsShareModel> CREATOR = new Creator<JsShareModel>() {
        @Override
        public JsShareModel createFromParcel(Parcel in) {
            return new JsShareModel(in);
        }

        @Override
        public JsShareModel[] newArray(int size) {
            return new JsShareModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imgIcon);
        dest.writeString(link);
    }
}
