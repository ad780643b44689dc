/*
 * Creates a BaseEvent2 with a fixed action code; setShareCode adds the share code as a shareCode
 * extra.
 */
package com.briladex.play.share2;

import com.briladex.play.base.analytics.BaseEvent2;

public class ShareLinkRequest extends BaseEvent2 {

	public ShareLinkRequest() {
		super();
		this.action = "200501";
	}

	public void setShareCode(String shareCode) {
		this.putExtra("shareCode", shareCode);	//分享code
	}

}
