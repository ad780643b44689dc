/*
 * Holds one entry of the public feed returned by pubDynamicList: who posted it (uid, star sign,
 * VIP level), its type code, display text and links. It is a plain Serializable bean filled
 * through setters. Its identity rests on dynamicId alone, so two instances with different text but
 * the same dynamicId compare as equal.
 */
package com.briladex.play.chatroom.base.fleet.network;

import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * The four constants are String codes, so compare them with equals rather than ==, because a
 * String built at run time is a separate object from these literals.
 */
public class FleetDynamicModel implements Serializable {
    /**
     * 创建车队
     */
    public final static String GAME_TEAM = "101";

    /**
     * 创建房间
     */
    public final static String ROOM = "201";

    /**
     * 房间加入主播
     */
    public final static String ROOM_ANCHOR = "202";

    /**
     * CP绑定
     */
    public final static String USER_CP = "301";

    /**
     * The only field equals reads; leaving it null makes this entry equal to every other entry
     * whose dynamicId is also null.
     */
    private String dynamicId;
    /**
     * start_sign_name
     */
    private String starSign;
    /**
     * vip等级
     */
    private String vipLevel;
    /**
     * 用户id
     */
    private long uid;
    /**
     * dynamic_type
     */
    private String type;
    private String typeUrl;
    /**
     * dynamic_data_name
     */
    private String dynamicDataName;
    /**
     * dynamic_data_desc
     */
    private String dynamicDataDesc;
    /**
     * route_url
     */
    private String routeUrl;
    private String dynamicUrl;
    /**
     * 主体描述
     */
    private String dynamicSubject;

    public String getStarSign() {
        return starSign;
    }

    public void setStarSign(String starSign) {
        this.starSign = starSign;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicDataName() {
        return dynamicDataName;
    }

    public void setDynamicDataName(String dynamicDataName) {
        this.dynamicDataName = dynamicDataName;
    }

    public String getDynamicDataDesc() {
        return dynamicDataDesc;
    }

    public void setDynamicDataDesc(String dynamicDataDesc) {
        this.dynamicDataDesc = dynamicDataDesc;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getDynamicSubject() {
        return dynamicSubject;
    }

    public void setDynamicSubject(String dynamicSubject) {
        this.dynamicSubject = dynamicSubject;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Anything that is not a FleetDynamicModel, including null, falls through to false, since
        // instanceof is false for null.
        if (obj instanceof FleetDynamicModel) {
            FleetDynamicModel other = (FleetDynamicModel) obj;
            // Null-safe comparison: ids "a" and "a" give true, null and null give true, and null
            // and "a" give false, without ever calling equals on a null id.
            return this.dynamicId == null ? other.dynamicId == null : this.dynamicId.equals(other.dynamicId);
        }
        return false;
    }
}
