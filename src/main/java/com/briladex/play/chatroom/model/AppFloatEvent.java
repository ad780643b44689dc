/*
 * Serializable type with no fields; an instance carries nothing beyond its class.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class AppFloatEvent implements Serializable {
    private static final long serialVersionUID = 4881653570771661460L;


}
