/*
 * Persists the user's profile, message counters, order switches, balances and tokens in a
 * JsonPreference on "user.json". One lazily created instance holds the store, and get(), R(),
 * getSettings() and getInstance() all return it. Each getter reads one key and supplies its own
 * default when the key is absent, and each setter writes that key straight back, so the stored
 * keys are the state every caller shares. The auth token and access value are also copied into
 * static SdkConfig fields when written. The later block maps other caller names onto the same
 * keys, so two names can read or write one value.
 */
package com.briladex.play.base;

import com.alibaba.fastjson.JSON;
import com.briladex.play.sdk.JsonPreference;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSettings {


    /**
     * Created lazily in getInstance and never replaced, so all callers work against one store.
     */
    private static UserSettings instance;
    /**
     * Backing store for every key in this class; clearAll empties it.
     */
    private JsonPreference prefs;

    /**
     * Each getter returns its default, here an empty string, when the key has never been written.
     */
    public String getZegoAccount() {
        return prefs.getString("zegoAccount", "");
    }

    public void setZegoAccount(String zegoAccount) {
        prefs.putString("zegoAccount", zegoAccount);
    }

    /**
     * Several message categories keep a count key and a matching Id key, such as msgGift and
     * msgGiftId, each defaulting to 0; the setters store values as given, with no range check.
     */
    public int getMsgVisiter() {
        return prefs.getInt("msgVisiter", 0);
    }

    public void setMsgVisiter(int msgVisiter) {
        prefs.putInt("msgVisiter", msgVisiter);
    }

    public int getMsgFans() {
        return prefs.getInt("msgFans", 0);
    }

    public void setMsgFans(int msgFans) {
        prefs.putInt("msgFans", msgFans);
    }

    public int getMsgOrder() {
        return prefs.getInt("msgOrder", 0);
    }

    public void setMsgOrder(int msgOrder) {
        prefs.putInt("msgOrder", msgOrder);
    }

    public int getMsgOrderId() {
        return prefs.getInt("msgOrderId", 0);
    }

    public void setMsgOrderId(int msgOrderId) {
        prefs.putInt("msgOrderId", msgOrderId);
    }

    public int getMsgGift() {
        return prefs.getInt("msgGift", 0);
    }

    public void setMsgGift(int msgGift) {
        prefs.putInt("msgGift", msgGift);
    }

    public int getMsgGiftId() {
        return prefs.getInt("msgGiftId", 0);
    }

    public void setMsgGiftId(int msgGiftId) {
        prefs.putInt("msgGiftId", msgGiftId);
    }

    public int getMsgOfficial() {
        return prefs.getInt("msgOfficial", 0);
    }

    public void setMsgOfficial(int msgOfficial) {
        prefs.putInt("msgOfficial", msgOfficial);
    }

    public int getMsgOfficialId() {
        return prefs.getInt("msgOfficialId", 0);
    }

    public void setMsgOfficialId(int msgOfficialId) {
        prefs.putInt("msgOfficialId", msgOfficialId);
    }

    public int getMsgFinder() {
        return prefs.getInt("msgFinder", 0);
    }

    public void setMsgFinder(int msgFinder) {
        prefs.putInt("msgFinder", msgFinder);
    }

    public int getMsgFinderId() {
        return prefs.getInt("msgFinderId", 0);
    }

    public void setMsgFinderId(int msgFinderId) {
        prefs.putInt("msgFinderId", msgFinderId);
    }

    public int getMsgActivity() {
        return prefs.getInt("msgActivity", 0);
    }

    public void setMsgActivity(int msgActivity) {
        prefs.putInt("msgActivity", msgActivity);
    }

    public int getMsgActivityId() {
        return prefs.getInt("msgActivityId", 0);
    }

    public void setMsgActivityId(int msgActivityId) {
        prefs.putInt("msgActivityId", msgActivityId);
    }

    public int getMsgSystem() {
        return prefs.getInt("msgSystem", 0);
    }

    public void setMsgSystem(int msgSystem) {
        prefs.putInt("msgSystem", msgSystem);
    }

    public int getMsgSystemId() {
        return prefs.getInt("msgSystemId", 0);
    }

    public void setMsgSystemId(int msgSystemId) {
        prefs.putInt("msgSystemId", msgSystemId);
    }


    /**
     * Also reached through getMsgOrderCenterTakingCount and its setter, so both names see one
     * value.
     */
    public int getMsgOrderCenterTaking() {
        return prefs.getInt("msgOrderCenterTaking", 0);
    }

    public void setMsgOrderCenterTaking(int msgOrderCenterTaking) {
        prefs.putInt("msgOrderCenterTaking", msgOrderCenterTaking);
    }

    /**
     * Also read as getNewOrderNum and written by setOpenNum.
     */
    public int getMsgOrderCenter() {
        return prefs.getInt("msgOrderCenter", 0);
    }

    public void setMsgOrderCenter(int msgOrderCenter) {
        prefs.putInt("msgOrderCenter", msgOrderCenter);
    }



    public int getSign() {
        return prefs.getInt("sign", 0);
    }

    public void setSign(int sign) {
        prefs.putInt("sign", sign);
    }

    /**
     * OrderNum, SkillOrderNum and SkillOrderGrabNum are separate keys; the scan and grab aliases
     * further down map onto the last two.
     */
    public int getOrderNum() {
        return prefs.getInt("OrderNum", 0);
    }

    public void setOrderNum(int orderNum) {
        prefs.putInt("OrderNum", orderNum);
    }

    public int getSkillOrderNum() {
        return prefs.getInt("SkillOrderNum", 0);
    }

    public void setSkillOrderNum(int orderNum) {
        prefs.putInt("SkillOrderNum", orderNum);
    }
    public int getSkillOrderGrabNum() {
        return prefs.getInt("SkillOrderGrabNum", 0);
    }

    public void setSkillOrderGrabNum(int orderNum) {
        prefs.putInt("SkillOrderGrabNum", orderNum);
    }

    public String getVividUrls() {
        return prefs.getString("VividUrls", "");
    }


    public String getUserSign() {
        return prefs.getString("userSign", "");
    }

    public void setUserSign(String userSign) {
        prefs.putString("userSign", userSign);
    }

    public String getYxAccid() {
        return prefs.getString("yxAccid", "");
    }

    public void setYxAccid(String yxAccid) {
        prefs.putString("yxAccid", yxAccid);
    }

    public String getYxToken() {
        return prefs.getString("yxToken", "");
    }

    public void setYxToken(String yxToken) {
        prefs.putString("yxToken", yxToken);
    }

    /**
     * IdCardManager.shouldShowExchangeFail reads this, so the default of 0 puts any user with a
     * stored token into the prompt path.
     */
    public int getIdcardState() {
        return prefs.getInt("idcardState", 0);
    }

    public void setIdcardState(int idcardState) {
        prefs.putInt("idcardState", idcardState);
    }

    /**
     * Stored under fun_count; getFansNum reads the same key.
     */
    public int getFunCount() {
        return prefs.getInt("fun_count", 0);
    }

    public void setFunCount(int count) {
        prefs.putInt("fun_count", count);
    }

    public boolean getHasAgreement() {
        return prefs.getBoolean("hasAgreement", false);
    }

    public void setHasAgreement(boolean hasAgreement) {
        prefs.putBoolean("hasAgreement", hasAgreement);
    }

    public String getInterests() {
        return prefs.getString("interests", "");
    }

    public void setInterests(String interests) {
        prefs.putString("interests", interests);
    }

    public String getCareer() {
        return prefs.getString("career", "");
    }

    public void setCareer(String career) {
        prefs.putString("career", career);
    }

    /**
     * Defaults to -1 rather than 0, so an unset career reads differently from a stored id of 0.
     */
    public int getCareerId() {
        return prefs.getInt("career_id", -1);
    }

    public void setCareerId(int careerId) {
        prefs.putInt("career_id", careerId);
    }

    /**
     * Defaults to 10; getGodStatus returns this same value.
     */
    public int getUsertype() {
        return prefs.getInt("usertype", 10);
    }

    public void setUsertype(int usertype) {
        prefs.putInt("usertype", usertype);
    }

    public int getCareCount() {
        return prefs.getInt("careCount", 0);
    }

    public void setCareCount(int count) {
        prefs.putInt("careCount", count);
    }

    public void setHasPwd(boolean has) {
        prefs.putBoolean("haspwd", has);
    }

    public int getGender() {
        return prefs.getInt("gender", 0);
    }

    public void setGender(int gender) {
        prefs.putInt("gender", gender);
    }

    public String getAvatarUrl() {
        return prefs.getString("avatarUrl", "");
    }

    public void setAvatarUrl(String avatarUrl) {
        prefs.putString("avatarUrl", avatarUrl);
    }

    public String getBirthday() {
        return prefs.getString("birthday", "");
    }

    public void setBirthday(String birthday) {
        prefs.putString("birthday", birthday);
    }

    public String getStarsign() {
        return prefs.getString("starsign", "");
    }

    public void setStarsign(String starsign) {
        prefs.putString("starsign", starsign);
    }

    public void setVipLevel(int vipLevel) {
        prefs.putInt("vipLevel", vipLevel);
    }

    public int getVipLevel(){
        return prefs.getInt("vipLevel",0);
    }

    public void setHeadFrame(String id) {
        prefs.putString("headFrame", id);
    }

    public String getHeadFrame() {
        return prefs.getString("headFrame", "");
    }

    public String getIdcard() {
        return prefs.getString("idcard", "");
    }

    /**
     * Empty input returns early and keeps the stored idcard, so this setter cannot clear the key;
     * clearAll drops it along with everything else.
     */
    public void setIdcard(String uid) {
        if (StringUtils.isEmpty(uid)) return;
        prefs.putString("idcard", uid);
    }

    /**
     * Stored as a long with default 0, which also becomes the suffix of the pypConfig key before
     * any uid is set.
     */
    public long getUid() {
        return prefs.getLong("uid", 0l);
    }

    public void setUid(long uid) {
        prefs.putLong("uid", uid);
    }

    public String getNickname() {
        return prefs.getString("nickname", "");
    }

    public void setNickname(String nickname) {
        prefs.putString("nickname", nickname);
    }

    public String getKeyPhonenumber() {
        return prefs.getString("key_phonenumber", "");
    }

    public void setKeyPhonenumber(String keyPhonenumber) {
        // Empty input returns early and leaves the stored number unchanged.
        if (StringUtils.isEmpty(keyPhonenumber)) return;
        prefs.putString("key_phonenumber", keyPhonenumber);
    }

    public String getRealname() {
        return prefs.getString("realname", "");
    }

    public void setRealname(String realname) {
        // Same early return on empty input as the idcard and phone setters.
        if (StringUtils.isEmpty(realname)) return;
        prefs.putString("realname", realname);
    }


    /**
     * get, R and getSettings are interchangeable names that all return getInstance().
     */
    public static UserSettings get() {
        return getInstance();
    }

    public static UserSettings R() {
        return getInstance();
    }

    public static UserSettings getSettings() {
        return getInstance();
    }

    /**
     * Double-checked creation locked on the class object; the inner null test stops two threads
     * that both saw null from each building an instance.
     */
    public static UserSettings getInstance() {
        if (instance == null) {
            synchronized (UserSettings.class) {
                if (instance == null) {
                    instance = new UserSettings();
                }
            }
        }
        return instance;
    }


    /**
     * Private, so the instance from getInstance is the only one.
     */
    private UserSettings(){
        this.prefs = new JsonPreference("user.json", true);
    }

    /**
     * Reads only the stored key; SdkConfig.authToken is not updated from here.
     */
    public String getAuthToken(){
        return prefs.getString("authToken", "");
    }

    /**
     * Writes SdkConfig.authToken and the stored key in the same call, so the static field and the
     * store hold the same token after each call.
     */
    public void setAuthToken(String authToken) {
        SdkConfig.authToken = authToken;
        prefs.putString("authToken", authToken);
    }

    /**
     * Same pattern for access: the SdkConfig field and the stored key both change.
     */
    public void setAccess(String access){
        SdkConfig.access = access;
        prefs.putString("access", access);
    }

    public String getAccess(){
        return prefs.getString("access", "");
    }

    /**
     * Empties the whole user store, tokens included, but leaves SdkConfig.authToken and
     * SdkConfig.access holding their last values.
     */
    public void clearAll(){
        prefs.clear();
    }

    /**
     * Balances are stored as doubles; getGoldBalance and getWalletBalance read the gold and maoqiu
     * keys.
     */
    public double getGold(){
        return prefs.getDouble("gold", 0);
    }

    public void setGold(double gold){
        prefs.putDouble("gold", gold);
    }

    public double  getMaoqiu() {
        return prefs.getDouble("maoqiu", 0);
    }

    public void setFavourStatus(int status){
        prefs.putInt("favourStatus", status);
    }

    public int getFavourStatus(){
        return prefs.getInt("favourStatus", 0);
    }

    public void setXtStatus(int status){
        prefs.putInt("xtStatus", status);
    }

    public int getXtStatus(){
        return prefs.getInt("xtStatus", 0);
    }


    public void setMaoqiu(double maoqiu){
        prefs.putDouble("maoqiu", maoqiu);
    }

    /**
     * getXiantuanNum truncates this double to an int.
     */
    public double getXt(){
        return  prefs.getDouble("xt",0);
    }

    public void setXt(double xt){
        prefs.putDouble("xt", xt);
    }

    public double getFavourValue(){
        return  prefs.getDouble("favourValue",0);
    }

    public void setFavourValue(double value){
        prefs.putDouble("favourValue", value);
    }

    public long getLineId(){
        // Reads the key as a long, as setLineId writes it.
        return  prefs.getLong("lineID",0);
    }

    public void setLineId(long id){
        // Stored as a long, so the id comes back exactly.
        prefs.putLong("lineID", id);
    }

    /**
     * Defaults to true, as grabSwitch does, so both order switches read as on until they are
     * turned off.
     */
    public boolean getDispatchOrderStatus(){
        return  prefs.getBoolean("dispatchOrderStatus",true);
    }

    public void setDispatchOrderStatus(boolean isChecked){
        prefs.putBoolean("dispatchOrderStatus", isChecked);
    }

    public boolean getGrabSwitch(){
        return  prefs.getBoolean("grabSwitch",true);
    }

    public void setGrabSwitch(boolean isChecked){
        prefs.putBoolean("grabSwitch", isChecked);
    }

    public boolean getClubMembers(){
        return  prefs.getBoolean("clubMembers",false);
    }

    public void setClubMembers(boolean isVisitor){
        prefs.putBoolean("clubMembers", isVisitor);
    }

    public int getTicketNum(){
        return prefs.getInt("ticketNum", 0);
    }


    public void setTicketNum(int num){
        prefs.putInt("ticketNum", num);
    }

    public int getYouthStatus() {
        return prefs.getInt("youth_status", 0);
    }

    public void setYouthStatus(int status) {
        prefs.putInt("youth_status", status);
    }

    public String getYouthPassword() {
        return prefs.getString("youth_password", "");
    }

    public void setYouthPassword(String youthPassword) {
        prefs.putString("youth_password", youthPassword);
    }

    public int getKeyBoundState() {
        return prefs.getInt("key_boundState", 0);
    }

    public void setKeyBoundState(int boundState) {
        prefs.putInt("key_boundState", boundState);
    }

    public boolean getKeyAvatarChanged() {
        return prefs.getBoolean("key_avatarChanged", false);
    }

    public void setKeyAvatarChanged(boolean isChanged) {
        prefs.putBoolean("key_avatarChanged", isChanged);
    }

    public boolean getKeyNickNameChanged() {
        return prefs.getBoolean("key_nickNameChanged", false);
    }

    public void setKeyNickNameChanged(boolean isChanged) {
        prefs.putBoolean("key_nickNameChanged", isChanged);
    }

    public void setKeyMedalCount(int keyMedalCount) {
        prefs.putInt("key_medalCount", keyMedalCount);
    }

    /**
     * The key is key_task_size followed by the type exactly as passed: type "daily" gives
     * key_task_sizedaily, and a null type gives key_task_sizenull through string concatenation.
     */
    public int getKeyTaskSize(String keyTaskType) {
        return prefs.getInt("key_task_size" + keyTaskType, 0);
    }

    public void setKeyTaskSize(String keyTaskType, int taskCount) {
        prefs.putInt("key_task_size" + keyTaskType, taskCount);
    }

    // 按当前用户uid区分的配置
    public String getPypConfig() {
        // The key is pypConfig followed by the current uid: uid 1024 reads pypConfig1024, and with
        // no uid stored it is pypConfig0. Call setUid first, or the value is read or written under
        // the previous user's key.
        return prefs.getString("pypConfig"+getUid(), "");
    }

    public void setPypConfig(String value) {
        prefs.putString("pypConfig"+getUid(), value);
    }

    public String getAreas() {
        return prefs.getString("areas", "");
    }

    public void setAreas(String payChannel) {
        prefs.putString("areas", payChannel);
    }

    public String getCity() {
        return prefs.getString("city", "");
    }
    public void setCity(String city){
        prefs.putString("city",city);
    }

    // 返利开关
    public int getRebateSwitch() {
        // Default 0; getRebateStatus returns the same value.
        return prefs.getInt("rebateSwitch", 0);
    }


    public void setRebateSwitch(int value) {
        prefs.putInt("rebateSwitch", value);
    }

    // Other names the callers use for the values above.

    public long getUserId() {
        // getUserId and getShowId both return the uid unchanged.
        return getUid();
    }

    /** The ID shown on the account page is the user's uid. */
    public long getShowId() {
        return getUid();
    }

    public String getAvatar() {
        return getAvatarUrl();
    }

    public String getAvatarFrame() {
        return getHeadFrame();
    }

    public String getSignature() {
        return getUserSign();
    }

    /** The age line of the profile: the birthday, followed by {@link #getAgeDetail()}. */
    public String getAge() {
        return getBirthday();
    }

    public String getAgeDetail() {
        return getStarsign();
    }

    public String getPyp() {
        return getPypConfig();
    }

    public int getFollowNum() {
        return getCareCount();
    }

    public int getFansNum() {
        return getFunCount();
    }

    public int getXiantuanNum() {
        // The cast truncates toward zero: 3.9 gives 3, -2.5 gives -2, NaN gives 0, and values
        // beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) getXt();
    }

    public double getGoldBalance() {
        return getGold();
    }

    public double getWalletBalance() {
        return getMaoqiu();
    }

    /** 10: ordinary user, 20: god (accompanist). */
    public int getGodStatus() {
        return getUsertype();
    }

    /** 0 not verified, 3 refused; other values let the user go on. */
    public int getRealNameStatus() {
        return getIdcardState();
    }

    public int getRebateStatus() {
        return getRebateSwitch();
    }

    public void setClubMember(boolean clubMember) {
        setClubMembers(clubMember);
    }

    public int getNewVisitorNum() {
        return getMsgVisiter();
    }

    /**
     * Visitor and fan counts map onto msgVisiter and msgFans; setNewFansCount writes the same key
     * this reads.
     */
    public int getNewFansNum() {
        return getMsgFans();
    }

    public void setNewFansCount(int count) {
        setMsgFans(count);
    }

    /** New entries in the order center since it was last opened. */
    public int getNewOrderNum() {
        return getMsgOrderCenter();
    }

    /**
     * Stores into msgOrderCenter, the key getNewOrderNum reads.
     */
    public void setOpenNum(int openNum) {
        setMsgOrderCenter(openNum);
    }

    /** Unread order-center taking notices; the same key OrderCenterTakeActivity clears. */
    public int getMsgOrderCenterTakingCount() {
        return getMsgOrderCenterTaking();
    }

    public void setMsgOrderCenterTakingCount(int count) {
        setMsgOrderCenterTaking(count);
    }

    /** Grab orders (抢单): the switch and the count of open ones. */
    public boolean isGrabOrderOpen() {
        return getGrabSwitch();
    }

    public int getGrabOrderNum() {
        return getSkillOrderGrabNum();
    }

    public void setGrabOrderNum(Integer num) {
        // Unboxes the Integer, so a null argument throws NullPointerException before anything is
        // stored.
        setSkillOrderGrabNum(num);
    }

    /** Dispatched orders (扫单/派单): the switch and the count of open ones. */
    public boolean isScanOrderOpen() {
        return getDispatchOrderStatus();
    }

    public int getScanOrderNum() {
        return getSkillOrderNum();
    }

    public void setScanOrderNum(Integer num) {
        // Same unboxing as setGrabOrderNum: a null argument throws.
        setSkillOrderNum(num);
    }

    public boolean getAvatarChanged() {
        return getKeyAvatarChanged();
    }

    /**
     * Writes key_avatarChanged, the flag read by getAvatarChanged, hasAvatar and isAvatarSet.
     */
    public void setAvatarModified(boolean modified) {
        setKeyAvatarChanged(modified);
    }

    public boolean getNickNameChanged() {
        return getKeyNickNameChanged();
    }

    /** The user has replaced the default avatar. */
    public boolean hasAvatar() {
        return getKeyAvatarChanged();
    }

    public boolean isAvatarSet() {
        return hasAvatar();
    }

    /** The user has replaced the default (guest) nickname. */
    public boolean hasProfileInfo() {
        return getKeyNickNameChanged();
    }

    /**
     * Checks only the nickname flag through hasProfileInfo; no other profile field is consulted.
     */
    public boolean isInfoComplete() {
        return hasProfileInfo();
    }

    /** The day's task red dot, keyed by the formatted day. */
    public int getTaskDot(String day) {
        // Goes through getKeyTaskSize, so the day string must be formatted the same way on read
        // and write, or the two use different keys.
        return getKeyTaskSize(day);
    }

    public void setTaskDot(String day, int count) {
        setKeyTaskSize(day, count);
    }

    /**
     * Profile changes still waiting to be sent, stored as a JSON array of strings under
     * "updateData"; empty when there are none.
     */
    public List<String> getUpdateData() {
        // An empty stored string returns a new empty list before any parsing.
        String json = prefs.getString("updateData", "");
        if (StringUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // fastjson parses the array into strings, and a null result is replaced by an empty list,
        // so a successful parse always gives callers a non-null list. The list is built fresh on
        // each call, so changes to it are not saved.
        List<String> list = JSON.parseArray(json, String.class);
        return list == null ? new ArrayList<String>() : list;
    }

}
