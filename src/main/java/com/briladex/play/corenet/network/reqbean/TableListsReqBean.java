/*
 * Carries an array of int location codes on top of BaseReqBean and declares named int constants
 * for those codes. Each value from 1 to 15 is used exactly once, so any new constant needs an
 * unused number to stay distinct.
 */
package com.briladex.play.corenet.network.reqbean;

public class TableListsReqBean extends BaseReqBean {

    /**
     * The array is stored as given, so it may be null or empty.
     */
    private int[] locations;

    /**
     * 启动页
     */
    public static final int MXAdvertLaunch = 1;

    //**************************************************************************
    // 接单大厅页面
    /**
     * 接单大厅，弹窗资源
     */
    public static final int MXAdvertACPHomePop = 4;

    /**
     * 接单大厅，列表资源
     */
    public static final int MXAdvertACPHomeList = 2;

    /**
     * 接单大厅，浮窗资源
     */
    public static final int MXAdvertACPHomeMiniWindow = 5;

    //**************************************************************************
    // 求助大厅页面
    /**
     * 求助大厅，弹窗资源
     */
    public static final int MXAdvertCRHomePop = 6;

    /**
     * 求助大厅，列表资源
     */
    public static final int MXAdvertCRHomeList = 3;

    /**
     * 求助大厅，浮窗资源
     */
    public static final int MXAdvertCRHomeMiniWindow = 7;

    //****************************************************************
    // 语音聊天页面
    /**
     * 语音聊天，弹窗资源
     */
    public static final int MXAdvertCRVCPop = 8;

    /**
     * 语音聊天，浮窗资源
     */
    public static final int MXAdvertCRVCMiniWindow = 9;

    //****************************************************************
    // 私信页面
    /**
     * 私信聊天框广告
     */
    public static final int MXAdvertMsgChatBanner = 10;

    /**
     * 私信，banner图(左)
     */
    public static final int MXAdvertMsgCRBannerLeft = 11;

    /**
     * 私信，banner图(右)
     */
    public static final int MXAdvertMsgCRBannerRight = 12;

    /**
     * 超短广告条
     */
    public static final int MXAdvertAstonMart = 13;

    /**
     * The values do not follow screen order: the two home lists use 2 and 3 while their pops use 4
     * and 6. Match on the constant name, not on where it appears in this list.
     */
    public static final int MXAdvertCoin = 14;

    // 技能奖池
    public final static int MXAdvertSkillSet = 15;


    /**
     * Returns the stored array itself, not a copy, so a caller writing into it changes the
     * request.
     */
    public int[] getLocations() {
        return locations;
    }

    public void setLocations(int[] locations) {
        this.locations = locations;
    }
}
