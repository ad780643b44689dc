/*
 * Adapts DefaultLoadingView to the charge panel by setting its own background and building the
 * loading, error and empty states from variants of those layouts without icons.
 */
package com.briladex.play.activity.charge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.briladex.play.R;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.utils.ViewUtils;

public class ChargeMaoqiuLoadingView extends DefaultLoadingView {

    public ChargeMaoqiuLoadingView(Context context) {
        this(context, null);
    }

    public ChargeMaoqiuLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_gift_charge_money);
    }

    @Override
    public View createLoadingView() {
        View view = View.inflate(getContext(), R.layout.loading_view_state_loading_no_icon, null);
        // The progress field is assigned here so that the base class can work with the progress
        // bar in this custom layout.
        progress = (ProgressBar) ViewUtils.findView(view, android.R.id.progress);
        return view;
    }

    @Override
    protected View createErrorView() {
        View errorView = View.inflate(getContext(), R.layout.loading_view_state_error_no_icon, null);
        View refreshButton = errorView.findViewById(R.id.refresh);
        // The refresh button is optional in the error layout, and when it exists its taps go to
        // this view's own click handling.
        if (refreshButton != null) {
            refreshButton.setOnClickListener(this);
        }
        return errorView;
    }

    @Override
    protected View createEmptyView() {
        return View.inflate(getContext(), R.layout.loading_view_state_empty_no_icon, null);
    }
}
