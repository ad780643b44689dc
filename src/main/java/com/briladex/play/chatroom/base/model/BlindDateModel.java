/*
 * Carries a blind-date selection round: its state, two integer lists for male and female, and the
 * chosen results.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

/**
 * 相亲选人
 */
public class BlindDateModel implements BaseModel{
    //0-未开始，1-已结束
    public int state=0;
    public ArrayList<Integer> male;
    public ArrayList<Integer> female;
    public ArrayList<BlindDateChoose> result;
}
