/*
 * Serializable holder of the user's gift coin balance, kept as a double.
 */
package com.briladex.play.common.gift.model;

import java.io.Serializable;

/**
 * @Description 送礼相关model
 */

public class GivingModel implements Serializable {
    public double coin;  //用户的礼物币数量
}
