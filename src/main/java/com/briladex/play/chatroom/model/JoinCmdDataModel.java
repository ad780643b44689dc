/*
 * Carries the data of a join command: uid and fuid, nickname and fnickname, vip and badge levels,
 * the enter text, its file type and location, a role URL, an attach string, source id, type and
 * level, and several tag collections. Fields and accessors are mixed in no fixed order, but each
 * private instance field has a matching getter and setter with no checks or copying, so JSON
 * binding and callers see the same values.
 */
package com.briladex.play.chatroom.model;

import com.briladex.play.common.model.TableModel;

import java.io.Serializable;
import java.util.ArrayList;

public class JoinCmdDataModel implements Serializable {

    /**
     * Same value as in NormalV2CmdDataModel; Java checks this id per class, so the match links the
     * two classes in no way.
     */
    private static final long serialVersionUID = 4326842096180072022L;

    private long fuid;
    private long uid;
    private int vipLevel;
    private String nickname;
    private String enter;
    private String fnickname;
    private String roleUrl;
    private String enterFileType;

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getFnickname() {
        return fnickname;
    }

    public void setFnickname(String fnickname) {
        this.fnickname = fnickname;
    }

    public String getRoleUrl() {
        return roleUrl;
    }

    public void setRoleUrl(String roleUrl) {
        this.roleUrl = roleUrl;
    }

    private String attach;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    private String sourceType;

    public int getBadgeLevel() {
        return badgeLevel;
    }

    public void setBadgeLevel(int badgeLevel) {
        this.badgeLevel = badgeLevel;
    }

    private int badgeLevel;

    public long getSourceLevel() {
        return sourceLevel;
    }

    public void setSourceLevel(long sourceLevel) {
        this.sourceLevel = sourceLevel;
    }

    private long sourceLevel;



    /**
     * showTags is a TableModel list kept apart from the single tagIdCard, tagVip and
     * tagRoomProtect entries and the tagOfficialSkill list; nothing here merges them.
     */
    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }

    private ArrayList<TableModel> showTags;
    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    private long sourceId;


    public long getFuid() {
        return fuid;
    }

    public void setFuid(long fuid) {
        this.fuid = fuid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    /**
     * Defaults to 0 when never set, like the other int and long fields; the String and list fields
     * default to null.
     */
    private int enterLoc;

    /**
     * 展示的tag
     * <p>
     * 身份卡
     */
    private TableModel tagIdCard;
    /**
     * vip集合
     */
    private TableModel tagVip;
    /**
     * 守护集合
     */
    private TableModel tagRoomProtect;
    /**
     * 变量集合
     */
    private ArrayList<String> variableTags;

    public TableModel getTagIdCard() {
        return tagIdCard;
    }

    public void setTagIdCard(TableModel tagIdCard) {
        this.tagIdCard = tagIdCard;
    }

    public TableModel getTagVip() {
        return tagVip;
    }

    public void setTagVip(TableModel tagVip) {
        this.tagVip = tagVip;
    }

    public TableModel getTagRoomProtect() {
        return tagRoomProtect;
    }

    public void setTagRoomProtect(TableModel tagRoomProtect) {
        this.tagRoomProtect = tagRoomProtect;
    }

    /**
     * Returns the field itself, so a caller that adds to the list changes this model.
     */
    public ArrayList<String> getVariableTags() {
        return variableTags;
    }

    public void setVariableTags(ArrayList<String> variableTags) {
        this.variableTags = variableTags;
    }

    public ArrayList<TableModel> getTagOfficialSkill() {
        return tagOfficialSkill;
    }

    public void setTagOfficialSkill(ArrayList<TableModel> tagOfficialSkill) {
        this.tagOfficialSkill = tagOfficialSkill;
    }

    /**
     * Declared last but used by the accessors above; a TableModel list, like showTags.
     */
    private ArrayList<TableModel> tagOfficialSkill;

}
