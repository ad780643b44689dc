package com.briladex.play.common.gift.model;

import java.io.Serializable;

public class GiftTabModel implements Serializable {
}
