/*
 * Serializable record with no logic: every field is a getter and setter pair, and timing, link
 * handling and display rules are left to whoever reads it.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * An ad or banner slot entry: what to show (title, image), where (location), when (startTime to
 * endTime, in server milliseconds) and what a tap opens (linkUrl read by linkType).
 */
public class TableListModel implements Serializable {

    private static final long serialVersionUID = 279736677651023416L;

    private long adId;
    /**
     * title and imageUrl stay null when never set; nothing supplies defaults.
     */
    private String title;
    private String imageUrl;
    private String linkUrl;
    /**
     * linkType, location, showTime and openDirectly are int codes stored as given; openDirectly is
     * an int, not a boolean, so any value passes.
     */
    private int linkType;
    private int location;
    /**
     * startTime and endTime are plain longs, and nothing checks that startTime comes before
     * endTime. A reader must compare both against the current time itself: for example, startTime
     * 1000, endTime 5000 and a current time of 3000 falls inside the window.
     */
    private long startTime;
    private long endTime;
    private int showTime;
    private int openDirectly;
    private long activityId;

    /**
     * adId is a long identifier kept as given; no uniqueness is enforced here.
     */
    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getOpenDirectly() {
        return openDirectly;
    }

    public void setOpenDirectly(int openDirectly) {
        this.openDirectly = openDirectly;
    }

    /**
     * The activity (e.g. a box activity) the entry belongs to; 0 when it is not tied to one.
     */
    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
