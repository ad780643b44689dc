/*
 * Stores the app's flags, switches, guide markers and small remembered values in the default
 * SharedPreferences of the application context, behind one lazily created shared instance. Each
 * getter reads one fixed key and returns a hard-coded default while that key has never been
 * written. Each setter writes the same key through commit(), which persists to disk before
 * returning; its boolean result is dropped. A key must keep one value type, because reading it
 * with getInt after it was stored as another type throws ClassCastException. A few keys are built
 * by appending an id or type string to a fixed prefix, which gives one stored value per id.
 */
package com.briladex.play.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {

    /**
     * Created once by getInstance and kept for the life of the process, so every caller shares it
     * and its preferences handle.
     */
    private static AppSettings instance;
    /**
     * Assigned once in the constructor and used by every accessor, so all reads and writes go to
     * the same default preferences file.
     */
    private SharedPreferences preferences;

    /**
     * The first, unlocked null test skips the lock once the instance exists. The second test
     * inside the lock stops two threads that both saw null from each building an instance.
     */
    public static AppSettings getInstance() {
        if (null == instance) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance. It resolves the preferences from
     * ApplicationHolder's application, so the first getInstance call needs that application to be
     * available already. The default preferences file is per app, so other code using
     * PreferenceManager's default file reads and writes the same keys.
     */
    private AppSettings() {
        preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationHolder.getApplication());
    }

    /**
     * Returns 1 while no status has been stored. setOrderStatus stores any int with no range
     * check, so any int may come back.
     */
    public int getOrderStatus() {
        return preferences.getInt("order_status", 1);
    }

    public void setOrderStatus(int status) {
        preferences.edit().putInt("order_status", status).commit();
    }

    /**
     * Returns 1 when never written. Every other open* getter here does the same except
     * getOpenOnlineAttention and getOpenOnlineMatch, which return 0.
     */
    public int getOpenRoom() {
        return preferences.getInt("openRoom", 1);
    }

    public void setOpenRoom(int openRoom) {
        preferences.edit().putInt("openRoom", openRoom).commit();
    }

    public int getOpenGameCenter() {
        return preferences.getInt("openGameCenter", 1);
    }

    public void setOpenGameCenter(int openGameCenter) {
        preferences.edit().putInt("openGameCenter", openGameCenter).commit();
    }

    public void setOpenCp(int openCp) {
        preferences.edit().putInt("openCp", openCp).commit();
    }

    public void setOpenDynamic(int openDynamic) {
        preferences.edit().putInt("openDynamic", openDynamic).commit();
    }

    /**
     * Defaults to 0, unlike most open* getters here, and this class has no setter for this key.
     */
    public int getOpenOnlineAttention() {
        return preferences.getInt("openOnlineAttention", 0);
    }

    public int getOpenOnlineMatch() {
        return preferences.getInt("openOnlineMatch", 0);
    }

    public void setOpenSeeking(int openSeeking) {
        preferences.edit().putInt("openSeeking", openSeeking).commit();
    }

    public int getOpenMall() {
        return preferences.getInt("openMall", 1);
    }

    public void setOpenMall(int openMall) {
        preferences.edit().putInt("openMall", openMall).commit();
    }

    /**
     * Returns 0 until setInviteType stores a value; the stored int is returned as is, with no
     * check against a set of known types.
     */
    public int getInviteType() {
        return preferences.getInt("inviteType", 0);
    }

    public void setInviteType(int inviteType) {
        preferences.edit().putInt("inviteType", inviteType).commit();
    }

    /**
     * Defaults to 1; setOpenInviteCode overwrites it with whatever status it is given.
     */
    public int getOpenInviteCode() {
        return preferences.getInt("openInviteCode", 1);
    }

    public void setOpenInviteCode(int status) {
        preferences.edit().putInt("openInviteCode", status).commit();
    }

    public int getOpenBackpack() {
        return preferences.getInt("openBackpack", 1);
    }

    public void setOpenBackpack(int openBackpack) {
        preferences.edit().putInt("openBackpack", openBackpack).commit();
    }

    public int getOpenTask() {
        return preferences.getInt("openTask", 1);
    }

    public void setOpenTask(int openTask) {
        preferences.edit().putInt("openTask", openTask).commit();
    }

    /**
     * Defaults to true until setCloseIfDisagree stores a value. Because commit persists it, a
     * stored false survives restarts until app data is cleared.
     */
    public boolean isCloseIfDisagree() {
        return preferences.getBoolean("closeIfDisagree", true);
    }

    public void setCloseIfDisagree(boolean closeIfDisagree) {
        preferences.edit().putBoolean("closeIfDisagree", closeIfDisagree).commit();
    }

    /**
     * Like isCloseIfDisagree, this starts as true on a fresh install and only changes once
     * setShowProtocol commits a value.
     */
    public boolean isShowProtocol() {
        return preferences.getBoolean("showProtocol", true);
    }

    public void setShowProtocol(boolean showProtocol) {
        preferences.edit().putBoolean("showProtocol", showProtocol).commit();
    }

    /**
     * Returns the default while unset. Under SharedPreferences rules, setGodApplyUrl(null) removes
     * the key, so reads fall back to the default again.
     */
    public String getGodApplyUrl() {
        return preferences.getString("godApplyUrl", "");
    }

    public void setGodApplyUrl(String url) {
        preferences.edit().putString("godApplyUrl", url).commit();
    }

    public int getIdentityHandStatus() {
        return preferences.getInt("identityHandStatus", 0);
    }

    public void setIdentityHandStatus(int status) {
        preferences.edit().putInt("identityHandStatus", status).commit();
    }

    /**
     * Uses the snake_case key login_close_one_key while many keys here are camelCase. The exact
     * string is the on-disk name, so anything else reading this value must use it unchanged.
     */
    public int getLoginCloseOneKey() {
        return preferences.getInt("login_close_one_key", 0);
    }

    public void setLoginCloseOneKey(int closeOneKey) {
        preferences.edit().putInt("login_close_one_key", closeOneKey).commit();
    }

    /**
     * Each has_* guide flag defaults to false. Once a setter commits true, the flag stays true
     * across restarts until it is set back or app data is cleared.
     */
    public boolean isHasShowSkillGuide() {
        return preferences.getBoolean("has_show_skill_guide", false);
    }

    public void setHasShowSkillGuide(boolean hasShowSkillGuide) {
        preferences.edit().putBoolean("has_show_skill_guide", hasShowSkillGuide).commit();
    }

    public boolean isHasShowAccountSkillGuide() {
        return preferences.getBoolean("has_show_account_skill_guide", false);
    }

    public void setHasShowAccountSkillGuide(boolean hasShowAccountSkillGuide) {
        preferences.edit().putBoolean("has_show_account_skill_guide", hasShowAccountSkillGuide).commit();
    }

    public boolean isHasSkillPriceGuide() {
        return preferences.getBoolean("has_skill_price_guide", false);
    }

    public void setHasSkillPriceGuide(boolean hasSkillPriceGuide) {
        preferences.edit().putBoolean("has_skill_price_guide", hasSkillPriceGuide).commit();
    }

    public boolean isHasAnonymousGuide() {
        return preferences.getBoolean("has_anonymous_guide", false);
    }

    public void setHasAnonymousGuide(boolean hasAnonymousGuide) {
        preferences.edit().putBoolean("has_anonymous_guide", hasAnonymousGuide).commit();
    }

    public int getProfileIndex() {
        return preferences.getInt("profile_index", 0);
    }

    /**
     * Returns 0 until setServiceDetailIndex stores a value.
     */
    public int getServiceDetailIndex() {
        return preferences.getInt("service_detail_index", 0);
    }

    public void setServiceDetailIndex(int serviceDetailIndex) {
        preferences.edit().putInt("service_detail_index", serviceDetailIndex).commit();
    }

    /**
     * A long value that defaults to 0 when never written. It is stored with putLong, so reading
     * this key with getInt would throw ClassCastException.
     */
    public long getServiceDetailTimestamp() {
        return preferences.getLong("service_detail_timestamp", 0);
    }

    public void setServiceDetailTimestamp(long serviceDetailTimestamp) {
        preferences.edit().putLong("service_detail_timestamp", serviceDetailTimestamp).commit();
    }

    /**
     * Defaults to 0, as does getWechatLogin; both are plain ints with no range check on write.
     */
    public int getQqLogin() {
        return preferences.getInt("qq_login", 0);
    }

    public void setQqLogin(int qqLogin) {
        preferences.edit().putInt("qq_login", qqLogin).commit();
    }

    public int getWechatLogin() {
        return preferences.getInt("wechat_login", 0);
    }

    public void setWechatLogin(int wechatLogin) {
        preferences.edit().putInt("wechat_login", wechatLogin).commit();
    }

    public void setSignStatus(int sign_status) {
        preferences.edit().putInt("sign_status", sign_status).commit();
    }
    /**
     * 连续签到功能开关
     */
    public int getCumulativeSignSwitch() {
        // Reads cumulativeSignSwitch with a default of 0. setSignStatus writes the separate key
        // sign_status, so the two values are independent.
        return preferences.getInt("cumulativeSignSwitch", 0);
    }

    public void setCumulativeSignSwitch(int status) {
        preferences.edit().putInt("cumulativeSignSwitch", status).commit();
    }


    public int getOperType() {
        // Defaults to 2, the only int default in this class other than 0 and 1.
        return preferences.getInt("oper_type", 2);
    }

    public void setOperType(int operType) {
        preferences.edit().putInt("oper_type", operType).commit();
    }

    /**
     * The *_tips flags default to false and are independent keys, so setting one tip never changes
     * another.
     */
    public boolean isGiftTips() {
        return preferences.getBoolean("gift_tips", false);
    }

    public void setGiftTips(boolean giftTips) {
        preferences.edit().putBoolean("gift_tips", giftTips).commit();
    }

    public boolean isRedTips() {
        return preferences.getBoolean("red_tips", false);
    }

    public void setRedTips(boolean redTips) {
        preferences.edit().putBoolean("red_tips", redTips).commit();
    }

    public boolean isBadgeTips() {
        return preferences.getBoolean("badge_tips", false);
    }

    public void setBadgeTips(boolean badgeTips) {
        preferences.edit().putBoolean("badge_tips", badgeTips).commit();
    }

    public boolean isEggTips() {
        return preferences.getBoolean("egg_tips", false);
    }

    public void setEggTips(boolean eggTips) {
        preferences.edit().putBoolean("egg_tips", eggTips).commit();
    }

    public boolean isCardTips() {
        return preferences.getBoolean("card_tips", false);
    }

    public void setCardTips(boolean cardTips) {
        preferences.edit().putBoolean("card_tips", cardTips).commit();
    }

    public int getGiftShowType(long giftId) {
        // Keeps one value per gift by appending the id straight to the prefix, with no separator.
        // For example, giftId 42 reads key gift_show_type42 and giftId -5 reads gift_show_type-5.
        // An id with no stored value reads 0.
        return preferences.getInt("gift_show_type" + giftId, 0);
    }

    public void setGiftShowType(long giftId, int type) {
        preferences.edit().putInt("gift_show_type" + giftId, type).commit();
    }

    /**
     * Defaults to 0 until setBuildType commits a value.
     */
    public int getBuildType() {
        return preferences.getInt("build_type", 0);
    }

    public void setBuildType(int buildType) {
        preferences.edit().putInt("build_type", buildType).commit();
    }

    /**
     * Defaults to 0; setSplashIndex stores any int, with no wrap-around or bound applied here.
     */
    public int getSplashIndex() {
        return preferences.getInt("splash_index", 0);
    }

    public void setSplashIndex(int splashIndex) {
        preferences.edit().putInt("splash_index", splashIndex).commit();
    }

    public int getCpIndex(String type) {
        // The key is cp_index followed by the type text, so type "a" reads cp_indexa. Through Java
        // string concatenation, a null type reads cp_indexnull. Each distinct type string gets its
        // own index, which defaults to 0.
        return preferences.getInt("cp_index"+type, 0);
    }

    public void setCpIndex(String type,int index) {
        preferences.edit().putInt("cp_index"+type, index).commit();
    }

    /**
     * Defaults to 0 until setSkillCardShow commits a value.
     */
    public int getSkillCardShow() {
        return preferences.getInt("skillCardShow", 0);
    }

    public void setSkillCardShow(int skillCardShow) {
        preferences.edit().putInt("skillCardShow", skillCardShow).commit();
    }

    public void setProtectRankShow(int rankProtectShow) {
        preferences.edit().putInt("protectRankShow", rankProtectShow).commit();
    }
    /**
     * 排位保护
     */
    public int getRankProtectShow() {
        // Reads rankProtectShow with a default of 0; setRankProtectShow writes this same key.
        return preferences.getInt("rankProtectShow", 0);
    }

    public void setRankProtectShow(int rankProtectShow) {
        preferences.edit().putInt("rankProtectShow", rankProtectShow).commit();
    }

    /**
     * Works with getSoundModelParam: the model is an int key and its parameter a separate float
     * key, and both default to zero.
     */
    public int getSoundModel() {
        return preferences.getInt("sound_model", 0);
    }

    public void setSoundModel(int sound_model) {
        preferences.edit().putInt("sound_model", sound_model).commit();
    }

    public float getSoundModelParam() {
        // Stored with putFloat, so the key must only ever be written as a float.
        return preferences.getFloat("sound_model_param", 0.0f);
    }

    public void setSoundModelParam(float sound_model_param) {
        preferences.edit().putFloat("sound_model_param", sound_model_param).commit();
    }


    //勋章进度统计开关
    public int getMedalOpen() {
        // Defaults to 0 until setMedalOpen commits a value.
        return preferences.getInt("medalOpen", 0);
    }

    public void setMedalOpen(int medalOpen) {
        preferences.edit().putInt("medalOpen", medalOpen).commit();
    }

    //勋章进度帮助提示
    public int getMedalHelpShow() {
        return preferences.getInt("medalHelpShow", 0);
    }

    public void setMedalHelpShow(int MedalHelpShow) {
        preferences.edit().putInt("medalHelpShow", MedalHelpShow).commit();
    }

    /**
     * Defaults to false, like the other *_tips flags.
     */
    public boolean isBoxTips() {
        return preferences.getBoolean("box_tips", false);
    }

    public void setBoxTips(boolean badgeTips) {
        preferences.edit().putBoolean("box_tips", badgeTips).commit();
    }

    /**
     * The key is GiftSwitch with a capital G. SharedPreferences keys are case-sensitive, so this
     * value is separate from chatGiftSwitch and any lowercase giftSwitch key.
     */
    public int getGiftSwitch() {
        return preferences.getInt("GiftSwitch", 0);
    }

    public void setGiftSwitch(int giftSwitch) {
        preferences.edit().putInt("GiftSwitch", giftSwitch).commit();
    }



    public int getChatGiftSwitch() {
        // Like the other chat* switches read here, this returns 0 while unset.
        return preferences.getInt("chatGiftSwitch", 0);
    }

    public void setChatGiftSwitch(int chatGiftSwitch) {
        preferences.edit().putInt("chatGiftSwitch", chatGiftSwitch).commit();
    }

    public void setChatBackpackSwitch(int chatBackpackSwitch) {
        preferences.edit().putInt("chatBackpackSwitch", chatBackpackSwitch).commit();
    }
    public void setChatNormalSwitch(int chatNormalSwitch) {
        preferences.edit().putInt("chatNormalSwitch", chatNormalSwitch).commit();
    }

    public void setChatPrivilegeSwitch(int chatPrivilegeSwitch) {
        preferences.edit().putInt("chatPrivilegeSwitch", chatPrivilegeSwitch).commit();
    }

    public int getChatBadgeSwitch() {
        return preferences.getInt("chatBadgeSwitch", 0);
    }

    public void setChatBadgeSwitch(int chatBadgeSwitch) {
        preferences.edit().putInt("chatBadgeSwitch", chatBadgeSwitch).commit();
    }

    /**
     * Writes the lowercase key giftWallSwitch, which is separate from GiftSwitch read by
     * getGiftSwitch.
     */
    public void setGiftWallSwitch(int giftWallSwitch) {
        preferences.edit().putInt("giftWallSwitch", giftWallSwitch).commit();
    }

    public int getChatRedPackSwitch() {
        return preferences.getInt("chatRedPackSwitch", 0);
    }

    public void setChatRedPackSwitch(int chatRedPackSwitch) {
        preferences.edit().putInt("chatRedPackSwitch", chatRedPackSwitch).commit();
    }

    public int getChatSayHiSwitch() {
        return preferences.getInt("chatSayHiSwitch", 0);
    }

    public void setChatSayHiSwitch(int chatSayHiSwitch) {
        preferences.edit().putInt("chatSayHiSwitch", chatSayHiSwitch).commit();
    }

    /**
     * Defaults to 0. Most *Switch getters here share that default; getMyWalletSwitch and
     * getMovieGiftRelativeSwitch default to 1.
     */
    public int getPaymentSwitch() {
        return preferences.getInt("paymentSwitch", 0);
    }

    public void setPaymentSwitch(int paymentSwitch) {
        preferences.edit().putInt("paymentSwitch", paymentSwitch).commit();
    }

    public int getCashExchangeSwitch() {
        return preferences.getInt("cashExchangeSwitch", 0);
    }

    public void setCashExchangeSwitch(int cashExchangeSwitch) {
        preferences.edit().putInt("cashExchangeSwitch", cashExchangeSwitch).commit();
    }

    public int getChatBadgePaymentSwitch() {
        return preferences.getInt("chatBadgePaymentSwitch", 0);
    }

    public void setChatBadgePaymentSwitch(int chatBadgePaymentSwitch) {
        preferences.edit().putInt("chatBadgePaymentSwitch", chatBadgePaymentSwitch).commit();
    }

    /**
     * Despite the name pattern, this is another plain int key that defaults to 0.
     */
    public int getChatGiftMoneyNotEnough() {
        return preferences.getInt("chatGiftMoneyNotEnough", 0);
    }

    public void setChatGiftMoneyNotEnough(int chatGiftMoneyNotEnough) {
        preferences.edit().putInt("chatGiftMoneyNotEnough", chatGiftMoneyNotEnough).commit();
    }

    public void setChatBadgeProtectCardSwitch(int chatBadgeProtectCardSwitch) {
        preferences.edit().putInt("chatBadgeProtectCardSwitch", chatBadgeProtectCardSwitch).commit();
    }

    public int getCouponsSwitch() {
        return preferences.getInt("couponsSwitch", 0);
    }

    public void setCouponsSwitch(int couponsSwitch) {
        preferences.edit().putInt("couponsSwitch", couponsSwitch).commit();
    }

    /**
     * Defaults to 0 until setPlayOrderSwitch commits a value.
     */
    public int getPlayOrderSwitch() {
        return preferences.getInt("playOrderSwitch", 0);
    }

    public void setPlayOrderSwitch(int playOrderSwitch) {
        preferences.edit().putInt("playOrderSwitch", playOrderSwitch).commit();
    }

    public int getMallBuyItemsSwitch() {
        return preferences.getInt("mallBuyItemsSwitch", 0);
    }

    public void setMallBuyItemsSwitch(int mallBuyItemsSwitch) {
        preferences.edit().putInt("mallBuyItemsSwitch", mallBuyItemsSwitch).commit();
    }
    public int getAuditGodSwitch() {
        return preferences.getInt("auditGodSwitch", 0);
    }

    public void setAuditGodSwitch(int auditGodSwitch) {
        preferences.edit().putInt("auditGodSwitch", auditGodSwitch).commit();
    }
    public int getApplySkillSwitch() {
        return preferences.getInt("applySkillSwitch", 0);
    }

    public void setApplySkillSwitch(int applySkillSwitch) {
        preferences.edit().putInt("applySkillSwitch", applySkillSwitch).commit();
    }
    public int getMyOrderSwitch() {
        return preferences.getInt("myOrderSwitch", 0);
    }

    public void setMyOrderSwitch(int myOrderSwitch) {
        preferences.edit().putInt("myOrderSwitch", myOrderSwitch).commit();
    }

    public void setMyBackpackSwitch(int myBackpackSwitch) {
        preferences.edit().putInt("myBackpackSwitch", myBackpackSwitch).commit();
    }

    /**
     * Defaults to 0 until setVipCenterSwitch commits a value.
     */
    public int getVipCenterSwitch() {
        return preferences.getInt("vipCenterSwitch", 0);
    }

    public void setVipCenterSwitch(int vipCenterSwitch) {
        preferences.edit().putInt("vipCenterSwitch", vipCenterSwitch).commit();
    }

    public int getRecommendFriendSwitch() {
        return preferences.getInt("recommendFriendSwitch", 0);
    }

    public void setRecommendFriendSwitch(int recommendFriendSwitch) {
        preferences.edit().putInt("recommendFriendSwitch", recommendFriendSwitch).commit();
    }

    public int getContactCustomerSwitch() {
        return preferences.getInt("contactCustomerSwitch", 0);
    }

    public void setContactCustomerSwitch(int contactCustomerSwitch) {
        preferences.edit().putInt("contactCustomerSwitch", contactCustomerSwitch).commit();
    }
    public int getGameTeamSwitch() {
        return preferences.getInt("gameTeamSwitch", 0);
    }

    public void setGameTeamSwitch(int gameTeamSwitch) {
        preferences.edit().putInt("gameTeamSwitch", gameTeamSwitch).commit();
    }

    public int getDemandSwitch() {
        return preferences.getInt("demandSwitch", 0);
    }

    public void setDemandSwitch(int demandSwitch) {
        preferences.edit().putInt("demandSwitch", demandSwitch).commit();
    }


    /**
     * Defaults to 0 until setWarmValueExchangeSwitch commits a value.
     */
    public int getWarmValueExchangeSwitch() {
        return preferences.getInt("warmValueExchangeSwitch", 0);
    }

    public void setWarmValueExchangeSwitch(int warmValueExchangeSwitch) {
        preferences.edit().putInt("warmValueExchangeSwitch", warmValueExchangeSwitch).commit();
    }

    /**
     * Reads xzCycOpenState with a default of 0.
     */
    public int getXzCycOpenState() {
        return preferences.getInt("xzCycOpenState", 0);
    }

    public void setXzCycOpenState(int xzCycOpenState) {
        preferences.edit().putInt("xzCycOpenState", xzCycOpenState).commit();
    }

    public int getLastSelectedCount(long id){
      // Keeps one count per id under last_selected_count plus the id, so id 7 reads
      // last_selected_count7. An id with no stored count returns 1 rather than 0.
      return preferences.getInt("last_selected_count"+id, 1);
    }
    public void setLastSelectedCount(long id,int count){
       preferences.edit().putInt("last_selected_count"+id,count).commit();
    }

    public String getDuId(){
        // Returns the default until setDuId stores a value. Passing null to setDuId removes the
        // key, so this falls back to the default again.
        return preferences.getString("du_id","");
    }

    public void setDuId(String duId){
        preferences.edit().putString("du_id",duId).commit();
    }



    public boolean isFristDialog(){
        // Defaults to true, so the first read on a fresh install returns true. After
        // setFristDialog(false) commits, later reads, including after a restart, return false.
        return preferences.getBoolean("frist_dialog",true);
    }
    public void setFristDialog(boolean isFrist){
        preferences.edit().putBoolean("frist_dialog",isFrist).commit();
    }

    public boolean isFristSeeking(){
        // Follows the same pattern as isFristDialog, under its own key frist_seeking.
        return preferences.getBoolean("frist_seeking",true);
    }
    public void setFristSeeking(boolean isFrist){
        preferences.edit().putBoolean("frist_seeking",isFrist).commit();
    }

    public int getOpenSetting() {
        // Defaults to 1, like most open* getters.
        return preferences.getInt("openSetting", 1);
    }

    public void setOpenSetting(int openSetting) {
        preferences.edit().putInt("openSetting", openSetting).commit();
    }


    public int getMyWalletSwitch() {
        // Defaults to 1, one of only two *Switch getters here that do so; the other is
        // getMovieGiftRelativeSwitch.
        return preferences.getInt("myWalletSwitch", 1);
    }

    public void setMyWalletSwitch(int myWalletSwitch) {
        preferences.edit().putInt("myWalletSwitch", myWalletSwitch).commit();
    }

    public int getOpenSkillCard() {
        // Defaults to 1, as does getOpenInvitation.
        return preferences.getInt("openSkillCard", 1);
    }

    public void setOpenSkillCard(int openSkillCard) {
        preferences.edit().putInt("openSkillCard", openSkillCard).commit();
    }

    public int getOpenInvitation() {
        return preferences.getInt("openInvitation", 1);
    }

    public void setOpenInvitation(int openInvitation) {
        preferences.edit().putInt("openInvitation", openInvitation).commit();
    }

    public void setUserInfoSkillCardSwitch(int i) {
        preferences.edit().putInt("userInfoSkillCardSwitch", i).commit();
    }

    public int getFlashOrderSwitch() {
        // Defaults to 0 until setFlashOrderSwitch commits a value.
        return preferences.getInt("flashOrderSwitch", 0);
    }

    public void setFlashOrderSwitch(int i) {
        preferences.edit().putInt("flashOrderSwitch", i).commit();
    }

    public int getMovieGiftRelativeSwitch() {
        // Defaults to 1, unlike the neighbouring getFlashOrderSwitch, which defaults to 0.
        return preferences.getInt("movieGiftRelativeSwitch", 1);
    }

    public void setMovieGiftRelativeSwitch(int i) {
        preferences.edit().putInt("movieGiftRelativeSwitch", i).commit();
    }
}
