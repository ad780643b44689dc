/*
 * Holds gold figures: a total gold amount; the continuity user's id, nickname, avatar and day
 * count; the first-place user's id, nickname, avatar and gold; and user and robot counts. It is a
 * plain Serializable bean with a getter and setter for each field and no derived values.
 */
package com.briladex.play.action.goldsign.network;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the computed value shifts whenever a field is added,
 * removed or retyped.
 */
public class TaskInfoModel implements Serializable {


    private double allGold;  //分相
    /**
     * User ids are longs that read 0 when never set, so here a zero id cannot be told apart from a
     * missing one.
     */
    private long continuityUid;
    private String continuitynickName;
    private String continuityavatarUrl;
    private int continuityUidDay;


    private long firstUid;
    private String firstUsernickName;
    private String  firstUseravatarUrl;
    /**
     * Kept as a double like allGold, so fractional gold amounts are kept.
     */
    private double firstUserGold;
    /**
     * addUserNumber, userNumber and robotNumber are separate ints; nothing here sums them or
     * checks that one fits within another.
     */
    private int addUserNumber;
    private int userNumber;//总人数


    private int robotNumber;

    public int getAddUserNumber() {
        return addUserNumber;
    }

    public void setAddUserNumber(int addUserNumber) {
        this.addUserNumber = addUserNumber;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public double getAllGold() {
        return allGold;
    }

    public void setAllGold(double allGold) {
        this.allGold = allGold;
    }

    public long getContinuityUid() {
        return continuityUid;
    }

    public void setContinuityUid(long continuityUid) {
        this.continuityUid = continuityUid;
    }

    public String getContinuitynickName() {
        return continuitynickName;
    }

    public void setContinuitynickName(String continuitynickName) {
        this.continuitynickName = continuitynickName;
    }

    public String getContinuityavatarUrl() {
        return continuityavatarUrl;
    }

    public void setContinuityavatarUrl(String continuityavatarUrl) {
        this.continuityavatarUrl = continuityavatarUrl;
    }

    public int getContinuityUidDay() {
        return continuityUidDay;
    }

    public void setContinuityUidDay(int continuityUidDay) {
        this.continuityUidDay = continuityUidDay;
    }

    public long getFirstUid() {
        return firstUid;
    }

    public void setFirstUid(long firstUid) {
        this.firstUid = firstUid;
    }

    public String getFirstUsernickName() {
        return firstUsernickName;
    }

    public void setFirstUsernickName(String firstUsernickName) {
        this.firstUsernickName = firstUsernickName;
    }

    public String getFirstUseravatarUrl() {
        return firstUseravatarUrl;
    }

    public void setFirstUseravatarUrl(String firstUseravatarUrl) {
        this.firstUseravatarUrl = firstUseravatarUrl;
    }

    public double getFirstUserGold() {
        return firstUserGold;
    }

    public void setFirstUserGold(double firstUserGold) {
        this.firstUserGold = firstUserGold;
    }

    public int getRobotNumber() {
        return robotNumber;
    }

    public void setRobotNumber(int robotNumber) {
        this.robotNumber = robotNumber;
    }
}
