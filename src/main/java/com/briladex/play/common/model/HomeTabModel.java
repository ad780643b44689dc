package com.briladex.play.common.model;

import java.io.Serializable;

public class HomeTabModel implements Serializable {
}
