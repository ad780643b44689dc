/*
 * Holds a request to be sent a gift as a NetEase IM message attachment: who asks, which gift, how
 * many and at what total price, plus display extras such as head frame, bubble, vip values and
 * tags. Every field has a getter and setter, and most are also public. toJson hands the whole
 * object to fastjson, so each property it can reach through a getter or public field ends up in
 * the attachment JSON.
 */
package com.briladex.play.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.briladex.play.common.model.TableModel;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;

public class BaseAskGiftModel implements MsgAttachment {


    private static final long serialVersionUID = -2881926180098320627L;


    /**
     * 礼物名称
     */
    public String giftName;
    public String headFrame;

    /**
     * 气泡url
     */
    public String bubble;

    /**
     * 头像
     */
    public String avatarUrl;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 送礼道具id
     */
    public long giftId;
    /**
     * 求送礼请求记录Id
     */
    public long askId;
    /**
     * 礼物图片
     */
    public String giftIcon;
    /**
     * 送出礼物总价
     */
    public float totalPrice;
    /**
     * 送出礼物个数
     */
    public int giftNum;
    public int vipLevel;
    /**
     * 动画类型
     */
    public int type;


    public int vip;
    /**
     * The user id is a String here, while the other models in this package hold uid as a long.
     */
    public String uid;
    /**
     * fastjson reads this boolean through isHasPlay, so it appears in the JSON under the name
     * hasPlay.
     */
    public boolean hasPlay;
    /**
     * The only private data field, so its getter and setter are the sole way in for callers and
     * for fastjson; with fastjson's default settings a null list is left out of the JSON.
     */
    private ArrayList<TableModel> showTags;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public long getAskId() {
        return askId;
    }

    public void setAskId(long askId) {
        this.askId = askId;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public String toJson(boolean prettyFormat) {
        return JSON.toJSONString(this);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

}
