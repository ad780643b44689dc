/*
 * Request bean for a user report: the reported user and a related id as longs, the reason and
 * remarks as strings, and the screenshot urls as a list.
 */
package com.briladex.play.corenet.network.reqbean;

import java.util.ArrayList;

/**
 * Reports a user, with a reason, remarks and screenshots.
 */
public class ReportUserReqBean extends BaseReqBean {

    private static final long serialVersionUID = 5372909814248995399L;

    private long reportUser;
    private long relationId;
    private String reason;
    private String remarks;
    /**
     * getImages returns and setImages stores the caller's own ArrayList, not a copy, so changing
     * that list later also changes this request; it is null until set.
     */
    private ArrayList<String> images;

    public long getReportUser() {
        return reportUser;
    }

    public void setReportUser(long reportUser) {
        this.reportUser = reportUser;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
