/*
 * Serializable holder of one int type, with a fixed serialVersionUID so its serialized form stays
 * stable.
 */
package com.briladex.play.chatroom.cmd.model;

import java.io.Serializable;

public class SeatStateCmdDataModel implements Serializable {
	private static final long serialVersionUID = -4973317101612326139L;
	public int type;
	public SeatStateCmdDataModel() {

	}
}
