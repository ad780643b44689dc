/*
 * Request fields used by the rebate calls: a type, paging by current page and page size, and an
 * account with an amount. Callers set only the fields a given call needs; the rest keep their Java
 * defaults of 0 or null.
 */
package com.briladex.play.activity.rebate.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class RebateReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private int type;
    private int current;
    private int pageSize;
    private String account;
    /**
     * Held as a double, matching the value parsed from the amount field on the withdrawal page.
     */
    private double amount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
