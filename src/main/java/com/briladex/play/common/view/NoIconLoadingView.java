/*
 * Loading-state view that replaces DefaultLoadingView's loading, error and empty views with
 * icon-free layouts. createLoadingView also stores the layout's ProgressBar in the inherited
 * progress field. If the error layout has a refresh view, its clicks go to this view.
 */
package com.briladex.play.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.briladex.play.common.R;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.utils.ViewUtils;

public class NoIconLoadingView extends DefaultLoadingView {

    public NoIconLoadingView(Context context) {
        this(context, null);
    }

    public NoIconLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createLoadingView() {
        View loadingView = inflate(getContext(), R.layout.loading_view_state_loading_no_icon, null);
        progress = (ProgressBar) ViewUtils.findView(loadingView, android.R.id.progress);
        return loadingView;
    }

    @Override
    protected View createErrorView() {
        View errorView = inflate(getContext(), R.layout.loading_view_state_error_no_icon, null);
        View refreshView = errorView.findViewById(R.id.refresh);
        // The refresh view is optional; a layout without it shows an error that has no click
        // handler.
        if (refreshView != null) {
            refreshView.setOnClickListener(this);
        }
        return errorView;
    }

    @Override
    protected View createEmptyView() {
        View emptyView = inflate(getContext(), R.layout.loading_view_state_empty_no_icon, null);
        return emptyView;
    }
}
