package com.briladex.play.common.model;

import java.io.Serializable;

public class TagModel implements Serializable {
}
