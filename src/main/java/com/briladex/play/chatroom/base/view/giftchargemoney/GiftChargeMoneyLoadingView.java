/*
 * Adapts DefaultLoadingView for the charge panel. It sets its own background and supplies no-icon
 * layouts for the loading, error and empty states. The base class decides when each state view
 * appears.
 */
package com.briladex.play.chatroom.base.view.giftchargemoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.briladex.play.R;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.utils.ViewUtils;

public class GiftChargeMoneyLoadingView extends DefaultLoadingView {


    public GiftChargeMoneyLoadingView(Context context) {
        this(context, null);
    }

    public GiftChargeMoneyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_gift_charge_money);
    }

    @Override
    public View createLoadingView() {
        View view = View.inflate(getContext(), com.briladex.play.chatroom.R.layout.loading_view_state_loading_no_icon, null);
        // Assigns the inherited progress field from the new layout, so the base class works with
        // this view's bar.
        progress = (ProgressBar) ViewUtils.findView(view, android.R.id.progress);
        return view;
    }

    @Override
    protected View createErrorView() {
        View view = View.inflate(getContext(), com.briladex.play.chatroom.R.layout.loading_view_state_error_no_icon, null);
        View reFresh = view.findViewById(com.briladex.play.chatroom.R.id.refresh);
        // The refresh control is optional in the error layout. When it exists, its clicks go to
        // this view's inherited click handler.
        if(reFresh != null) {
            reFresh.setOnClickListener(this);
        }
        return view;
    }

    @Override
    protected View createEmptyView() {
        // The empty state is only inflated; no listeners are attached to it.
        return View.inflate(getContext(), com.briladex.play.chatroom.R.layout.loading_view_state_empty_no_icon, null);
    }
}
