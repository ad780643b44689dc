package com.briladex.play.model;

import java.io.Serializable;

/**
 * TODO
 */
public class Rotatable implements Serializable {
}
