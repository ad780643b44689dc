/*
 * Carries a gift icon string and, in tuidList, a list of Long ids.
 */
package com.briladex.play.sdk.event;

import java.util.ArrayList;

/**
 * 赠送礼物事件
 *
 */
public class SendGiftEvent extends BaseEvent {
    public String giftIcon;
    public ArrayList<Long> tuidList;
}
