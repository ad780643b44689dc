/*
 * Event pairing a user uid with one EmojiModel; uid defaults to zero, emoji to null.
 */
package com.briladex.play.common.event;

import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.sdk.event.BaseEvent;

/**
 * 使用表情动画事件
 */
public class EmojiEvent extends BaseEvent {
	public long uid;
	public EmojiModel emoji;
}
