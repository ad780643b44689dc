package com.briladex.play.common.model;

import java.io.Serializable;

public class MedalModel implements Serializable {
}
