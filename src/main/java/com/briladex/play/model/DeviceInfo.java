package com.briladex.play.model;

import java.io.Serializable;

/**
 * TODO
 */
public class DeviceInfo implements Serializable {
}
