/*
 * Builds the attachment for a chat room text message: text, bubble, head frame, role URL, vip,
 * type, uid and atUid. The seven-argument constructor fills every field except bubble, which only
 * setBubble sets; the no-argument constructor leaves all fields at their defaults. toJson gives
 * the whole object to fastjson.
 */
package com.briladex.play.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SendChatRoomMsgModel implements MsgAttachment {


    private static final long serialVersionUID = -2881926180098320627L;

    /**
     * 聊天文本
     */
    public String msg;
    /**
     * 气泡url
     */
    public String bubble;
    public String headFrame;
    public String roleUrl;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long uid;
    public int vip;
    public int type;
    public long atUid;

    public long getAtUid() {
        return atUid;
    }

    public void setAtUid(long atUid) {
        this.atUid = atUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Argument order is msg, headFrame, roleUrl, vip, type, uid, atUid; uid and atUid are both
     * long, and vip and type both int, so swapping either pair still compiles.
     */
    public SendChatRoomMsgModel(String msg, String headFrame, String roleUrl, int vip, int type, long uid, long atUid) {
        this.msg = msg;
        this.headFrame = headFrame;
        this.roleUrl = roleUrl;
        this.vip = vip;
        this.type = type;
        this.uid = uid;
        this.atUid = atUid;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public String getRoleUrl() {
        return roleUrl;
    }

    public void setRoleUrl(String roleUrl) {
        this.roleUrl = roleUrl;
    }

    public SendChatRoomMsgModel() {
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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
}
