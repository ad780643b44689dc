/*
 * Serializable record describing an available app update, with no logic. Comparing it with the
 * installed build, downloading and timing reminders all happen outside this class.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * The newest app version: number, name, notes, the package to download and how often to remind
 * (interval, in milliseconds) unless the update is forced.
 */
public class VersionInfoModel implements Serializable {

    private static final long serialVersionUID = 7409733280512463247L;

    /**
     * versionCode is an int and versionName free text; nothing here compares either with the
     * installed app.
     */
    private int versionCode;
    private String versionName;
    private String note;
    private String packageUrl;
    /**
     * packageSize is a long and md5 a string, both stored as given; nothing here checks a
     * downloaded file against them.
     */
    private long packageSize;
    private String md5;
    /**
     * forced and interval are independent fields, and nothing here ties one to the other.
     */
    private boolean forced;
    /**
     * interval is a long; at the millisecond unit, 86400000 is one day.
     */
    private long interval;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
