/*
 * Empty serializable base type that GiftCmdDataModel and MxBoxCmdDataModel extend.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class BaseCmdDataModel implements Serializable {

    private static final long serialVersionUID = -2972606715769611475L;

}
