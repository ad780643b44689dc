/*
 * Loading view for the filter list that replaces DefaultLoadingView's loading, error and empty
 * screens with its own layouts.
 */
package com.briladex.play.play.filterlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.briladex.play.R;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.utils.ViewUtils;

public class PlayPageListLoadingView extends DefaultLoadingView {
    public PlayPageListLoadingView(Context context) {
        super(context);
    }

    public PlayPageListLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createLoadingView() {
        View view = View.inflate(getContext(), R.layout.top_loading_view_state_loading, null);
        ProgressBar progressBar = (ProgressBar) ViewUtils.findView(view, android.R.id.progress);
        // Sets the inherited progress field from this layout's android.R.id.progress view.
        this.progress = progressBar;
        return view;
    }

    @Override
    protected View createErrorView() {
        View view = View.inflate(getContext(), R.layout.top_loading_view_state_error, null);
        View refresh = view.findViewById(R.id.refresh);
        // The refresh button is optional in the layout; when it is present, its click goes to this
        // view's own click handler.
        if(refresh!=null)
            refresh.setOnClickListener(this);
        return view;
    }

    @Override
    protected View createEmptyView() {
        return View.inflate(getContext(), R.layout.top_loading_view_state_empty, null);
    }
}
