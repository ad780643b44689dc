/*
 * Profile data shown on a user card: uid, nickname and accounts, avatar and head frame, level,
 * gender, birthday, follow and mute state, the enter fields, source, badge level, skills and tags.
 * It can cross process bounds as a Parcelable or go through Java serialization. Because a parcel
 * holds no field names, writeToParcel and the Parcel constructor must keep the same sequence of
 * writes and reads. The getters and setters only read and write fields, most of which are public
 * as well.
 */
package com.briladex.play.chatroom.base.view.usercard;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.common.model.BaseModel;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.model.TableModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCard implements Parcelable, BaseModel, Serializable {
    public long uid;
    public String nickname;
    public String yxAccid;
    public String avatarUrl;
    public long lineId;
    public int level;
    public int gender;
    public String birthday;
    public int followState;
    public int identity;
    public boolean muteState;
    public String enter;
    public String enterFileType;
    public int enterLoc;
    public String userSign;
    public String headFrame;

    public long sourceId;
    public String sourceType;
    public long sourceLevel;
    public String card_bg;//个人资料卡背景
    private int badgeLevel;
    public int idCardState;
    public ArrayList<SkillModel> skills;
    public ArrayList<TableModel> showTags;
    /**
     * cpVoice and dynamicImgUrls are not written to the parcel, so a card rebuilt from a parcel
     * has both null.
     */
    private CPVoiceModel cpVoice;
    private ArrayList<String> dynamicImgUrls; //个人动态的图


    public ArrayList<SkillModel> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<SkillModel> skills) {
        this.skills = skills;
    }

    public UserCard() {
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public long getSourceLevel() {
        return sourceLevel;
    }

    public void setSourceLevel(long sourceLevel) {
        this.sourceLevel = sourceLevel;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public boolean isMuteState() {
        return muteState;
    }

    public void setMuteState(boolean muteState) {
        this.muteState = muteState;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getEnterFileType() {
        return enterFileType;
    }

    public void setEnterFileType(String enterFileType) {
        this.enterFileType = enterFileType;
    }

    public int getEnterLoc() {
        return enterLoc;
    }

    public void setEnterLoc(int enterLoc) {
        this.enterLoc = enterLoc;
    }

    public int getIdCardState() {
        return idCardState;
    }

    public void setIdCardState(int idCardState) {
        this.idCardState = idCardState;
    }

    public String getCard_bg() {
        return card_bg;
    }

    public void setCard_bg(String card_bg) {
        this.card_bg = card_bg;
    }

    public int getBadgeLevel() {
        return badgeLevel;
    }

    public void setBadgeLevel(int badgeLevel) {
        this.badgeLevel = badgeLevel;
    }


    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }

    public CPVoiceModel getCpVoice() {
        return cpVoice;
    }

    public void setCpVoice(CPVoiceModel cpVoice) {
        this.cpVoice = cpVoice;
    }

    public ArrayList<String> getDynamicImgUrls() {
        return dynamicImgUrls;
    }

    public void setDynamicImgUrls(ArrayList<String> dynamicImgUrls) {
        this.dynamicImgUrls = dynamicImgUrls;
    }

    /**
     * The write order is not the declaration order: userSign, headFrame and card_bg come right
     * after yxAccid. A new field must go at the same spot here and in the Parcel constructor;
     * otherwise every later read lands on the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.yxAccid);
        dest.writeString(this.userSign);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.headFrame);
        dest.writeString(this.card_bg);
        dest.writeLong(this.lineId);
        dest.writeInt(this.level);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeInt(this.followState);
        dest.writeInt(this.identity);
        // Stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.muteState ? (byte) 1 : (byte) 0);
        dest.writeString(this.enter);
        dest.writeString(this.enterFileType);
        dest.writeInt(this.enterLoc);
        dest.writeLong(this.sourceId);
        dest.writeString(this.sourceType);
        dest.writeLong(this.sourceLevel);
        dest.writeInt(this.badgeLevel);
        dest.writeInt(this.idCardState);
        // A null list is written as a marker with no elements; on read it comes back as an empty
        // list, not null, because the constructor fills a fresh list.
        dest.writeList(this.skills);
        dest.writeList(this.showTags);
    }

    protected UserCard(Parcel in) {
        // Reads exactly the sequence writeToParcel wrote, type by type: long, six strings, long,
        // two ints, and so on.
        this.uid = in.readLong();
        this.nickname = in.readString();
        this.yxAccid = in.readString();
        this.userSign = in.readString();
        this.avatarUrl = in.readString();
        this.headFrame = in.readString();
        this.card_bg = in.readString();
        this.lineId = in.readLong();
        this.level = in.readInt();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.followState = in.readInt();
        this.identity = in.readInt();
        // Any nonzero byte reads as true.
        this.muteState = in.readByte() != 0;
        this.enter = in.readString();
        this.enterFileType = in.readString();
        this.enterLoc = in.readInt();
        this.sourceId = in.readLong();
        this.sourceType = in.readString();
        this.sourceLevel = in.readLong();
        this.badgeLevel = in.readInt();
        this.idCardState = in.readInt();
        // readList fills a list it is given rather than creating one, so the list is made here
        // first.
        this.skills = new ArrayList<>();
        // The class loaders let the parcel find SkillModel and TableModel when it rebuilds each
        // element.
        in.readList(this.skills, SkillModel.class.getClassLoader());
        this.showTags = new ArrayList<>();
        in.readList(this.showTags, TableModel.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR by name to rebuild cards, and arrays of them, from a
     * parcel.
     */
    public static final Creator<UserCard> CREATOR = new Creator<UserCard>() {
        @Override
        public UserCard createFromParcel(Parcel source) {
            return new UserCard(source);
        }

        @Override
        public UserCard[] newArray(int size) {
            return new UserCard[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixed id for Java serialization; a stream with a different id is rejected on read, so
     * changing it cuts off data written with this one.
     */
    private static final long serialVersionUID = 8840880596562908546L;
}
