/*
 * Shows a message's text content as a centred tip. The content is set as plain text and then
 * passed through MoonUtil. A link movement method is then applied so clickable spans react to
 * taps. The overridden flags tell the base class to treat the item as a middle item with no head
 * image, bubble, nickname or receipt.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.viewholder;

import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTipMsg extends MsgViewHolderBase {

	protected TextView bodyTextView;

	public MsgViewHolderTipMsg(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}


	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_text_chat_center;
	}

	@Override
	protected void inflateContentView() {
		bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
	}

	@Override
	protected void bindContentView() {
		layoutDirection();
		// Receives the same text that layoutDirection just set, with ImageSpan.ALIGN_BOTTOM for
		// any inline image spans.
		MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
		// Without LinkMovementMethod, clickable spans in the text are drawn but don't respond to
		// taps.
		bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}


	private void layoutDirection() {
		bodyTextView.setText(getDisplayText());
	}

	/**
	 * Both layoutDirection and bindContentView read the text from here, so a subclass changes the
	 * displayed text by overriding this one method.
	 */
	protected String getDisplayText() {
		return message.getContent();
	}

	/**
	 * Each of these overrides returns a fixed value, so every tip message gets the same centred
	 * presentation whatever its direction.
	 */
	@Override
	protected boolean isShowHeadImage() {
		return false;
	}

	@Override
	protected boolean isShowBubble() {
		return false;
	}

	@Override
	protected boolean isMiddleItem() {
		return true;
	}

	@Override
	protected boolean shouldDisplayNick() {
		return false;
	}

	@Override
	protected boolean shouldDisplayReceipt() {
		return false;
	}

	@Override
	protected int leftBackground() {
		return 0;
	}

	@Override
	protected int rightBackground() {
		return 0;
	}
}
