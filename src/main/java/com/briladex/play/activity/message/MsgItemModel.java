/*
 * Parcelable form of a message-centre category or category notice, so it can travel in Intent
 * extras such as the one CenterMessageActivity reads as "MsgItemModel". The Parcel constructor
 * reads the seven fields in exactly the order writeToParcel writes them. CREATOR is the entry
 * point Android uses to rebuild instances. String fields may be null on both sides, since Parcel
 * string reads and writes accept null.
 */
package com.briladex.play.activity.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message-centre category as the server lists it, and the payload of the IM notices that
 * announce a new message in one (itemId, and orderId for order notices).
 */
public class MsgItemModel implements Parcelable {

    private int itemId;
    private long orderId;
    private String title;
    private String icon;
    private String content;
    private long time;
    /** In-app link of the category's own screen; empty opens the generic message centre list. */
    private String action;

    public MsgItemModel() {
    }

    /**
     * Field order here must match writeToParcel field for field; adding a field to one side
     * without the other shifts every later read, for example a long read where a string was
     * written.
     */
    protected MsgItemModel(Parcel in) {
        itemId = in.readInt();
        orderId = in.readLong();
        title = in.readString();
        icon = in.readString();
        content = in.readString();
        time = in.readLong();
        action = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<MsgItemModel> CREATOR = new Creator<MsgItemModel>() {
        @Override
        public MsgItemModel createFromParcel(Parcel in) {
            return new MsgItemModel(in);
        }

        @Override
        public MsgItemModel[] newArray(int size) {
            return new MsgItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them: int, long, three strings,
     * long, string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeLong(orderId);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeString(action);
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
