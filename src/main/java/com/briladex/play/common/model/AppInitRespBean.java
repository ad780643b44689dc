/*
 * Models the payload of the app start-up response. AppInitRespBean supplies the outer wrapper
 * through BaseRespBean, with its type argument fixed to the nested DataBean. DataBean holds the
 * user, a server time value, an access token and a long run of int switches and settings. It is a
 * mutable Serializable holder in which each field has its own getter and setter pair, and no
 * method reads one field to compute another. Most switches start at 0, but openSeeking, openRoom,
 * openCp, openDynamic, openGameCenter, openMall and openBackpack start at 1, so an instance whose
 * setters were never called reports 1 for those seven. Only getGodApplyUrl and setOpenTask do more
 * than copy a value.
 */
package com.briladex.play.common.model;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.utils.text.StringUtils;

import java.io.Serializable;

/**
 * Adds nothing but a serialVersionUID; all response handling comes from BaseRespBean, and the body
 * type it carries is pinned to DataBean by the type argument.
 */
public class AppInitRespBean extends BaseRespBean<AppInitRespBean.DataBean> {


    /**
     * Fixed serialization version for the wrapper; changing it makes streams written with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3380422704436996157L;

    /**
     * Static nested, so a DataBean needs no enclosing AppInitRespBean and can be built, stored or
     * serialized on its own; no method here synchronizes, so shared instances rely on the caller
     * for thread safety.
     */
    public static class DataBean implements Serializable {

        /**
         * Version id for the DataBean form only, separate from the outer class; serializing also
         * walks user and privacyProtocol, so if either holds an object that is not Serializable,
         * writing fails with NotSerializableException.
         */
        private static final long serialVersionUID = -2136491719952548423L;
        /**
         * Stays null until setUser is called, and getUser returns it as is, with no default object
         * substituted.
         */
        private UserDetailModel user;
        private long timeMillis;
        /**
         * Returned unchanged by getAccessToken, null included; unlike godApplyUrl it gets no
         * empty-string fallback.
         */
        private String accessToken;
        // 显示tab，找伙伴 搜一搜,小程序 分别为 0 / 1 / 2
        private int tabIndex;
        // 1 开启三方分享
        private int openInvitation;
        // 控制搜一搜是否显示
        private int openSeeking = 1;
        /**
         * Shares the default of 1 with openSeeking above and openCp and openDynamic below, so
         * these four read as 1 unless a setter stores another value.
         */
        private int openRoom = 1;
        private int openCp = 1;
        private int openDynamic = 1;
        /**
         * From here through openMsg the defaults drop back to 0; openGameCenter after them returns
         * to a default of 1.
         */
        private int openSkillCard;
        private int openInvite;
        /**
         * The only field whose setter takes a boxed Integer rather than an int; see setOpenTask
         * for what that means on null.
         */
        private int openTask;
        private int openSparring;
        private int openFinder;
        private int openMsg;
        private int openGameCenter = 1;
        // 没有find_closed_status 或者find_closed_status为 0 才开启找伙伴页面
        private int find_closed_status;

        // 新增进在线人数下低于此数值，开启找伙伴页面
        private int period;


        // 是否需要二次确认退出app
        private boolean app_exit;
        // 举报每日次数
        private int reportCountLimit;
        // 一键下单总开关，0 已开启，1 关闭
        private int closeOneKey;
        // 审核状态中标题提醒
        private String keyword;

        // 实名认证状态
        private int identityHandStatus;
        // 申请大神以及资料上传页面地址
        private String godApplyUrl;

        /**
         * Null until set; getPrivacyProtocol hands back the reference as stored, so callers must
         * handle null themselves.
         */
        private PrivacyProtocol privacyProtocol;
        /**
         * Underscore naming carries through to getOrder_status and setOrder_status, so renaming
         * the field does not rename its accessors.
         */
        private int order_status;// 订单未支付

        // QQ登录根据qqLogin的值判断 0禁止       1开启
        private int qqLogin;

        // 微信登录根据wxLogin的值判断 0禁止       1开启
        private int wxLogin;

        // 累计签到开关
        private int cumulativeSignSwitch;


