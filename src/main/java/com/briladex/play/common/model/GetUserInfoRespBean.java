/*
 * Carries a user-info response: GetUserInfoRespBean binds BaseRespBean's type parameter to the
 * nested DataBean, and DataBean holds the profile, counters, flags and order-count maps as private
 * fields behind plain getters and setters. No method computes, validates or links one field to
 * another, so every value is exactly what was last set or filled in. Fields never set keep Java
 * defaults: 0 for numbers, false for booleans, and null for strings, lists, maps and CareerModel.
 * Callers may read and write in any order, because nothing in the class depends on call sequence.
 */
package com.briladex.play.common.model;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds no members of its own; all it fixes is that the response's data type is DataBean.
 */
public class GetUserInfoRespBean extends BaseRespBean<GetUserInfoRespBean.DataBean> {


    /**
     * Serializable with no declared serialVersionUID, so Java derives the stream id from the class
     * shape, and adding, removing or retyping a field changes it, which makes earlier serialized
     * DataBean objects fail to read back. Any non-null CareerModel or TableModel value must itself
     * be serializable, or writing the object throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int gender;
        private String nickName;
        private String avatar;
        private String birthday;
        private String starSign;
        private int userType;
        private String userSign;
        private CareerModel career;
        private String interests;
        private String phoneNumber;
        private int careCount;
        private int funCount;
        private String vividUrls;
        /**
         * uid and lineId are long, so values past Integer.MAX_VALUE (2147483647) are kept whole;
         * copying them into an int would truncate them.
         */
        private long uid;
        private long lineId;
        private int idcardState;
        private String idcard;
        private String realName;
        private int medalCount;
        /**
         * showTags is held by reference: the getter hands out the same list and the setter stores
         * the caller's list, so changes made on either side show up in this object.
         */
        private ArrayList<TableModel> showTags;
        private boolean clubMembers;
        private int vipLevel;
        /**
         * avatarChanged and nickNameChanged are plain flags; setAvatar and setNickName do not
         * touch them, so they only change through their own setters.
         */
        private boolean avatarChanged;
        private boolean nickNameChanged;
        private long ownRoom;
        private int orderNum;
        private boolean dispatchOrderStatus;
        /**
         * orderListNum and myListNum map Integer keys to Integer values. get on an absent key
         * returns null, and unboxing that into an int throws NullPointerException, so read with
         * getOrDefault or a null check. Each map is itself null until set.
         */
        private HashMap<Integer, Integer> orderListNum;
        private HashMap<Integer, Integer> myListNum;
        private int openNum;
        private boolean grabSwitch;//抢单开关
        private int ordered;
        private String headFrame;

        public String getHeadFrame() {
            return headFrame;
        }

        public void setHeadFrame(String headFrame){
            this.headFrame = headFrame;
        }

        /**
         * ordered and orderNum are two separate int fields; neither accessor reads or updates the
         * other.
         */
        public int getOrdered() {
            return ordered;
        }

        public void setOrdered(int ordered) {
            this.ordered = ordered;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public boolean isClubMembers() {
            return clubMembers;
        }

        public void setClubMembers(boolean clubMembers) {
            this.clubMembers = clubMembers;
        }

        public int getOpenNum() {
            return openNum;
        }

        public void setOpenNum(int openNum) {
            this.openNum = openNum;
        }

        public boolean isDispatchOrderStatus() {
            return dispatchOrderStatus;
        }

        public void setDispatchOrderStatus(boolean dispatchOrderStatus) {
            this.dispatchOrderStatus = dispatchOrderStatus;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public long getOwnRoom() {
            return ownRoom;
        }

        public void setOwnRoom(long ownRoom) {
            this.ownRoom = ownRoom;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getFunCount() {
            return funCount;
        }

        public void setFunCount(int funCount) {
            this.funCount = funCount;
        }

        public long getLineId() {
            return lineId;
        }

        public void setLineId(long lineId) {
            this.lineId = lineId;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        /**
         * Returns the stored CareerModel reference, or null if none was set.
         */
        public CareerModel getCareer() {
            return career;
        }

        public void setCareer(CareerModel career) {
            this.career = career;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getCareCount() {
            return careCount;
        }

        public void setCareCount(int careCount) {
            this.careCount = careCount;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIdcardState() {
            return idcardState;
        }

        public void setIdcardState(int idcardState) {
            this.idcardState = idcardState;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getStarSign() {
            return starSign;
        }

        public void setStarSign(String starSign) {
            this.starSign = starSign;
        }

        public String getUserSign() {
            return userSign;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getInterests() {
            return interests;
        }

        public void setInterests(String interests) {
            this.interests = interests;
        }

        public String getVividUrls() {
            return vividUrls;
        }

        public void setVividUrls(String vividUrls) {
            this.vividUrls = vividUrls;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public ArrayList<TableModel> getShowTags() {
            return showTags;
        }

        public void setShowTags(ArrayList<TableModel> showTags) {
            this.showTags = showTags;
        }

        public int getBoundState() {
            return boundState;
        }

        public void setBoundState(int boundState) {
            this.boundState = boundState;
        }

        /**
         * boundState is declared after its accessors; Java lets fields sit anywhere in the class
         * body, so its position has no effect and it still starts at 0.
         */
        private int boundState;

        public boolean isAvatarChanged() {
            return avatarChanged;
        }

        public void setAvatarChanged(boolean avatarChanged) {
            this.avatarChanged = avatarChanged;
        }

        public boolean isNickNameChanged() {
            return nickNameChanged;
        }

        public void setNickNameChanged(boolean nickNameChanged) {
            this.nickNameChanged = nickNameChanged;
        }

        public HashMap<Integer, Integer> getOrderListNum() {
            return orderListNum;
        }

        /**
         * Stores the given map as is, null included; no copy is made, so the caller and this bean
         * share one map afterwards.
         */
        public void setOrderListNum(HashMap<Integer, Integer> orderListNum) {
            this.orderListNum = orderListNum;
        }

        public HashMap<Integer, Integer> getMyListNum() {
            return myListNum;
        }

        public void setMyListNum(HashMap<Integer, Integer> myListNum) {
            this.myListNum = myListNum;
        }

        public int getMedalCount() {
            return medalCount;
        }

        public void setMedalCount(int medalCount) {
            this.medalCount = medalCount;
        }

        /**
         * rebateSwitch is an int while grabSwitch and dispatchOrderStatus are booleans; nothing
         * here maps an int value to on or off, so callers decide what each number means.
         */
        private int rebateSwitch;

        public int getRebateSwitch() {
            return rebateSwitch;
        }

        public void setRebateSwitch(int rebateSwitch) {
            this.rebateSwitch = rebateSwitch;
        }

        public boolean isGrabSwitch() {
            return grabSwitch;
        }

        public void setGrabSwitch(boolean grabSwitch) {
            this.grabSwitch = grabSwitch;
        }
    }
}
