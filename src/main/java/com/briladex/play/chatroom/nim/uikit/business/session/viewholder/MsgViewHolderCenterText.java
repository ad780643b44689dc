/*
 * Renders a custom chat message as one centred line of text with no bubble, avatar, nickname or
 * read receipt. bindContentView gets its text from getDisplayText, passes that text to MoonUtil
 * for expression handling, then turns on link tapping. getDisplayText parses the attachment JSON
 * into a wrapper whose data string holds an order payload. It chooses the local or shared content
 * by message direction and may append a suffix taken from the remote extension's "pypConfig" key.
 * When the wrapper is null, its data is empty, or the inner payload is null, the raw attachment
 * string is shown instead.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.viewholder;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.ChatOrderP2PMsgModel;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public class MsgViewHolderCenterText extends MsgViewHolderBase {

	protected TextView bodyTextView;

	public MsgViewHolderCenterText(BaseMultiItemFetchLoadAdapter adapter) {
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
		// layoutDirection sets the plain text first, and the next line calls getDisplayText again
		// for MoonUtil, so the attachment JSON is parsed twice on each bind.
		layoutDirection();
		MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, getDisplayText(), 0);
		// LinkMovementMethod is the standard Android way to make clickable spans in a TextView
		// respond to taps.
		bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void layoutDirection() {
		bodyTextView.setText(getDisplayText());
	}

	/**
	 * Example: an outgoing message of type 1 with localContent "A" and a pypConfig value "X"
	 * yields "A" + "的 " + "X".
	 */
	protected String getDisplayText() {
		BaseCustomMsgModel baseCustomMsgModel = JSON.parseObject(message.getAttachStr(), BaseCustomMsgModel.class);
		// This stays empty unless the extension holds a non-null value with a non-empty string
		// form, and an empty value suppresses the suffix in both branches below.
		String pypConfig = "";
		if (message.getRemoteExtension() != null && message.getRemoteExtension().containsKey("pypConfig")){
			Object sigleConfig = message.getRemoteExtension().get("pypConfig");
			if (sigleConfig != null && !StringUtils.isEmpty(sigleConfig.toString())){
				pypConfig = ("的 " + sigleConfig.toString());
			}
		}
		if (baseCustomMsgModel != null && !StringUtils.isEmpty(baseCustomMsgModel.getData())){
			ChatOrderP2PMsgModel orderP2PMsgModel = JSON.parseObject(baseCustomMsgModel.getData(), ChatOrderP2PMsgModel.class);
			// A data string that parses to null falls back to the whole raw attachment, not to the
			// data string.
			if (orderP2PMsgModel == null)return message.getAttachStr();
			// Only outgoing messages with non-empty local content show localContent. Incoming
			// messages, and outgoing ones whose local content is empty, fall to the else branch
			// and show getContent.
			if (!StringUtils.isEmpty(orderP2PMsgModel.getLocalContent()) && message.getDirect() == MsgDirectionEnum.Out){
				// The suffix is appended only for payload type 1.
				if (orderP2PMsgModel.getType() == 1 && !StringUtils.isEmpty(pypConfig)){
					return (orderP2PMsgModel.getLocalContent() + pypConfig);
				}
				return orderP2PMsgModel.getLocalContent();
			}else {
				if (orderP2PMsgModel.getType() == 1 && !StringUtils.isEmpty(pypConfig)){
					return (orderP2PMsgModel.getContent() + pypConfig);
				}
				return orderP2PMsgModel.getContent();
			}

		}else {
			return message.getAttachStr();
		}
	}

	/**
	 * These overrides place the item in the middle with no receipt, bubble, head image or
	 * nickname, and both background methods return 0.
	 */
	@Override
	protected boolean shouldDisplayReceipt() {
		return false;
	}

	@Override
	protected boolean isMiddleItem() {
		return true;
	}

	@Override
	protected boolean isShowBubble() {
		return false;
	}

	@Override
	protected boolean isShowHeadImage() {
		return false;
	}

	@Override
	protected boolean shouldDisplayNick() {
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
