/*
 * Displays one icon in an inflated layout, loading it from a URL when one is given.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.text.StringUtil;

public class ChatRoomProtectTopView extends RelativeLayout {

	private ImageView iconView;

	public ChatRoomProtectTopView(Context context) {
		this(context, null);
	}

	public ChatRoomProtectTopView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.lay_chatroom_protect_top, this);
		initViews();
	}

	/**
	 * An empty URL sets the default drawable directly; otherwise the URL is loaded with the same
	 * default drawable passed to the loader.
	 */
	public void setIconUrl(String url) {
		if (StringUtil.isEmpty(url)) {
			iconView.setImageResource(R.drawable.icon_protect_top_default);
		} else {
			GlideUtils.loadImgFromUrl(getContext(), url, iconView, R.drawable.icon_protect_top_default);
		}
	}

	private void initViews() {
		iconView = (ImageView) findViewById(R.id.icon_protect_top);
	}
}
