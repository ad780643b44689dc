/*
 * Holds the web page, static image and file prefix addresses the app opens, as public static
 * String fields read directly by other code. None are final, so any caller can reassign one at
 * runtime and every later reader sees the new value. The fixed fields are set once when the class
 * initialises; the numbered dynamic fields start as null and hold nothing until some other code
 * assigns them.
 */
package com.briladex.play.common.config;

/********************************url配置地址*****************************************/
public class UrlConfig {
    /**
     * Every page field here shares one host and path prefix, so moving the host means editing each
     * field separately.
     */
    public static String helpUrl = "https://p.playapp.example/line/p/web/help/help.html";//帮助中心
    public static String mqRecordUrl = "https://p.playapp.example/line/p/web/help/mq-rec-android.html";
    public static String coinRecordUrl = "https://p.playapp.example/line/p/web/help/coin-rec-android.html";//金币记录
    public static String customerServiceUrl = "https://p.playapp.example/line/p/web/custservice/customer-service.html";// 客服中心
    public static String skillUrl = "https://p.playapp.example/line/p/web/skill/skill.html";//我的技能链接
    public static String courseUrl = "https://p.playapp.example/line/p/web/course/course.html";//教程
    public static String protectRulesUrl = "https://p.playapp.example/line/p/web/protect/rules.html";
    public static String getMoreOrderUrl = "https://p.playapp.example/line/p/web/skill/get-more-order.html";
    public static String medalHelpUrl = "https://p.playapp.example/line/p/web/medal/help.html";// 勋章帮助
    public static String userAgreementUrl = "https://p.playapp.example/line/p/web/agreement/user-agreement.html";// 用户服务协议
    public static String privacyUrl = "https://p.playapp.example/line/p/web/agreement/privacy.html";// 隐私政策
    /**
     * privacyUrl, privacyPolicyUrl and secretAgreementUrl are independent fields holding the same
     * string, so reassigning one leaves the other two unchanged.
     */
    public static String privacyPolicyUrl = "https://p.playapp.example/line/p/web/agreement/privacy.html";// 隐私政策
    public static String secretAgreementUrl = "https://p.playapp.example/line/p/web/agreement/privacy.html";// 隐私说明
    public static String godAgreementUrl = "https://p.playapp.example/line/p/web/agreement/god-agreement.html";// 陪玩师入驻协议
    public static String applyTermsUrl = "https://p.playapp.example/line/p/web/agreement/apply-terms.html";// 申请条款
    public static String GOD_APPLY_URL = "https://p.playapp.example/line/p/web/god/apply.html";// 陪玩师申请
    public static String IDENTITY_URL = "https://p.playapp.example/line/p/web/identity/identity.html";// 实名认证
    /**
     * IDENTITY_URL and identityAuthUrl hold the same string, as do realNameAuthUrl and realNameUrl
     * below; each pair must be kept in step by hand.
     */
    public static String identityAuthUrl = "https://p.playapp.example/line/p/web/identity/identity.html";// 实名认证
    public static String identityVerifyUrl = "https://p.playapp.example/line/p/web/identity/verify.html";// 身份验证
    public static String idcardVerifyUrl = "https://p.playapp.example/line/p/web/identity/idcard.html";// 身份证验证
    public static String realNameAuthUrl = "https://p.playapp.example/line/p/web/identity/real-name.html";// 实人认证
    public static String realNameUrl = "https://p.playapp.example/line/p/web/identity/real-name.html";// 实人认证
    public static String ORDER_DESC_URL = "https://p.playapp.example/line/p/web/order/desc.html";// 下单说明
    public static String PAY_ERROR_URL = "https://p.playapp.example/line/p/web/pay/error.html";// 支付问题
    /**
     * Same string as PAY_ERROR_URL but a separate field; PROTECT_RULES_URL below likewise repeats
     * protectRulesUrl.
     */
    public static String payFailUrl = "https://p.playapp.example/line/p/web/pay/error.html";// 支付失败
    public static String PROTECT_RULES_URL = "https://p.playapp.example/line/p/web/protect/rules.html";// 守护规则
    public static String exchangeUrl = "https://p.playapp.example/line/p/web/wallet/exchange.html";// 兑换
    public static String inviteUrl = "https://p.playapp.example/line/p/web/invite/invite.html";// 邀请
    public static String inviteHelpUrl = "https://p.playapp.example/line/p/web/invite/help.html";// 邀请说明
    public static String marketDescUrl = "https://p.playapp.example/line/p/web/market/desc.html";// 商城说明
    public static String rebateRuleUrl = "https://p.playapp.example/line/p/web/rebate/rule.html";// 返利规则
    public static String szcycRuleUrl = "https://p.playapp.example/line/p/web/szcyc/rule.html";// 活动规则
    public static String taskUrl = "https://p.playapp.example/line/p/web/task/task.html";// 任务中心
    public static String vipExplainUrl = "https://p.playapp.example/line/p/web/vip/explain.html";// VIP说明
    public static String urlG = "https://p.playapp.example/line/p/web/order/guarantee.html";// 订单保障
    public static String urlV = "https://p.playapp.example/line/p/web/fleet/fleet.html";// 车队说明
    public static String defaultBackgroundUrl = "https://p.playapp.example/line/p/static/room/default-bg.png";// 房间默认背景
    /**
     * Copies the reference held by defaultBackgroundUrl when the class initialises; reassigning
     * defaultBackgroundUrl afterwards does not change this field.
     */
    public static String defaultRoomBackground = defaultBackgroundUrl;
    /**
     * Unlike the page fields this is only a prefix ending in a slash, not a complete page address.
     */
    public static String fileBaseUrl = "https://p.playapp.example/";// 上传文件地址前缀
    // 以下地址在运行时赋值
    public static String dynamicUrl1;
    public static String dynamicUrl2;
    public static String dynamicUrl3;
    public static String dynamicUrl4;
    public static String dynamicUrl5;
    public static String dynamicUrl6;
    public static String dynamicUrl7;
    public static String dynamicUrl8;
    public static String dynamicUrl9;
    public static String dynamicUrl10;
    public static String dynamicUrl11;
    public static String dynamicUrl12;
    public static String dynamicUrl13;
    public static String dynamicUrl14;
    public static String dynamicUrl15;
}
