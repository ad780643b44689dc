/*
 * Carries the data of a gift command: fuid, fnickName and avatar, the gift's id, name, icon,
 * count, price and suffix, the source id, type and level, an all-seat flag and a list of per-user
 * hit counts. Apart from plain accessors, allSeat() reads the int flag as a boolean. hitBgType is
 * both a public field and behind accessors.
 */
package com.briladex.play.chatroom.model;

import java.util.ArrayList;

/**
 * 道具
 */
public class GiftCmdDataModel extends BaseCmdDataModel {
    /**
     * The two values are 0 and 1, the second derived from the first; hitBgType is a plain int, so
     * nothing here restricts it to these two.
     */
    public static final int TYPE_HIT_BG_0 = 0;
    public static final int TYPE_HIT_BG_1 = TYPE_HIT_BG_0 + 1;

    /**
     * sourceId : 0
     * sourceType : xx
     * allSeat : 0
     * fuid : 0
     * masterList : [{"hitNum":0,"uid":0},{"hitNum":0,"uid":0}]
     * fnickName : xx
     * avatarUrl : xx
     * icon : xx
     * giftNum : 0
     * giftId : 0
     * giftPrice : 0
     * giftName : xx
     * suffix : xx
     * sourceLevel : 55
     */

    private long sourceId;
    private long fuid;
    private String fnickName;
    private String avatarUrl;
    private String icon;
    private int giftNum;
    private long giftId;
    private String sourceType;
    /**
     * A whole-number price held as a long; no total is stored, so giftPrice and giftNum stay
     * separate.
     */
    private long giftPrice;
    private String giftName;
    private String suffix;
    private long sourceLevel;//礼物所属来源等级
    private int allSeat;//是否全麦送礼

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public long getSourceLevel() {
        return sourceLevel;
    }

    public void setSourceLevel(long sourceLevel) {
        this.sourceLevel = sourceLevel;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * allSeat() has no get or is prefix, so bean-based JSON tools see only this int accessor for
     * the property.
     */
    public int getAllSeat() {
        return allSeat;
    }

    public void setAllSeat(int allSeat) {
        this.allSeat = allSeat;
    }

    /**
     * Only the value 1 gives true, so 0, 2 or any negative number reads as false.
     */
    public boolean allSeat() {
        return allSeat == 1;
    }

    public long getFuid() {
        return fuid;
    }

    public void setFuid(long fuid) {
        this.fuid = fuid;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list are seen by this
     * model.
     */
    public ArrayList<BatterNumModel> getMasterList() {
        return masterList;
    }

    public void setMasterList(ArrayList<BatterNumModel> masterList) {
        this.masterList = masterList;
    }

    public String getFnickName() {
        return fnickName;
    }

    public void setFnickName(String fnickName) {
        this.fnickName = fnickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public long getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(long giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getHitBgType() {
        return hitBgType;
    }

    public void setHitBgType(int hitBgType) {
        this.hitBgType = hitBgType;
    }

    /**
     * Declared after the accessors that use it. BatterNumModel compares by uid, so contains or
     * indexOf on this list match on uid alone.
     */
    private ArrayList<BatterNumModel> masterList;

    //topbar的连击照片处理
    public int hitBgType;


}
