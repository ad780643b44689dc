/*
 * Empty serializable class whose instances carry no data, so only the type distinguishes them.
 */
package com.briladex.play.chatroom.cmd.model;

import java.io.Serializable;

public class UpdateUserDetailEvent implements Serializable {

}
