/*
 * An image view that stretches its drawable to fill its bounds and hands the choice of icon for a
 * VIP level to VipLevelIconUtils.
 */
package com.briladex.play.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.briladex.play.common.util.VipLevelIconUtils;

public class VipLeveView extends AppCompatImageView {

    public VipLeveView(Context context) {
        this(context,null);
    }

    public VipLeveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set at construction, so whatever icon setLevel applies fills the view regardless of
        // aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    public void setLevel(int vipLevel) {
        VipLevelIconUtils.showVipLevelIcon(getContext(), this, vipLevel);
    }
}