        // 签到开关
        private int signSwitch;

        // 我的页面获取邀请信息以及显示邀请入口
        private int inviteType;

        // 显示勇者绑定按钮或则其他
        private int openIdCardHome;
        // 订单（信息提示）
        private int openIdCardOrder;
        // 我的
        private int openIdCardMy;
        // 私信
        private int openIdCardIm;
        // 广场
        private int openIdCardAd;
        // 充值
        private int openIdCardPay;

        // 技能认证开关
        private int skillCardShow;

        // 显示等级、经验保护卡配置
        private int protectRankShow;
        /**
         * A separate field from protectRankShow with its own accessor pair; nothing in this class
         * keeps the two in step, and setting one leaves the other unchanged.
         */
        private int rankProtectShow;

        // 勋章功能开关
        private int medalOpen;
        /**
         * Independent of medalOpen; both default to 0 and are stored and read separately.
         */
        private int medalHelpShow;

        // 群聊加私加好友礼物显示配置
        private int privateGiftSwitch;

        /**
         * This run of chat switches through chatSayHiSwitch has no initializer, so each reads 0
         * until its setter runs.
         */
        private int chatGiftSwitch;
        private int chatBackpackSwitch;
        private int chatNormalSwitch;
        private int chatPrivilegeSwitch;
        private int chatBadgeSwitch;
        private int giftWallSwitch;
        private int chatRedPackSwitch;
        private int chatSayHiSwitch;

        // 充值是否可见
        private int paymentSwitch;
        // 提现可见
        private int cashExchangeSwitch;
        // 勋章购买礼物是否开启
        private int chatBadgePaymentSwitch;
        // 金币不足时进行餘额充值
        private int chatGiftMoneyNotEnough;
        // 勋章保护卡入口开关
        private int chatBadgeProtectCardSwitch;
        // 优惠券
        private int couponsSwitch;
        // 开启订单详情->聊天
        private int playOrderSwitch;
        // 开启商城购买物品页面
        private int mallBuyItemsSwitch;
        // 开启审核大神页面
        private int auditGodSwitch;
        //开启我的订单
        private int myOrderSwitch;
        //开启我的背包
        private int myBackpackSwitch;
        //开启VIP中心
        private int vipCenterSwitch;
        //是否展示邀请二维码，1显示，0不显示
        private int recommendFriendSwitch;
        //是否展示联系客服，1显示，0不显示
        private int contactCustomerSwitch;
        //是否开启首页组队功能，1显示，0不显示
        private int gameTeamSwitch;
        // nxz兑换运营最新版本号
        private int nxzExchangeValidate;
        // 审核期间隐藏部分文字控件
        private int nxzExchangeSwitch;
        /**
         * Plain int defaulting to 0, read back unchanged by getXzCycOpenState.
         */
        private int xzCycOpenState;
        // 设置模块, 0不展示祝你账号，1展示
        private int openSetting;


        /**
         * Defaults to 0; unlike the other pairs in this class, its setter is declared before its
         * getter.
         */
        private int myWalletSwitch;


        /**
         * Held as an int that defaults to 0 and is passed through unchanged by its getter and
         * setter, with no range check.
         */
        private int audioEngineType;
        //1打开需求；默认是0
        private int demandSwitch;
        //申请技能
        private int applySkillSwitch;

        // 我的 详细资料开关
        private int userInfoSkillCardSwitch;

        // 闪电单,新冒险,快速下单发单
        private int flashOrderSwitch;

        //  1 开启电影节的礼物关联
        private int movieGiftRelativeSwitch;

        public int getFlashOrderSwitch() {
            return flashOrderSwitch;
        }

        public void setFlashOrderSwitch(int flashOrderSwitch) {
            this.flashOrderSwitch = flashOrderSwitch;
        }

        public int getUserInfoSkillCardSwitch() {
            return userInfoSkillCardSwitch;
        }

        public void setUserInfoSkillCardSwitch(int userInfoSkillCardSwitch) {
            this.userInfoSkillCardSwitch = userInfoSkillCardSwitch;
        }

        public int getApplySkillSwitch() {
            return applySkillSwitch;
        }

