/*
 * Holds one backpack item from the prop-detail list. Its public fields are read directly by
 * BackView as well as through the getters and setters, and instances can be passed through Java
 * serialization.
 */
package com.briladex.play.activity.backpack.network;

import java.io.Serializable;

public class BackpackDetailModel implements Serializable {
    /**
     * An explicit serialVersionUID means Java serialization does not derive one from the class
     * shape.
     */
    private static final long serialVersionUID = 4826789971973734692L;
    /**
     * BackView treats the entry with itemId -1 as the one that removes whatever item is currently
     * in use.
     */
    public long itemId;
    public long endTime;
    public String icon;
    public String iconSmall;
    /**
     * BackView enables its save button only when this is 1, and ignores save clicks when it is 0.
     */
    public int lockStatus;
    public int useStatus;//使用状态：0未使用，1已使用
    public int vipLevel;
    public String headFrameName;
    public String leftTopIcon;


    public String getIconSmall() {
        return iconSmall;
    }

    public void setIconSmall(String iconSmall) {
        this.iconSmall = iconSmall;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getHeadFrameName() {
        return headFrameName;
    }

    public void setHeadFrameName(String headFrameName) {
        this.headFrameName = headFrameName;
    }

    public String getLeftTopIcon() {
        return leftTopIcon;
    }

    public void setLeftTopIcon(String leftTopIcon) {
        this.leftTopIcon = leftTopIcon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BackpackDetailModel that = (BackpackDetailModel) obj;
        // Equality rests on itemId alone, so lockStatus, useStatus, vipLevel and the image fields
        // are ignored.
        return itemId == that.itemId;
    }

    @Override
    public int hashCode() {
        // The hash mixes vipLevel, itemId and icon with a 31 multiplier in a long, then truncates
        // it to int. For example, vipLevel 2, itemId 5 and icon null give 31*2+5 = 67, then 31*67
        // = 2077.
        long result = vipLevel;
        result = 31 * result + itemId;
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        return (int) result;
    }
}
