/*
 * Wraps one media-store row, image or video, so it can be built from a query cursor and handed
 * between Android components in a Parcel. valueOf reads a positioned cursor into a new item.
 * writeToParcel and the Parcel constructor keep the fields in one fixed order, so an item survives
 * the round trip. Equality rests on the file path, and the three is-methods sort an item by its
 * mime type.
 */
package com.briladex.play.chatroom.model.image;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 图片
 */
public class ImageItem implements Parcelable {

    public long id; // 主键
    public long size; // 图片的尺寸大小
    public int height; // 图片的尺寸高度
    public int width;  // 图片的尺寸宽度
    public long duration;
    public String name; // 图片名字
    public String path; // 图片文件路径
    public String mimeType;
    /**
     * Selection flag; neither valueOf nor the cursor-side constructor sets it, so it starts false,
     * but it is written to and read back from the Parcel.
     */
    public boolean checked;

    private ImageItem(long id, String name, String path, String mimeType,
                      int width, int height, long size, long duration) {
        this.id = id;
        this.name = name;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.height = height;
        this.width = width;
        this.duration = duration;
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ImageItem)) {
            return false;
        }
        // Two items are equal when their paths match; id, size and the other fields are not
        // compared.
        return ((ImageItem) obj).path.equals(path);
    }

    @Override
    public int hashCode() {
        // Mixes id, mime type, path, size and duration with the usual multiply-by-31 scheme; mime
        // type and path must be non-null here.
        int result = 1;
        result = 31 * result + Long.valueOf(id).hashCode();
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + Long.valueOf(size).hashCode();
        result = 31 * result + Long.valueOf(duration).hashCode();
        return result;
    }

    /**
     * The cursor must be on a row and carry every column read below, including the plain
     * "duration" column; each value is looked up by column name, not by position.
     */
    public static ImageItem valueOf(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        long duration = cursor.getLong(cursor.getColumnIndex("duration"));
        return new ImageItem(id, name, path, mimeType, width, height, size, duration);
    }

    public boolean isImage() {
        // Exact, case-sensitive match against five image types; it calls equals on mimeType
        // itself, so it expects a non-null value, unlike isGif and isVideo.
        return mimeType.equals(MimeType.JPEG.toString())
                || (mimeType.equals(MimeType.PNG.toString()))
                || (mimeType.equals(MimeType.GIF.toString()))
                || (mimeType.equals(MimeType.BMP.toString()))
                || (mimeType.equals(MimeType.WEBP.toString()));
    }

    public boolean isGif() {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // Lowercases the stored type and checks that the GIF string contains it, so an upper-case
        // GIF type matches, and so does any value that is only a part of that string.
        return MimeType.GIF.toString().contains(mimeType.toLowerCase());
    }

    public boolean isVideo() {
        // TextUtils.equals tolerates null, so an item with no mime type simply is not a video.
        return TextUtils.equals(mimeType, MimeType.MPEG.toString())
                || TextUtils.equals(mimeType, MimeType.MP4.toString())
                || TextUtils.equals(mimeType, MimeType.QUICKTIME.toString())
                || TextUtils.equals(mimeType, MimeType.THREEGPP.toString())
                || TextUtils.equals(mimeType, MimeType.THREEGPP2.toString())
                || TextUtils.equals(mimeType, MimeType.MKV.toString())
                || TextUtils.equals(mimeType, MimeType.WEBM.toString())
                || TextUtils.equals(mimeType, MimeType.TS.toString())
                || TextUtils.equals(mimeType, MimeType.AVI.toString())
                || TextUtils.equals(mimeType, MimeType.WMV.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; the boolean goes as one
        // byte, 1 or 0.
        dest.writeLong(this.id);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.mimeType);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    protected ImageItem(Parcel in) {
        this.id = in.readLong();
        this.checked = in.readByte() != 0;
        this.mimeType = in.readString();
        this.path = in.readString();
        this.name = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
    }
}
