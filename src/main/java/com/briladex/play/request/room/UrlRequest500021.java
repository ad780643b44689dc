/*
 * Event with action code 500021 that attaches a url string as its only extra.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class UrlRequest500021 extends BaseEvent2{
    public UrlRequest500021() {
        action = "500021";
    }

    public void setUrl(String url) {
        putExtra("url", url);
    }
}
