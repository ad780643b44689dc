/*
 * Header row for the red-packet screen. The constructor inflates its layout into this horizontal
 * LinearLayout and caches five child views. bindPacket fills them from an InnerPacket: it loads
 * the icon by URL at thumbnail size, sets the title and subtitle, formats the amount to two
 * decimals, and shows the exchange link only when the packet carries one.
 */
package com.briladex.play.activity.wallet.red;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.model.InnerPacket;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;

public class RedHeader extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView valueView;
    private TextView exchangeView;

    public RedHeader(Context context) {
        this(context, null);
    }

    public RedHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below search this view.
        inflate(context, R.layout.activity_red_head, this);
        iconView = findViewById(R.id.icon_red);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        valueView = findViewById(R.id.tv_value);
        exchangeView = findViewById(R.id.exchange);
    }

    protected void bindPacket(InnerPacket packet) {
        // A null packet returns early and leaves whatever was bound before unchanged.
        if (packet == null) {
            return;
        }
        GlideUtils.loadImgFromUrl(getContext(), packet.getIcon(), iconView, ImageConfig.ImageLoadConfig.thumbnailSize);
        titleView.setText(packet.getTitle());
        descView.setText(packet.getSubTitle());
        valueView.setText(NumberUtils.formatTwoDecimals(packet.getAmount()));
        // Visibility is set on both branches, so a later bind with an empty subLink hides a link
        // shown earlier. The listener captures this packet, and rebinding replaces it with the new
        // link.
        if (StringUtils.isEmpty(packet.getSubLink())) {
            exchangeView.setVisibility(GONE);
        } else {
            exchangeView.setVisibility(VISIBLE);
            exchangeView.setOnClickListener(v -> {
                RouterHelper.openUrl(getContext(), packet.getSubLink());
            });
        }
    }
}
