/*
 * Displays one of three full-size child views (loading, error or empty) in a RelativeLayout and
 * swaps between them when the list owner calls the state setters. Each state view is inflated on
 * first use and cached in its field. The state field records which one is showing and decides
 * which clicks count. A click on the error view's refresh button or the empty view's lay_empty
 * area, when a retry handler is set, switches back to loading and asks the handler to fetch the
 * data again.
 */
package com.briladex.play.activity.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.DataRetryHandler;
import com.briladex.play.ui.data.EmptyView;
import com.briladex.play.ui.data.ErrorView;
import com.briladex.play.ui.data.ListLoadingView;
import com.briladex.play.utils.ViewUtils;

public class OrderDefaultLoadingView extends RelativeLayout implements View.OnClickListener ,ListLoadingView{

    // 1 = loading, 2 = error, 3 = empty
    private int state = 1;
    /**
     * Set from outside through setRetryHandler; while it is null, clicks on the error or empty
     * view do nothing.
     */
    protected DataRetryHandler retryHandler;
    protected boolean canPTRWhenEmpty = false;

    private View loadingView;
    private View errorView;
    private View emptyView;
    protected ProgressBar progressBar;

    public OrderDefaultLoadingView(Context context) {
        this(context, null);
    }


    public OrderDefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public View buildLoadingView() {
        View view = View.inflate(getContext(), R.layout.default_loading_view_state_loading, null);
        // The progress bar is only known once the loading view has been inflated; until then
        // showProgress and hideProgress return without doing anything.
        progressBar = (ProgressBar) ViewUtils.findView(view, android.R.id.progress);
        return view;
    }


    protected View buildErrorView() {
        View view = View.inflate(getContext(), R.layout.default_loading_view_state_error, null);
        // Only the refresh button gets this listener, so onClick sees that id when the error view
        // is showing.
        View btn = view.findViewById(R.id.refresh);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        return view;
    }

    protected View buildEmptyView() {
        View view = View.inflate(getContext(), R.layout.default_loading_view_state_empty_click, null);
        View btn = view.findViewById(R.id.lay_empty);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        return view;
    }


    protected RelativeLayout.LayoutParams buildLayoutParams() {
        // Each state view fills the container.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setRetryHandler(DataRetryHandler retryHandler) {
        this.retryHandler = retryHandler;

    }

    @Override
    public void setCanPTRWhenEmpty(boolean canPTRWhenEmpty) {
        this.canPTRWhenEmpty = canPTRWhenEmpty;
    }

    @Override
    public void onClick(View v) {
        // Clicks while loading are ignored. A click counts only if its view id matches the view
        // that is showing, for example refresh in state 2.
        if (1 != state) {
            if (2 == this.state && v.getId() == R.id.refresh) {
                // 重新刷新
                if (this.retryHandler != null) {
                    // Switching to loading first sets state to 1, so further clicks are ignored
                    // until the handler reports an error or empty result.
                    setLoadingState();
                    this.retryHandler.doDataRetry();
                }
            } else if (3 == this.state && v.getId() == R.id.lay_empty) {
                // 重新刷新
                if (this.retryHandler != null) {
                    setLoadingState();
                    this.retryHandler.doDataRetry();
                }
            }
        }
    }


    @Override
    public void setLoadingState() {
        this.state = 1;
        // Getting the loading view first inflates it on the first call, which sets progressBar
        // before showProgress reads it.
        View view = getLoadingView();
        showView(view);
        showProgress();
    }

    @Override
    public void setErrorState(HttpError httpError) {
        this.state = 2;
        hideProgress();
        View v = getErrorView();
        showView(v);
        // The error is passed on only when the inflated root view implements ErrorView; otherwise
        // the error layout is shown unchanged.
        if (httpError != null && v instanceof ErrorView) {
            ErrorView errorView = (ErrorView) v;
            errorView.onError(httpError);
        }
    }

    @Override
    public void setEmptyState() {
        this.state = 3;
        hideProgress();
        View v = getEmptyView();
        showView(v);
        if (v instanceof EmptyView) {
            EmptyView emptyView = (EmptyView) v;
            emptyView.onEmpty();
        }
    }

    private void showView(View v) {
        // Removing all children first keeps exactly one state view attached, and it detaches the
        // cached views so they can be added again later.
        removeAllViews();
        if (v != null) {
            addView(v);
        }
    }


    public View getLoadingView() {
        // Built once and then reused, so the progressBar reference stays tied to this same view.
        if (this.loadingView == null) {
            this.loadingView = buildLoadingView();
            this.loadingView.setLayoutParams(buildLayoutParams());
        }
        return this.loadingView;
    }


    public View getErrorView() {
        if (this.errorView == null) {
            this.errorView = buildErrorView();
            this.errorView.setLayoutParams(buildLayoutParams());
        }
        return this.errorView;
    }

    public View getEmptyView() {
        if (this.emptyView == null) {
            this.emptyView = buildEmptyView();
            this.emptyView.setLayoutParams(buildLayoutParams());
        }
        return this.emptyView;
    }

    private void showProgress() {
        if (progressBar == null) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (progressBar == null) {
            return;
        }

        progressBar.setVisibility(View.GONE);
    }
}
