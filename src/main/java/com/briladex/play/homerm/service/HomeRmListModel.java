/*
 * One row of the recommendation list: either a feed entry parsed from the response's list, or a
 * section row built on the client around a tag.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.common.model.BaseModel;
import com.briladex.play.common.model.ImageModel;

import java.util.ArrayList;

public class HomeRmListModel implements BaseModel {

    /**
     * The adapter uses this value plus 8 as a feed row's view type; 2 and 3 select dynamic items,
     * and any value of 0 or more stays clear of section types 1 to 7.
     */
    public int type;
    public long dynamicId;
    public long lineId;
    public String text;
    public String serverName;
    public String skillImg;
    public ArrayList<ImageModel> images;
    public int orderCount;
    public int skillId;
    public String skillName;
    public int skillStageId;
    public String skillStageName;
    public String offlineText;
    public String priceUnit;
    public int thumbsUpCount;
    public int thumbsUpState;

    public long uid;
    public String yxAccid;
    public String nickName;
    public String avatar;
    public String birthday;
    public int gender;
    public String voiceUrl;
    public long voiceDuration;
    public float score;
    public int vipLevel;
    public int disCount;
    public long scoreUpdateTime;
    public float price;
    public boolean onlineState;
    public String actionV1;
    public String actionV2;

    /**
     * Set only on section rows; when it is non-null the adapter chooses the view from the tag and
     * ignores type.
     */
    public HomeRmTag home_rm_tag;
}
