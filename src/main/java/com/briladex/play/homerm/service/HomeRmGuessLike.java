/*
 * One suggested host from the guess-like response, delivered as HomeGuessLikeList data to the
 * callback passed to HomeRmPresenter.fetchGuessLikes.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

public class HomeRmGuessLike implements BaseModel {

    public long uid;
    public String yxAccid;
    public String nickName;
    public String avatar;
    public String birthday;
    public int gender;
    public String showText;
    public int olState;
    public String olStateTxt;
    public String voiceUrl;
    public long  voiceDur;
    public ArrayList<String> skillIcons;


}
