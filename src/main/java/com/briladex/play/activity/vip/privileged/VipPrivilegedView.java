/*
 * A vertical container that inflates view_vip_privileged into itself. Its title shows the VIP
 * level read from the application object when the view is constructed.
 */
package com.briladex.play.activity.vip.privileged;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;

public class VipPrivilegedView extends LinearLayout{

    private TextView titleView;

    public VipPrivilegedView(Context context) {
        this(context, null);
    }

    public VipPrivilegedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_vip_privileged, this);
        titleView = (TextView) findViewById(R.id.vip_title);
        // The title is set only once, so a later level change does not appear until the view is
        // created again.
        titleView.setText("VIP " + MXApplication.get().getVipLevel() + " 专属特权");
    }

}
