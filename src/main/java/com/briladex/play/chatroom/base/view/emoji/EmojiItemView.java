/*
 * Shows one emoji as an icon above its name. EmojiGridView builds these cells and calls bindEmoji
 * directly, while bind serves generic Bindable callers.
 */
package com.briladex.play.chatroom.base.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.data.Bindable;

public class EmojiItemView extends LinearLayout implements Bindable {

    private ImageView iconView;
    private TextView nameView;

    /**
     * The cast throws ClassCastException for data that is not an EmojiModel.
     */
    @Override
    public void bind(Object data) {
        bindEmoji((EmojiModel) data);
    }

    public EmojiItemView(Context context) {
        this(context, null);
    }

    public EmojiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_emoji_item, this);
        initViews();
    }

    private void initViews() {
        iconView = (ImageView) findViewById(com.briladex.play.chatroom.R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    public void bindEmoji(EmojiModel m) {
        // A null model leaves the cell showing whatever it showed before.
        if (m == null)
            return;

        // A positive resource id loads a bundled drawable. Zero or below falls back to the icon
        // URL.
        if (m.emoji_resid > 0) {
            GlideUtils.loadImgFromDrawable(getContext(), m.getEmojiResid(), iconView);
        } else {
            GlideUtils.loadImgFromUrl(getContext(), m.getEmojiIcon(), iconView);
        }
        nameView.setText(m.emoji_name);
    }
}
