/*
 * Serializable bean for a gift-pack item with a use button, holding display, price, timing and
 * sub-button fields behind plain getters and setters. Two items are equal when both itemId and
 * useAction match. Hashing uses itemId alone, so equal items always hash alike. toGiftModel turns
 * the item into a GiftModel for the gift flow, copying only some of the fields and renaming
 * others.
 */
package com.briladex.play.common.gift.model;

import com.briladex.play.utils.StringUtils;

import java.io.Serializable;

/**
 * 礼物包中的礼物（有使用按钮）
 */
public class FunctionModel implements Serializable {

    /**
     * Carried into GiftModel.lock by toGiftModel.
     */
    private boolean lock;
    private long itemId;
    private String itemName;
    private String itemIcon;
    private int itemType;
    private long virtualPrice;

    private String describe;   // 描述
    private long endTime;
    /**
     * Takes part in equality next to itemId but is not copied by toGiftModel, which fills
     * GiftModel.action from subAction instead.
     */
    private String useAction;
    private String bg;
    private String subAction;

    private int virtualType;
    private String virtualCoinIcon;

    private String subName;
    private String subTitle;
    private String subIcon;


    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getVirtualPrice() {
        return virtualPrice;
    }

    public void setVirtualPrice(long virtualPrice) {
        this.virtualPrice = virtualPrice;
    }

    public int getVirtualType() {
        return virtualType;
    }

    public void setVirtualType(int virtualType) {
        this.virtualType = virtualType;
    }

    public String getVirtualCoinIcon() {
        return virtualCoinIcon;
    }

    public void setVirtualCoinIcon(String virtualCoinIcon) {
        this.virtualCoinIcon = virtualCoinIcon;
    }

    public String getUseAction() {
        return useAction;
    }

    public void setUseAction(String useAction) {
        this.useAction = useAction;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getSubAction() {
        return subAction;
    }

    public void setSubAction(String subAction) {
        this.subAction = subAction;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSubIcon() {
        return subIcon;
    }

    public void setSubIcon(String subIcon) {
        this.subIcon = subIcon;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FunctionModel that = (FunctionModel) o;

        // Every field other than itemId and useAction is ignored, and useAction is compared
        // through StringUtils.equalsNullable rather than String.equals.
        if (itemId != that.itemId) return false;
        return StringUtils.equalsNullable(useAction, that.useAction);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit itemId into 32 bits by XORing its high and low halves, as Long.hashCode
        // does; for example itemId 0x100000002 gives 1 ^ 2 = 3. Leaving useAction out is
        // consistent with equals, because equal items share an itemId.
        return (int) (itemId ^ (itemId >>> 32));
    }

    /**
     * Builds a new GiftModel on each call: subAction becomes action, subTitle becomes btnTitle,
     * and useBackpack is forced to false. itemType, virtualType, virtualCoinIcon, endTime,
     * useAction and bg are not carried over, so fuid, count, bg and the other GiftModel fields
     * keep their defaults.
     */
    public GiftModel toGiftModel() {
        GiftModel giftModel = new GiftModel();
        giftModel.giftId = itemId;
        giftModel.giftName = itemName;
        giftModel.giftPrice = virtualPrice;
        giftModel.giftIcon = itemIcon;
        giftModel.useBackpack = false;
        giftModel.subIcon = subIcon;
        giftModel.describe = describe;
        giftModel.action = subAction;
        giftModel.subName = subName;
        giftModel.btnTitle = subTitle;
        giftModel.lock = lock;

        return giftModel;
    }
}
