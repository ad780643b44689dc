package com.briladex.play.activity.wallet.favour.exchanagegold.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ExchageGoldReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private int virtualId;
    private int sheetType;
    private int current;
    private int pageSize;
    private int original;
    private int target;
    private long amount;

    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }

    public int getSheetType() {
        return sheetType;
    }

    public void setSheetType(int sheetType) {
        this.sheetType = sheetType;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
