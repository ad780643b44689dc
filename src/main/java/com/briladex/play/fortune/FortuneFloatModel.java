/*
 * One fortune record from the fortune request: an id, a show window compared in milliseconds with
 * the app clock, and a type, route and text.
 */
package com.briladex.play.fortune;

import com.briladex.play.common.model.BaseModel;

public class FortuneFloatModel implements BaseModel {

    public long beginTime;
    public long endTime;
    public long createTime;
    public long recordId;
    /**
     * 算命类型
     * 1-随机进直播间
     */
    public int type;

    /**
     * 要跳转的页面
     */
    public String action;

    /**
     * 标题
     */
    public String title;

    public String content;

}
