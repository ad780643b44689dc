/*
 * Pager page wrapping an OrderGrabList inflated from lay_order_core_grab; it starts the list's
 * first load when the pager calls onPageInit and does nothing on show or hide.
 */
package com.briladex.play.activity.ordercore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.Page;

public class OrderGrabView extends LinearLayout implements Page {
    private OrderGrabList grabList;

    @Override
    public void onPageInit() {
        grabList.startLoad();
    }

    @Override
    public void onPageShow() {
        
    }

    @Override
    public void onPageHide() {

    }

    public OrderGrabView(Context context) {
        this(context, null);
    }

    public OrderGrabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_order_core_grab, this);
        // The layout must contain an OrderGrabList with id list; otherwise the cast fails, or
        // onPageInit hits null.
        grabList = (OrderGrabList) findViewById(R.id.list);
    }
}
