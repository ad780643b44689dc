package com.briladex.play.model;

import java.io.Serializable;

/**
 * TODO
 */
public class GodFilterModelV2 implements Serializable {
}
