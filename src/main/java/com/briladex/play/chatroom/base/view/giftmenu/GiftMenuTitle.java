/*
 * Header strip above the gift menu that shows a rate message with an icon, a background image and
 * an optional action button. showTitle fills everything in one call. It loads the background
 * first, then hides the strip when both rate strings are empty, and otherwise shows the icon, the
 * highlighted text and the action button. The button's click listener reads actionUrl only when
 * tapped, so it opens the URL stored by the last showTitle call that made the strip visible.
 */
package com.briladex.play.chatroom.base.view.giftmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.utils.HighlightUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.view.MarqueeTextView;
import com.opensource.svgaplayer.SVGAImageView;

public class GiftMenuTitle extends RelativeLayout {

    private long roomId;

    private SVGAImageView iconView;
    private SVGAImageView bgView;
    private MarqueeTextView descView;
    private TextView actionView;


    /**
     * Read by the action click listener at tap time, and replaced only when showTitle receives
     * non-empty rate text.
     */
    private String actionUrl;

    public GiftMenuTitle(Context context) {
        this(context, null);
    }

    public GiftMenuTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_gift_menu_title, this);
        initViews();
    }

    private void initViews() {
        iconView = (SVGAImageView) findViewById(com.briladex.play.chatroom.R.id.iv_icon);
        bgView = (SVGAImageView) findViewById(com.briladex.play.chatroom.R.id.lay_bg);
        descView = (MarqueeTextView) findViewById(R.id.tv_des);
        actionView = (TextView) findViewById(R.id.tv_action);
        // An empty or null actionUrl makes taps do nothing.
        actionView.setOnClickListener(v->{
            if (!TextUtils.isEmpty(actionUrl)){
                RouterHelper.openUrl(v.getContext(), actionUrl);
            }
        });
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void showTitle(String iconUrl, String ratet, String ratef, String actionText, String actionUrl, String bgUrl) {
        // Runs before the rate check, so the background updates even when the strip ends up
        // hidden; an empty bgUrl falls back to the bundled drawable.
        if (TextUtils.isEmpty(bgUrl)) {
            bgView.setImageResource(R.drawable.bg_gift_menu_title);
        } else {
            RequestOptions requestOption = new RequestOptions()
                    .override(ImageLoadConfig.thumbnailSize.width, ImageLoadConfig.thumbnailSize.height)
                    .centerInside()
                    .placeholder(R.color.transparent)
                    .error(R.color.transparent);
            ImageLoader2.loadImage(MXApplication.get(), bgUrl, bgView,requestOption,null);
        }
        // Joins the two rate parts and skips empty ones, so ratet "A" and ratef "B" give "AB";
        // only ratet is passed as the keyword to highlight.
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(ratet)) str.append(ratet);
        if (!TextUtils.isEmpty(ratef)) str.append(ratef);
        String rateStr = str.toString();
        if (TextUtils.isEmpty(rateStr)){
            // INVISIBLE rather than GONE keeps the header's space in the layout, and the early
            // return leaves the icon, text and stored actionUrl as they were.
            setVisibility(View.INVISIBLE);
            return;
        }
        this.actionUrl = actionUrl;
        setVisibility(View.VISIBLE);
        RequestOptions requestOption = new RequestOptions()
                .override(ImageLoadConfig.thumbnailSize.width, ImageLoadConfig.thumbnailSize.height)
                .centerInside()
                .placeholder(R.color.transparent)
                .error(R.color.transparent);
        ImageLoader2.loadImage(MXApplication.get(), iconUrl, iconView,requestOption,null);
        if (!TextUtils.isEmpty(rateStr)) {
            descView.setText(HighlightUtils.highlightKeywords(rateStr, -1, -9471, ratet));
        }
        // An empty actionText leaves the button's earlier text in place.
        if (!TextUtils.isEmpty(actionText)) {
            actionView.setText(actionText);
        }
        // The button's visibility follows actionUrl, not actionText, so text with no URL stays
        // hidden.
        actionView.setVisibility(TextUtils.isEmpty(actionUrl) ? View.GONE : View.VISIBLE);
        requestLayout();
    }

}
