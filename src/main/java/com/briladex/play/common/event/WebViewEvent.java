/*
 * Event carrying one url string, null until the sender assigns it.
 */
package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

public class WebViewEvent extends BaseEvent {
	public String url;
}
