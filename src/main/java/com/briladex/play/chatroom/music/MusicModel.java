/*
 * One song in the music list: its singer, title, file path, length and size, plus two UI flags for
 * being selected and being played. It travels between screens as a Parcel, and writeToParcel and
 * the Parcel constructor share one field order.
 */
package com.briladex.play.chatroom.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

public class MusicModel implements Parcelable, BaseModel {
    public String singer; //艺术家
    public String song;   //歌曲名
    public String path;   //路径
    public int duration; //播放时长
    public long size;
    public boolean isCheck; //是否选中
    public boolean isPlay;  //是否在播放

    /**
     * Compares only the five content fields and ignores isCheck and isPlay, so a selected copy
     * equals an unselected one; this lets list contains and remove match songs across separately
     * built lists. singer, song and path must be non-null on this object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MusicModel model = (MusicModel) o;

        if (duration != model.duration) return false;
        if (size != model.size) return false;
        if (!singer.equals(model.singer)) return false;
        if (!song.equals(model.song)) return false;
        return path.equals(model.path);
    }

    @Override
    public int hashCode() {
        int result = singer.hashCode();
        result = 31 * result + song.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + duration;
        // Folds the 64-bit size into an int by XOR-ing its upper and lower halves, as
        // Long.hashCode does.
        result = 31 * result + (int) (size ^ (size >>> 32));
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.singer);
        dest.writeString(this.song);
        dest.writeString(this.path);
        dest.writeInt(this.duration);
        dest.writeLong(this.size);
        // Booleans go as single bytes; the constructor below reads them back at the same position.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
    }

    public MusicModel() {
    }

    protected MusicModel(Parcel in) {
        this.singer = in.readString();
        this.song = in.readString();
        this.path = in.readString();
        this.duration = in.readInt();
        this.size = in.readLong();
        this.isCheck = in.readByte() != 0;
        this.isPlay = in.readByte() != 0;
    }

    /**
     * The createFromParcel and newArray overrides only forward to the helper methods above.
     */
    public static final Parcelable.Creator<MusicModel> CREATOR = new Creator<MusicModel>() {
        public MusicModel readFromParcel(Parcel in) {
            return new MusicModel(in);
        }

        public MusicModel[] newMusicArray(int size) {
            return new MusicModel[size];
        }

        @Override
        public MusicModel createFromParcel(Parcel source) {
            return this.readFromParcel(source);
        }

        @Override
        public MusicModel[] newArray(int size) {
            return this.newMusicArray(size);
        }
    };
}
