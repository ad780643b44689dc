/*
 * Share channel identifiers that the dialogs pass to ShareInstance.onShareApp.
 */
package com.briladex.play.share;

public enum ShareId {
	SHARE_TO_QQ,
	SHARE_PRIZE,
	SHARE_LINE,
	SHARE_Session,
}
