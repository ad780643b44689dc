/*
 * Renders a shared-link card with an image, title, description and tip. The raw attachment string
 * is parsed into BaseCmdModel. Only type 30012110 has its data parsed into ShareDataModel, which
 * is kept in a field. The click listeners read that field at tap time to open the link through
 * RouterHelper.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.ShareDataModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.text.StringUtils;

public class MsgViewHolderShare extends MsgViewHolderBase {


	public MsgViewHolderShare(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	private RoundedImageView icon_image;
	private TextView title;
	private TextView desc;
	private TextView tip;
	private TextView action;
	/**
	 * Reassigned on every bind, and the listeners read it only at click time. If a later bind
	 * can't parse its data, this field is null and the previously attached listeners do nothing.
	 */
	private ShareDataModel shareDataModel;
	private View lay_content;


	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_text_share;
	}

	@Override
	protected void inflateContentView() {
		icon_image = (RoundedImageView) findViewById(R.id.icon_image);
		title = (TextView) findViewById(R.id.title);
		desc = (TextView) findViewById(R.id.desc);
		tip = (TextView) findViewById(R.id.tip);
		action = (TextView) findViewById(R.id.action);
		lay_content = findViewById(R.id.lay_content);
	}

	@Override
	protected void bindContentView() {
		// The card background is chosen before parsing, so even a message that fails to parse gets
		// the background for its side.
		layoutDirection();
		String data = message.getAttachStr();
		// Cleared first so card data from an earlier bind can't leak into this message when
		// parsing fails or the type doesn't match.
		shareDataModel = null;
		BaseCmdModel cmdModel = JSON.parseObject(data, BaseCmdModel.class);
		if (cmdModel != null && cmdModel.getType() == 30012110) {
			shareDataModel = FastJson.parse(cmdModel.getData(), ShareDataModel.class);
		}
		// On this early return, the text, image and listeners stay as the previous bind left them,
		// and no long-click listener is attached.
		if(shareDataModel == null){
			return;
		}
		title.setText(shareDataModel.getTitle());
		desc.setText(shareDataModel.getDesc());
		// A missing or empty tip is replaced by a fixed fallback label.
		tip.setText(StringUtils.isEmpty(shareDataModel.getTip()) ? "松果":shareDataModel.getTip());
		// The action button and the content area both open the same link, and both do nothing when
		// the link is empty.
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareDataModel != null && !StringUtils.isEmpty(shareDataModel.getLink())){
					RouterHelper.openUrl(context, shareDataModel.getLink());
				}
			}
		});
		lay_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareDataModel != null && !StringUtils.isEmpty(shareDataModel.getLink())){
					RouterHelper.openUrl(context, shareDataModel.getLink());
				}
			}
		});
		// icon_profile_default is passed to GlideUtils as the default drawable for the icon.
		GlideUtils.loadImgFromUrl(context, shareDataModel.getImageUrl(), icon_image,R.drawable.icon_profile_default);
		lay_content.setOnLongClickListener(longClickListener);

	}

	private void layoutDirection(){
		if (isReceivedMessage()) {
			lay_content.setBackgroundResource(R.drawable.nim_share_left);
		} else {
			lay_content.setBackgroundResource(R.drawable.nim_share_right);
		}
	}
	protected String getDisplayText() {
		return message.getContent();
	}

	/**
	 * Both sides return 0; the card's own background is set on lay_content by layoutDirection
	 * instead.
	 */
	@Override
	protected int leftBackground() {
		return 0;
	}

	@Override
	protected int rightBackground() {
		return 0;
	}

}
