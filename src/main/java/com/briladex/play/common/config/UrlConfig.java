package com.briladex.play.common.config;

/********************************url配置地址*****************************************/
public class UrlConfig {
    /**
     * These are public, mutable statics, so any code may replace a page address at runtime; each
     * holds a fixed default until then.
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
    // 以下地址在运行时赋值
    public static String dynamicUrl1;
    /**
     * All the dynamic addresses stay null until something assigns them, so readers must handle
     * null.
     */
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
