/*
 * Composite seat view that wraps a WheatHeadView and adds two selection icons. updateSelectState
 * picks exactly one of four display states and resets the icons and border each time, so reused
 * rows never keep earlier decorations. BlindDateGuestAdapter writes seat details to the inner view
 * returned by getLay_wheat_host.
 */
package com.briladex.play.chatroom.base.template.blinddate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.briladex.play.R;
import com.briladex.play.apngdrawable.ApngLoader;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.common.util.image.ImageLoadConfig;

public class BlindDateWheatHeadView extends ConstraintLayout {
    private WheatHeadView wheatHost;
    private ImageView topSelectIcon;
    private ImageView selectIcon;

    public BlindDateWheatHeadView(Context context) {
        this(context, null);
    }

    public BlindDateWheatHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initViews, because the lookups need the child views to exist.
        inflate(getContext(), R.layout.view_blinddate_wheat_head, this);
        initViews();
    }

    private void initViews() {
        wheatHost = (WheatHeadView) findViewById(R.id.lay_wheat_host);
        topSelectIcon = (ImageView) findViewById(R.id.iv_top_select);
        selectIcon = (ImageView) findViewById(R.id.iv_select);
        // The border width is set once here; each selection state only changes the border alpha
        // and colour.
        wheatHost.setHeadBorderWidth(3);
    }

    public void setResize(ImageLoadConfig.ImageSize resize) {
        this.wheatHost.setResize(resize);
    }

    public WheatHeadView getLay_wheat_host() {
        return wheatHost;
    }

    /**
     * Checks run in this order: a seat that cannot be selected hides everything; a chosen seat
     * shows the top icon and a coloured border, with the colour depending on isMale; phase 2 shows
     * the select image; anything else hides everything.
     */
    public void updateSelectState(int selectionPhase, boolean userSelected, boolean canSelect, boolean isMale) {
        if (!canSelect) {
            topSelectIcon.setVisibility(GONE);
            selectIcon.setVisibility(GONE);
            // Clearing the background and drawable means a reused row does not keep a previously
            // loaded select image.
            selectIcon.setBackground(null);
            selectIcon.setImageDrawable(null);
            wheatHost.setHeadBorderAlpha(0);
        } else if (userSelected) {
            topSelectIcon.setVisibility(VISIBLE);
            wheatHost.setHeadBorderAlpha(100);
            wheatHost.setHeadBorderColor(isMale ? 0xFF4799FE : 0xFFFF6667);
            selectIcon.setVisibility(GONE);
            selectIcon.setBackground(null);
            selectIcon.setImageDrawable(null);
        } else if (selectionPhase == 2) {
            selectIcon.setVisibility(VISIBLE);
            // Any exception from loading is ignored, and the border and top icon are still
            // updated.
            try {
                ApngLoader.load("assets://blinddate_select.png", selectIcon, -1, null);
            } catch (Exception e) {}
            wheatHost.setHeadBorderAlpha(0);
            topSelectIcon.setVisibility(GONE);
        } else {
            topSelectIcon.setVisibility(GONE);
            wheatHost.setHeadBorderAlpha(0);
            selectIcon.setVisibility(GONE);
            selectIcon.setBackground(null);
            selectIcon.setImageDrawable(null);
        }
    }

    /**
     * Gives callers direct access to the icons.
     */
    public ImageView getIv_top_select() {
        return topSelectIcon;
    }

    public ImageView getIv_select() {
        return selectIcon;
    }
}
