/*
 * Request body for sending a gift. GiftMenuPresenter.sendGift fills it field by field and then
 * encodes it for the giving endpoint.
 */
package com.briladex.play.chatroom.base.view.giftmenu.service;

import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

public class GiftGivingReqBean extends BaseReqBean {
    private long roomId;
    /**
     * Receives the uid argument of sendGift.
     */
    private long fuid;
    private long giftId;
    /**
     * Receives the seatNums list passed to sendGift.
     */
    private ArrayList<BatterNumModel> masterList;
    private int giftNum; //送礼数量
    private int type;
    private int coinType;
    private boolean useBackpack;//是否赠送背包
    /**
     * An int flag rather than a boolean, taken from the isAllSeat argument.
     */
    private int allSeat;//是否全麦
    /**
     * Set from the classify argument of sendGift without any change.
     */
    private int classify;

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getAllSeat() {
        return allSeat;
    }

    public void setAllSeat(int allSeat) {
        this.allSeat = allSeat;
    }

    public boolean isUseBackpack() {
        return useBackpack;
    }

    public void setUseBackpack(boolean useBackpack) {
        this.useBackpack = useBackpack;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public ArrayList<BatterNumModel> getMasterList() {
        return masterList;
    }

    public void setMasterList(ArrayList<BatterNumModel> masterList) {
        this.masterList = masterList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getFuid() {
        return fuid;
    }

    public void setFuid(long fuid) {
        this.fuid = fuid;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }
}
