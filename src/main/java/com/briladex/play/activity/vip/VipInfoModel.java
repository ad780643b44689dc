/*
 * Serializable holder of current and next level and experience, with public fields and no
 * accessors.
 */
package com.briladex.play.activity.vip;

import java.io.Serializable;

/**
 * VIP level and experience of the user.
 */
public class VipInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int currentLevel;
    public int nextLevel;
    public int currentExp;
    public int nextExp;
}
