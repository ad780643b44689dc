package com.briladex.play.common.gift.model;

import java.io.Serializable;

public class GiftRespBean implements Serializable {
}
