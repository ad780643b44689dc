package com.briladex.play.common.model;

import java.io.Serializable;

public class GameStyleModel implements Serializable {
}
