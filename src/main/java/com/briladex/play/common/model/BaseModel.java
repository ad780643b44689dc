/*
 * Marker interface with no members; implementing it only makes a class Serializable.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

public interface BaseModel extends Serializable {

}
