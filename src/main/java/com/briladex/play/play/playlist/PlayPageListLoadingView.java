/*
 * Supplies the loading, error and empty state views that the base loading view switches between,
 * each inflated from its own layout.
 */
package com.briladex.play.play.playlist;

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
        this.progress = (ProgressBar) ViewUtils.findView(view, android.R.id.progress);
        return view;
    }

    @Override
    protected View createErrorView() {
        View view = View.inflate(getContext(), R.layout.top_loading_view_state_error, null);
        View $refresh = view.findViewById(R.id.refresh);
        // The retry control is optional in the layout. When it is present, its clicks go to this
        // view's own OnClickListener, which the base class implements.
        if ($refresh != null) {
            $refresh.setOnClickListener(this);
        }
        return view;

    }

    @Override
    protected View createEmptyView() {
        // The empty state gets no click listener, so it offers no retry.
        return View.inflate(getContext(), R.layout.top_loading_view_state_empty, null);
    }
}
