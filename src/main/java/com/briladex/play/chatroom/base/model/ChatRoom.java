/*
 * Wraps a room session for the client: a token, an attention value and the room's ChatRoomInfo. It
 * can be passed between Android components as a Parcelable.
 */
package com.briladex.play.chatroom.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;

/**
 * 聊天池对象
 */

public class ChatRoom implements Parcelable,BaseModel{

    public String token;
    public int roomAttention;
    public ChatRoomInfo chatRoomInfo;

    public ChatRoom() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protected constructor reads these three values back in this exact order, so any
        // field added here must be added there at the same position.
        dest.writeString(this.token);
        dest.writeInt(this.roomAttention);
        dest.writeParcelable(this.chatRoomInfo, flags);
    }

    protected ChatRoom(Parcel in) {
        this.token = in.readString();
        this.roomAttention = in.readInt();
        this.chatRoomInfo = in.readParcelable(ChatRoomInfo.class.getClassLoader());
    }

    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel source) {
            return new ChatRoom(source);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };
}
