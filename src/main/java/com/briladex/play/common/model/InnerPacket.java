/*
 * Serializable wallet entry for a packet currency. It holds an id used to fetch its records, an
 * icon, title and subtitle for display, an optional subtitle link, a balance and a route for taps.
 * Fields are stored as set, without checks.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * The red packet entry on the wallet page.
 */
public class InnerPacket implements Serializable {

    /** id of the packet currency, used to list its records */
    private int virtualId;
    private String icon;
    private String title;
    private String subTitle;
    /** link behind the subtitle; empty for none */
    private String subLink;
    /**
     * Held as a double, so decimal balances such as 0.1 are binary approximations. Round before
     * showing or comparing them.
     */
    private double amount;
    /** route opened on tap */
    private String action;

    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * May be null as well as empty, so a caller that tests only for empty must also handle null.
     */
    public String getSubLink() {
        return subLink;
    }

    public void setSubLink(String subLink) {
        this.subLink = subLink;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
