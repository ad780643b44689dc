/*
 * Supplies the topic list's loading, error and empty states from the icon-less chat layouts, drawn
 * on the background set in the constructor.
 */
package com.briladex.play.chatroom.base.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.briladex.play.R;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.utils.ViewUtils;

public class TopicLoadingView extends DefaultLoadingView {
    public TopicLoadingView(Context context) {
        this(context, null);
    }

    public TopicLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_gift_charge_money);
    }

    @Override
    public View createLoadingView() {
        View loadingView = View.inflate(getContext(),
                com.briladex.play.chatroom.R.layout.loading_view_state_loading_no_icon, null);
        // Fills the inherited progress field from this layout, so the field points at this
        // layout's progress bar.
        progress = (ProgressBar) ViewUtils.findView(loadingView, android.R.id.progress);
        return loadingView;
    }

    @Override
    protected View createErrorView() {
        View errorView = View.inflate(getContext(),
                com.briladex.play.chatroom.R.layout.loading_view_state_error_no_icon, null);
        // The retry control is optional: when the layout has one, its clicks go to this view's own
        // click handling, and without it the error state offers no retry.
        View refresh = errorView.findViewById(com.briladex.play.chatroom.R.id.refresh);
        if (refresh != null) {
            refresh.setOnClickListener(this);
        }
        return errorView;
    }

    @Override
    protected View createEmptyView() {
        return View.inflate(getContext(), com.briladex.play.chatroom.R.layout.loading_view_state_empty_no_icon, null);
    }
}
