package com.briladex.play.common.model;

import java.io.Serializable;

public class VividUrlsModel implements Serializable {
}
