/*
 * A single callback that loading and footer views call when the user asks to retry.
 */
package com.briladex.play.ui.data;

public interface DataRetryHandler {
	public void doDataRetry();
}
