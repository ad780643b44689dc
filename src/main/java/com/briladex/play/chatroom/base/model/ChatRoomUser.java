/*
 * Describes a user inside a room: profile data, stream id, seat and queue position, role, kick and
 * blacklist states, and display tags. Two users count as equal when uid, identity, nickname and
 * streamId match. The object can travel through a Parcel, and its writer and protected constructor
 * must keep the same field order.
 */
package com.briladex.play.chatroom.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;

/**
 *  话匣子用户
 */
public class ChatRoomUser implements Parcelable, BaseModel{

    public static final int IDENTITY_MANAGEMENT  = 1;//普通管理
    public static final int IDENTITY_HOST        = 2;//房主
    public static final int IDENTITY_HOMEOWNER   = 3;//玩主


    public static final int WHEAT_HOST = 1;//话唠
    public static final int WHEAT_BOSS = 2;//霸王


    public long uid;                
    public String nickname;         
    public String avatarUrl;
    public String headFrame;      // 头像框
    public int gender;
    public String birthday;
    public int age;
    public int vipLevel;
    public String streamId;
    public long applyTime;
    public ArrayList<SkillModel> skills;
    public int seatIndex;
    public int queueIndex;
    public int applySeat;               // 1 已申请  2 未申请

    public int identity;//身份，见 IDENTITY_* 常量
    public int identity_wheat;          // 1 话唠 2 霸王

    /**
     * The default 0 is neither kicked nor normal.
     */
    public int kicktate;//踢人，1被踢 2正常
    public int blackstate;              // 0 ,正常，1是黑名单
    public ArrayList<TableModel> showTags;          //给房间内用户显示标签

    /**
     * Parceled, but it takes part in neither equals nor hashCode.
     */
    public boolean isSelect;

    public ChatRoomUser() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatRoomUser that = (ChatRoomUser) o;

        if (uid != that.uid) return false;
        if (identity != that.identity) return false;
        // Text fields are compared through StringUtils.equalsNullable rather than String.equals,
        // since the nickname or streamId on either side may be null.
        if (!StringUtils.equalsNullable(nickname,that.nickname)) return false;
        return StringUtils.equalsNullable(streamId,that.streamId);
    }

    @Override
    public int hashCode() {
        // Hashes only uid, identity and streamId; nickname is compared in equals but not mixed in
        // here. For example, uid 5, identity 2 and a null streamId give 5, then 31*5+2 = 157, then
        // 31*157+0 = 4867.
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + identity;
        result = 31 * result + (streamId != null ? streamId.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.headFrame);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeInt(this.age);
        dest.writeInt(this.vipLevel);
        dest.writeString(this.streamId);
        dest.writeLong(this.applyTime);
        // writeList writes each element with its type, so SkillModel and TableModel elements are
        // rebuilt with the class loaders passed on the read side.
        dest.writeList(this.skills);
        dest.writeInt(this.seatIndex);
        dest.writeInt(this.queueIndex);
        dest.writeInt(this.applySeat);
        dest.writeInt(this.identity);
        dest.writeInt(this.identity_wheat);
        dest.writeInt(this.kicktate);
        dest.writeInt(this.blackstate);
        dest.writeList(this.showTags);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected ChatRoomUser(Parcel in) {
        this.uid = in.readLong();
        this.nickname = in.readString();
        this.avatarUrl = in.readString();
        this.headFrame = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.age = in.readInt();
        this.vipLevel = in.readInt();
        this.streamId = in.readString();
        this.applyTime = in.readLong();
        // Each list field is set to a new ArrayList before readList fills it, because readList
        // adds into an existing list and does not create one.
        this.skills = new ArrayList<SkillModel>();
        in.readList(this.skills, SkillModel.class.getClassLoader());
        this.seatIndex = in.readInt();
        this.queueIndex = in.readInt();
        this.applySeat = in.readInt();
        this.identity = in.readInt();
        this.identity_wheat = in.readInt();
        this.kicktate = in.readInt();
        this.blackstate = in.readInt();
        this.showTags = new ArrayList<TableModel>();
        in.readList(this.showTags, TableModel.class.getClassLoader());
        // Reads back the byte written for isSelect, treating any non-zero value as true.
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<ChatRoomUser> CREATOR = new Creator<ChatRoomUser>() {
        @Override
        public ChatRoomUser createFromParcel(Parcel source) {
            return new ChatRoomUser(source);
        }

        @Override
        public ChatRoomUser[] newArray(int size) {
            return new ChatRoomUser[size];
        }
    };
}