        public void setApplySkillSwitch(int applySkillSwitch) {
            this.applySkillSwitch = applySkillSwitch;
        }

        public int getDemandSwitch() {
            return demandSwitch;
        }

        public void setDemandSwitch(int demandSwitch) {
            this.demandSwitch = demandSwitch;
        }

        public int getAudioEngineType() {
            return audioEngineType;
        }

        public void setAudioEngineType(int audioEngineType) {
            this.audioEngineType = audioEngineType;
        }

        public int getOpenGameCenter() {
            return openGameCenter;
        }

        public void setOpenGameCenter(int openGameCenter) {
            this.openGameCenter = openGameCenter;
        }

        /**
         * With the 0 default the note on the field applies: an instance never given a value keeps
         * the finder page open.
         */
        public int getFind_closed_status() {
            return find_closed_status;
        }

        public void setFind_closed_status(int find_closed_status) {
            this.find_closed_status = find_closed_status;
        }

        /**
         * Boolean property with an is-prefixed getter; it reads false until setApp_exit stores
         * true.
         */
        public boolean isApp_exit() {
            return app_exit;
        }

        public void setApp_exit(boolean app_exit) {
            this.app_exit = app_exit;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        /**
         * Returned as stored, with no clamp; a stored 0 or a negative value comes back exactly as
         * it was set.
         */
        public int getReportCountLimit() {
            return reportCountLimit;
        }

        public void setReportCountLimit(int reportCountLimit) {
            this.reportCountLimit = reportCountLimit;
        }

        /**
         * The sense is inverted compared with most switches here: the note on the field gives 0 as
         * open, so the default 0 reads as enabled and 1 as closed.
         */
        public int getCloseOneKey() {
            return closeOneKey;
        }

        public void setCloseOneKey(int closeOneKey) {
            this.closeOneKey = closeOneKey;
        }

        /**
         * Returned as stored, null included, with no empty-string fallback.
         */
        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public int getIdentityHandStatus() {
            return identityHandStatus;
        }

        public void setIdentityHandStatus(int identityHandStatus) {
            this.identityHandStatus = identityHandStatus;
        }

        public String getGodApplyUrl() {
            // Normalizes an empty value at read time: when StringUtils.isEmpty judges the stored
            // URL empty, callers get "" in place of it, while a stored value of "abc" comes back
            // as "abc".
            if(StringUtils.isEmpty(godApplyUrl)){
                return "";
            }
            return godApplyUrl;
        }

        public void setGodApplyUrl(String godApplyUrl) {
            // Stores the raw argument, so the field itself may still hold an empty value; only
            // getGodApplyUrl replaces it with "".
            this.godApplyUrl = godApplyUrl;
        }

        public PrivacyProtocol getPrivacyProtocol() {
            return privacyProtocol;
        }

        public void setPrivacyProtocol(PrivacyProtocol privacyProtocol) {
            this.privacyProtocol = privacyProtocol;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        /**
         * Returns the raw int; the note on the field names only 0 and 1, and any other value
         * passes through unchanged.
         */
        public int getQqLogin() {
            return qqLogin;
        }

        public void setQqLogin(int qqLogin) {
            this.qqLogin = qqLogin;
        }

        public int getWxLogin() {
            return wxLogin;
        }

        public void setWxLogin(int wxLogin) {
            this.wxLogin = wxLogin;
        }

        public int getCumulativeSignSwitch() {
            return cumulativeSignSwitch;
        }

        public void setCumulativeSignSwitch(int cumulativeSignSwitch) {
            this.cumulativeSignSwitch = cumulativeSignSwitch;
        }

        public int getSignSwitch() {
            return signSwitch;
        }

        public void setSignSwitch(int signSwitch) {
            this.signSwitch = signSwitch;
        }

        /**
         * Returns the stored reference itself, so callers that change the returned UserDetailModel
         * change the one held here.
         */
        public UserDetailModel getUser() {
            return user;
        }

        public void setUser(UserDetailModel user) {
            this.user = user;
        }

        /**
         * Returns the stored long; it is 0 until setTimeMillis runs.
         */
        public long getTimeMillis() {
            return timeMillis;
        }

        public void setTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public int getOpenRoom() {
            return openRoom;
        }

        public void setOpenRoom(int openRoom) {
            this.openRoom = openRoom;
        }

        public int getOpenCp() {
            return openCp;
        }

        public void setOpenCp(int openCp) {
            this.openCp = openCp;
        }

        public int getOpenDynamic() {
            return openDynamic;
        }

        public void setOpenDynamic(int openDynamic) {
            this.openDynamic = openDynamic;
        }

        /**
         * Defaults to 1 through its field initializer, so this reads 1 until setOpenSeeking stores
         * another value.
         */
        public int getOpenSeeking() {
            return openSeeking;
        }

        public void setOpenSeeking(int openSeeking) {
            this.openSeeking = openSeeking;
        }

        /**
         * Reads openMall, which is declared further down; Java lets methods use fields declared
         * anywhere in the class, so moving the field does not affect this getter.
         */
        public int getOpenMall() {
            return openMall;
        }

        public void setOpenMall(int openMall) {
            this.openMall = openMall;
        }



        /**
         * Defaults to 1, so the mall switch reads as 1 until setOpenMall runs.
         */
        private int openMall = 1;

        public int getOpenBackpack() {
            return openBackpack;
        }

        public void setOpenBackpack(int openBackpack) {
            this.openBackpack = openBackpack;
        }

        /**
         * Defaults to 1 like openMall, so getOpenBackpack reports 1 on an instance whose setter
         * was never called.
         */
        private int openBackpack = 1;

        public int getOpenTask() {
            return openTask;
        }

        /**
         * integer must be non-null: it is auto-unboxed into the int field, so passing null throws
         * NullPointerException here, while getOpenTask always returns a primitive int.
         */
        public void setOpenTask(Integer integer) {
            this.openTask = integer;
        }

        public int getOpenIdCardHome() {
            return openIdCardHome;
        }

        public void setOpenIdCardHome(int openIdCardHome) {
            this.openIdCardHome = openIdCardHome;
        }

        public int getOpenIdCardOrder() {
            return openIdCardOrder;
        }

        public void setOpenIdCardOrder(int openIdCardOrder) {
            this.openIdCardOrder = openIdCardOrder;
        }

        public int getOpenIdCardMy() {
            return openIdCardMy;
        }

        public void setOpenIdCardMy(int openIdCardMy) {
            this.openIdCardMy = openIdCardMy;
        }

        public int getOpenIdCardIm() {
            return openIdCardIm;
        }

        public void setOpenIdCardIm(int openIdCardIm) {
            this.openIdCardIm = openIdCardIm;
        }

        public int getOpenIdCardAd() {
            return openIdCardAd;
        }

        public void setOpenIdCardAd(int openIdCardAd) {
            this.openIdCardAd = openIdCardAd;
        }

        public int getOpenIdCardPay() {
            return openIdCardPay;
        }

        public void setOpenIdCardPay(int openIdCardPay) {
            this.openIdCardPay = openIdCardPay;
        }

        public int getInviteType() {
            return inviteType;
        }

        public void setInviteType(int inviteType) {
            this.inviteType = inviteType;
        }

        public int getOpenInvite() {
            return openInvite;
        }

        public void setOpenInvite(int openInvite) {
            this.openInvite = openInvite;
        }

        /**
         * Plain pass-through of the stored value; no other field is consulted.
         */
        public int getSkillCardShow() {
            return skillCardShow;
        }

        public void setSkillCardShow(int skillCardShow) {
            this.skillCardShow = skillCardShow;
        }

        public int getProtectRankShow() {
            return protectRankShow;
        }

        public void setProtectRankShow(int protectRankShow) {
            this.protectRankShow = protectRankShow;
        }

        public int getRankProtectShow() {
            return rankProtectShow;
        }

        public void setRankProtectShow(int rankProtectShow) {
            this.rankProtectShow = rankProtectShow;
        }

        public int getMedalOpen() {
            return medalOpen;
        }

        public void setMedalOpen(int medalOpen) {
            this.medalOpen = medalOpen;
        }

        public int getMedalHelpShow() {
            return medalHelpShow;
        }

        public void setMedalHelpShow(int medalHelpShow) {
            this.medalHelpShow = medalHelpShow;
        }

        /**
         * Stored and returned without any check against the chat switches that follow.
         */
        public int getPrivateGiftSwitch() {
            return privateGiftSwitch;
        }

        public void setPrivateGiftSwitch(int privateGiftSwitch) {
            this.privateGiftSwitch = privateGiftSwitch;
        }

        public int getChatGiftSwitch() {
            return chatGiftSwitch;
        }

        public void setChatGiftSwitch(int chatGiftSwitch) {
            this.chatGiftSwitch = chatGiftSwitch;
        }

        public int getChatBackpackSwitch() {
            return chatBackpackSwitch;
        }

        public void setChatBackpackSwitch(int chatBackpackSwitch) {
            this.chatBackpackSwitch = chatBackpackSwitch;
        }

        public int getChatNormalSwitch() {
            return chatNormalSwitch;
        }

        public void setChatNormalSwitch(int chatNormalSwitch) {
            this.chatNormalSwitch = chatNormalSwitch;
        }

        public int getChatPrivilegeSwitch() {
            return chatPrivilegeSwitch;
        }

        public void setChatPrivilegeSwitch(int chatPrivilegeSwitch) {
            this.chatPrivilegeSwitch = chatPrivilegeSwitch;
        }

        public int getChatBadgeSwitch() {
            return chatBadgeSwitch;
        }

        public void setChatBadgeSwitch(int chatBadgeSwitch) {
            this.chatBadgeSwitch = chatBadgeSwitch;
        }

        public int getGiftWallSwitch() {
            return giftWallSwitch;
        }

        public void setGiftWallSwitch(int giftWallSwitch) {
            this.giftWallSwitch = giftWallSwitch;
        }

        public int getChatRedPackSwitch() {
            return chatRedPackSwitch;
        }

        public void setChatRedPackSwitch(int chatRedPackSwitch) {
            this.chatRedPackSwitch = chatRedPackSwitch;
        }

        public int getChatSayHiSwitch() {
            return chatSayHiSwitch;
        }

        public void setChatSayHiSwitch(int chatSayHiSwitch) {
            this.chatSayHiSwitch = chatSayHiSwitch;
        }

        public int getPaymentSwitch() {
            return paymentSwitch;
        }

        public void setPaymentSwitch(int paymentSwitch) {
            this.paymentSwitch = paymentSwitch;
        }

        public int getCashExchangeSwitch() {
            return cashExchangeSwitch;
        }

        public void setCashExchangeSwitch(int cashExchangeSwitch) {
            this.cashExchangeSwitch = cashExchangeSwitch;
        }

        public int getChatBadgePaymentSwitch() {
            return chatBadgePaymentSwitch;
        }

        public void setChatBadgePaymentSwitch(int chatBadgePaymentSwitch) {
            this.chatBadgePaymentSwitch = chatBadgePaymentSwitch;
        }

        public int getChatGiftMoneyNotEnough() {
            return chatGiftMoneyNotEnough;
        }

        public void setChatGiftMoneyNotEnough(int chatGiftMoneyNotEnough) {
            this.chatGiftMoneyNotEnough = chatGiftMoneyNotEnough;
        }

        public int getChatBadgeProtectCardSwitch() {
            return chatBadgeProtectCardSwitch;
        }

        public void setChatBadgeProtectCardSwitch(int chatBadgeProtectCardSwitch) {
            this.chatBadgeProtectCardSwitch = chatBadgeProtectCardSwitch;
        }

        public int getCouponsSwitch() {
            return couponsSwitch;
        }

        public void setCouponsSwitch(int couponsSwitch) {
            this.couponsSwitch = couponsSwitch;
        }

        public int getPlayOrderSwitch() {
            return playOrderSwitch;
        }

        public void setPlayOrderSwitch(int playOrderSwitch) {
            this.playOrderSwitch = playOrderSwitch;
        }

        public int getMallBuyItemsSwitch() {
            return mallBuyItemsSwitch;
        }

        public void setMallBuyItemsSwitch(int mallBuyItemsSwitch) {
            this.mallBuyItemsSwitch = mallBuyItemsSwitch;
        }

        public int getAuditGodSwitch() {
            return auditGodSwitch;
        }

        public void setAuditGodSwitch(int auditGodSwitch) {
            this.auditGodSwitch = auditGodSwitch;
        }

        public int getMyOrderSwitch() {
            return myOrderSwitch;
        }

        public void setMyOrderSwitch(int myOrderSwitch) {
            this.myOrderSwitch = myOrderSwitch;
        }

        public int getMyBackpackSwitch() {
            return myBackpackSwitch;
        }

        public void setMyBackpackSwitch(int myBackpackSwitch) {
            this.myBackpackSwitch = myBackpackSwitch;
        }

        public int getVipCenterSwitch() {
            return vipCenterSwitch;
        }

        public void setVipCenterSwitch(int vipCenterSwitch) {
            this.vipCenterSwitch = vipCenterSwitch;
        }

        public int getRecommendFriendSwitch() {
            return recommendFriendSwitch;
        }

        public void setRecommendFriendSwitch(int recommendFriendSwitch) {
            this.recommendFriendSwitch = recommendFriendSwitch;
        }

        public int getContactCustomerSwitch() {
            return contactCustomerSwitch;
        }

        public void setContactCustomerSwitch(int contactCustomerSwitch) {
            this.contactCustomerSwitch = contactCustomerSwitch;
        }

        public int getGameTeamSwitch() {
            return gameTeamSwitch;
        }

        public void setGameTeamSwitch(int gameTeamSwitch) {
            this.gameTeamSwitch = gameTeamSwitch;
        }

        /**
         * Returns the stored int as is; no comparison is made here against any other value.
         */
        public int getNxzExchangeValidate() {
            return nxzExchangeValidate;
        }

        public void setNxzExchangeValidate(int nxzExchangeValidate) {
            this.nxzExchangeValidate = nxzExchangeValidate;
        }

        public int getNxzExchangeSwitch() {
            return nxzExchangeSwitch;
        }

        public void setNxzExchangeSwitch(int nxzExchangeSwitch) {
            this.nxzExchangeSwitch = nxzExchangeSwitch;
        }

        public int getXzCycOpenState() {
            return xzCycOpenState;
        }

        public void setXzCycOpenState(int xzCycOpenState) {
            this.xzCycOpenState = xzCycOpenState;
        }

        public int getOpenSetting() {
            return openSetting;
        }

        public void setOpenSetting(int openSetting) {
            this.openSetting = openSetting;
        }

        public void setMyWalletSwitch(int myWalletSwitch) {
            this.myWalletSwitch = myWalletSwitch;
        }

        public int getMyWalletSwitch() {
            return myWalletSwitch;
        }

        public int getOpenSkillCard() {
            return openSkillCard;
        }

        public void setOpenSkillCard(int openSkillCard) {
            this.openSkillCard = openSkillCard;
        }

        public int getOpenSparring() {
            return openSparring;
        }

        public void setOpenSparring(int openSparring) {
            this.openSparring = openSparring;
        }

        public int getOpenFinder() {
            return openFinder;
        }

        public void setOpenFinder(int openFinder) {
            this.openFinder = openFinder;
        }

        public int getOpenMsg() {
            return openMsg;
        }

        public void setOpenMsg(int openMsg) {
            this.openMsg = openMsg;
        }

        public int getOpenInvitation() {
            return openInvitation;
        }

        public void setOpenInvitation(int openInvitation) {
            this.openInvitation = openInvitation;
        }

        /**
         * With the default 0 this selects the first of the tabs listed in the note on the field;
         * values outside those listed are stored and returned unchanged.
         */
        public int getTabIndex() {
            return tabIndex;
        }

        public void setTabIndex(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        /**
         * Reads 0 until set; the note on the field names only 1 as turning the link on.
         */
        public int getMovieGiftRelativeSwitch() {
            return movieGiftRelativeSwitch;
        }

        public void setMovieGiftRelativeSwitch(int movieGiftRelativeSwitch) {
            this.movieGiftRelativeSwitch = movieGiftRelativeSwitch;
        }
    }
}
