/*
 * Holds one statistics event: page, position and item codes, device and system details, a user id,
 * timing values and free-form extension text, each with a getter and a setter. StatReporter sends
 * lists of these inside StatReqBean, serialized to JSON by FastJson. Setters store values as
 * given, with no checks and no derived fields.
 */
package com.briladex.play.stat.model;

import com.briladex.play.common.model.BaseModel;

public class StatModel implements BaseModel {
    /**
     * The fields are private and reached only through the getters and setters below, each of which
     * is a one-line pass-through.
     */
    private String        pagecode; // 页面CODE
    private String        poscode; // 位置编码
    private String        itemcode;
    private String        faceid;
    private String        channel;// 渠道Code
    private String        extsourceid; // 扩展
    private String        brand;
    private String        model;
    private String        resolution;
    private String        systemLanguage;// 智能机默认语言
    /**
     * uid, the three time values, reporttype and clientversion default to 0 when never set, so an
     * unset value cannot be told apart from a real 0. Unset String fields stay null.
     */
    private long          uid;
    private long          starttime; // 开始时间戳
    /**
     * Stored on its own: no setter derives it from starttime and endtime or checks it against
     * them, so the three values are only as consistent as the caller makes them.
     */
    private long          staytime; // 停留时间
    private long          endtime; // 结束时间戳
    private String        network;
    private String actiontype;
    private String logtype;
    private String sysversion;
    private String userlanguage;
    /**
     * Free-form String with no structure enforced here; any nested data must already be encoded as
     * text by the caller.
     */
    private String  ext;
    private int reporttype;
    /**
     * Held as an int, so the version must be given as a single number rather than a dotted string.
     */
    private int  clientversion;



    public int getReporttype() {
        return reporttype;
    }

    public void setReporttype(int reporttype) {
        this.reporttype = reporttype;
    }

    public String getSysversion() {
        return sysversion;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    public String getUserlanguage() {
        return userlanguage;
    }

    public void setUserlanguage(String userlanguage) {
        this.userlanguage = userlanguage;
    }

    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getFaceid() {
        return faceid;
    }

    public void setFaceid(String faceid) {
        this.faceid = faceid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getExtsourceid() {
        return extsourceid;
    }

    public void setExtsourceid(String extsourceid) {
        this.extsourceid = extsourceid;
    }

    public String getSystemLanguage() {
        return systemLanguage;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public String getPagecode() {
        return pagecode;
    }

    public void setPagecode(String pagecode) {
        this.pagecode = pagecode;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getStaytime() {
        return staytime;
    }

    public void setStaytime(long staytime) {
        this.staytime = staytime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getPoscode() {
        return poscode;
    }

    public void setPoscode(String poscode) {
        this.poscode = poscode;
    }

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getClientversion() {
        return clientversion;
    }

    public void setClientversion(int clientversion) {
        this.clientversion = clientversion;
    }
}
