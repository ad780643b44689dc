/*
 * Holds a user's full detail record: identity ids, profile strings, counters, follow and block
 * state, online flags, tag, skill, medal and media lists, location strings and two token strings,
 * all behind plain getters and setters. The only logic is the static isOfficial check, which tests
 * a uid passed in rather than this object's uid field. Nothing validates or links fields, so unset
 * numbers are 0, booleans false and objects null, and callers must handle null lists and nested
 * models.
 */
package com.briladex.play.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every non-null nested model and list element must itself be serializable, or writing this object
 * throws NotSerializableException.
 */
public class UserDetailModel implements Serializable {

    /**
     * uid, lineId, roomId and createTime are long, so values past the int range keep full
     * precision.
     */
    private long uid;
    private long lineId;
    private int gender;
    private String nickName;
    private String avatar;
    private String birthday;
    private String starSign;
    private int userType;
    private String userSign;
    private CareerModel career;
    private int careCount;
    private int funCount;
    private int idcardState;
    private String idcard;
    private String realName;
    /**
     * authToken and yxToken are held as plain strings and, because the class is Serializable, are
     * written out with the rest of the object.
     */
    private String authToken;
    private String yxAccid;
    /**
     * followState is an int with no named values here; callers decide what each number means.
     */
    private int followState;
    /**
     * The list getters return the stored list and the setters keep the given one, so edits made
     * through either are shared with the caller; each list is null until set.
     */
    private ArrayList<TagModel> officialTags;
    private long roomId;
    private ArrayList<InterestItemModel> interestTags;
    private ArrayList<VividUrlsModel> vividUrls;
    private ArrayList<SkillCardModel> skillCards;
    private ArrayList<UserSkillLabelsModel> userSkillLabels;
    private int vipLevel;
    /**
     * showTags is public and also has accessors, so code can replace or read it directly; both
     * routes reach the same field.
     */
    public ArrayList<TableModel> showTags;
    /**
     * onlineState and userOnlineState are two independent flags; setting one never changes the
     * other, so code must read the same flag it set.
     */
    private boolean onlineState;
    private boolean userOnlineState;
    private long createTime;
    /**
     * giftShip, orderShip and blocked are plain booleans, false unless set; no method derives
     * blocked from followState or the other way round.
     */
    private boolean giftShip;
    private boolean orderShip;
    private boolean blocked;
    /**
     * userStateInfo and medalCpData hold nested model objects by reference and are null until set.
     */
    private UserStateModel userStateInfo;
    /**
     * itemIcon, itemSource and sourceType are free strings, stored and returned unchanged.
     */
    private String itemIcon;
    private String itemSource;
    private String headFrame;
    private String sourceType;
    private String guideText;
    private ArrayList<MedalModel> medalList;
    private MedalCpModel medalCpData;
    /**
     * city and cityV2 are separate fields, as is provinceV2; no method copies one into another.
     */
    private String city;
    /**
     * latitude and longitude are strings, not numbers; callers parse them and must handle null or
     * text that is not a number.
     */
    private String latitude;
    private String longitude;
    private String yxToken;
    private String cityV2;
    private String provinceV2;

    /**
     * Returns true only for uids strictly between 0 and 10000: 0 and negatives give false, 1 and
     * 9999 give true, and 10000 gives false. It is static and reads only its argument, so pass the
     * uid explicitly, for example getUid().
     */
    public static boolean isOfficial(long uid) {
        return (uid > 0 && uid < 10000);
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getGuideText() {
        return guideText;
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getYxToken() {
        return yxToken;
    }

    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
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

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * setYxAccid sits apart from getYxAccid, after the uid accessors; their order in the class has
     * no effect on behaviour.
     */
    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public ArrayList<TagModel> getOfficialTags() {
        return officialTags;
    }

    public void setOfficialTags(ArrayList<TagModel> officialTags) {
        this.officialTags = officialTags;
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCareCount() {
        return careCount;
    }

    public void setCareCount(int careCount) {
        this.careCount = careCount;
    }

    public int getFunCount() {
        return funCount;
    }

    public void setFunCount(int funCount) {
        this.funCount = funCount;
    }

    public int getIdcardState() {
        return idcardState;
    }

    public void setIdcardState(int idcardState) {
        this.idcardState = idcardState;
    }

    public ArrayList<InterestItemModel> getInterestTags() {
        return interestTags;
    }

    public void setInterestTags(ArrayList<InterestItemModel> interestTags) {
        this.interestTags = interestTags;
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

    public ArrayList<VividUrlsModel> getVividUrls() {
        return vividUrls;
    }

    public void setVividUrls(ArrayList<VividUrlsModel> vividUrls) {
        this.vividUrls = vividUrls;
    }

    public CareerModel getCareer() {
        return career;
    }

    public void setCareer(CareerModel career) {
        this.career = career;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public ArrayList<UserSkillLabelsModel> getUserSkillLabels() {
        return userSkillLabels;
    }

    public void setUserSkillLabels(ArrayList<UserSkillLabelsModel> userSkillLabels) {
        this.userSkillLabels = userSkillLabels;
    }


    public ArrayList<SkillCardModel> getSkillCards() {
        return skillCards;
    }

    public void setSkillCards(ArrayList<SkillCardModel> skillCards) {
        this.skillCards = skillCards;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isOnlineState() {
        return onlineState;
    }

    public void setOnlineState(boolean onlineState) {
        this.onlineState = onlineState;
    }

    public boolean isUserOnlineState() {
        return userOnlineState;
    }

    public void setUserOnlineState(boolean userOnlineState) {
        this.userOnlineState = userOnlineState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isGiftShip() {
        return giftShip;
    }

    public void setGiftShip(boolean giftShip) {
        this.giftShip = giftShip;
    }

    public boolean isOrderShip() {
        return orderShip;
    }

    public void setOrderShip(boolean orderShip) {
        this.orderShip = orderShip;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }

    public UserStateModel getUserStateInfo() {
        return userStateInfo;
    }

    public void setUserStateInfo(UserStateModel userStateInfo) {
        this.userStateInfo = userStateInfo;
    }

    public ArrayList<MedalModel> getMedalList() {
        return medalList;
    }

    public void setMedalList(ArrayList<MedalModel> medalList) {
        this.medalList = medalList;
    }

    public MedalCpModel getMedalCpData() {
        return medalCpData;
    }

    public void setMedalCpData(MedalCpModel medalCpData) {
        this.medalCpData = medalCpData;
    }

    public String getProvinceV2() {
        return provinceV2;
    }

    public void setProvinceV2(String provinceV2) {
        this.provinceV2 = provinceV2;
    }

    public String getCityV2() {
        return cityV2;
    }

    public void setCityV2(String cityV2) {
        this.cityV2 = cityV2;
    }

    /**
     * Keeping this value fixed lets objects serialized before fields were added still read back,
     * with new fields at defaults; changing it makes such copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = -34671030723190078L;
}
