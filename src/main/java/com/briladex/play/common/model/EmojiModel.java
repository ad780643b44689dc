/*
 * Describes one emoji asset and carries it between Android components as a Parcelable.
 * writeToParcel writes seven fields and the Parcel constructor reads them back in the same order,
 * while CREATOR builds instances from a Parcel. The icon and path getters prefix ASSET_HOST to the
 * stored relative names.
 */
package com.briladex.play.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EmojiModel implements Parcelable ,BaseModel {
    public static final String ASSET_HOST = "file:///android_asset/";
    public String emoji_name;
    public String emoji_icon;
    public String emoji_path;
    public int emoji_resid;
    public String emoji_suffix;
    /**
     * category defaults to -1 and play_num to 3; both travel through the parcel, so these defaults
     * survive a round trip.
     */
    public int category = -1;
    public int play_num = 3;

    public EmojiModel(){}

    /**
     * Reads must match writeToParcel exactly in order and type; swapping two readString calls
     * would quietly mix up fields instead of failing.
     */
    protected EmojiModel(Parcel in) {
        emoji_name = in.readString();
        emoji_icon = in.readString();
        emoji_path = in.readString();
        emoji_resid = in.readInt();
        emoji_suffix = in.readString();
        category = in.readInt();
        play_num = in.readInt();
    }

    public String getEmojiIcon() {
        // Concatenates ASSET_HOST and the stored name, so "a.png" becomes ASSET_HOST followed by
        // a.png, and a null name becomes ASSET_HOST followed by the text null.
        return ASSET_HOST + emoji_icon;
    }

    public String getEmojiPath() {
        return ASSET_HOST + emoji_path;
    }

    public int getEmojiResid(){
        return emoji_resid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emoji_name);
        dest.writeString(emoji_icon);
        dest.writeString(emoji_path);
        dest.writeInt(emoji_resid);
        dest.writeString(emoji_suffix);
        dest.writeInt(category);
        dest.writeInt(play_num);
    }

    /**
     * A raw Creator whose two overrides delegate to typed helpers, which call the Parcel
     * constructor and allocate an EmojiModel array.
     */
    public static final Creator<EmojiModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return createEmojiFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newEmojiArray(size);
        }

        public EmojiModel createEmojiFromParcel(Parcel in){
            return new EmojiModel(in);
        }

        public EmojiModel[] newEmojiArray(int size){
            return new EmojiModel[size];
        }
    };
}
