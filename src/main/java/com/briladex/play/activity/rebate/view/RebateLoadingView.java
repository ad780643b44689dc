/*
 * Shows one of three state screens inside a RelativeLayout for the rebate record lists: a loading
 * view with a progress bar, an error view with a refresh control, and an empty view. Each state
 * setter records a state code, swaps in a single child through setContentView and shows or hides
 * the progress bar. Views are inflated lazily once and then cached. Taps on the error or empty
 * screen switch back to loading and call the DataRetryHandler.
 */
package com.briladex.play.activity.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.DataRetryHandler;
import com.briladex.play.ui.data.EmptyView;
import com.briladex.play.ui.data.ErrorView;
import com.briladex.play.ui.data.ListLoadingView;
import com.briladex.play.utils.ViewUtils;

public class RebateLoadingView extends RelativeLayout implements View.OnClickListener, ListLoadingView {
    /**
     * 1 means loading, 2 error and 3 empty. onClick uses it to decide which taps retry, and
     * because it starts at 1, taps are ignored until an error or empty state is set.
     */
    private int state = 1;
    protected boolean canPtrWhenEmpty = false;
    protected DataRetryHandler retryHandler;
    private View loadingView;
    private View errorView;
    private View emptyView;
    /**
     * Set only when the loading view is inflated, so it stays null until the first getLoadingView
     * call.
     */
    protected ProgressBar progressBar;

    public RebateLoadingView(Context context) {
        this(context, null);
    }

    public RebateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public View inflateLoadingView() {
        View contentView = View.inflate(getContext(), R.layout.default_loading_view_rebate_loading, null);
        progressBar = (ProgressBar) ViewUtils.findView(contentView, android.R.id.progress);
        return contentView;
    }

    protected View inflateErrorView() {
        View contentView = View.inflate(getContext(), R.layout.default_loading_view_rebate_error, null);
        View tv = contentView.findViewById(R.id.refresh);
        if (tv != null) {
            tv.setOnClickListener(this);
        }
        return contentView;
    }

    protected View inflateEmptyView() {
        View contentView = View.inflate(getContext(), R.layout.default_loading_view_rebate_empty, null);
        View lay = contentView.findViewById(R.id.lay_empty);
        if (lay != null) {
            lay.setOnClickListener(this);
        }
        return contentView;
    }

    protected RelativeLayout.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setRetryHandler(DataRetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    public void setCanPTRWhenEmpty(boolean canPTRWhenEmpty) {
        this.canPtrWhenEmpty = canPTRWhenEmpty;
    }

    public void onClick(View v) {
        // Taps while loading are ignored, and each state reacts only to its own control: refresh
        // in the error state, lay_empty in the empty state.
        if (this.state != 1) {
            if (this.state == 2 && v.getId() == R.id.refresh) {
                if (this.retryHandler != null) {
                    // Switching to loading first sets state to 1, so further taps are ignored
                    // until the retry ends in another state.
                    setLoadingState();
                    this.retryHandler.doDataRetry();
                }
            } else if (this.state == 3 && v.getId() == R.id.lay_empty && this.retryHandler != null) {
                setLoadingState();
                this.retryHandler.doDataRetry();
            }

        }
    }

    public void setLoadingState() {
        this.state = 1;
        setContentView(getLoadingView());
        showProgress();
    }

    public void setErrorState(HttpError httpError) {
        this.state = 2;
        hideProgress();
        View view = getErrorView();
        setContentView(view);
        // ErrorView is notified only when the error is non-null and the inflated layout root
        // implements ErrorView.
        if (view != null && httpError != null && (view instanceof ErrorView)) {
            ((ErrorView) view).onError(httpError);
        }
    }

    public void setEmptyState() {
        this.state = 3;
        hideProgress();
        View view = getEmptyView();
        setContentView(view);
        if (view != null && (view instanceof EmptyView)) {
            ((EmptyView) view).onEmpty();
        }
    }

    private void setContentView(View view) {
        // Clearing first keeps exactly one state view attached, and it detaches the cached views
        // so they can be added again later without already having a parent.
        removeAllViews();
        if (view != null) {
            addView(view);
        }
    }

    public View getLoadingView() {
        if (this.loadingView == null) {
            this.loadingView = inflateLoadingView();
            this.loadingView.setLayoutParams(createLayoutParams());
        }
        return this.loadingView;
    }

    public View getErrorView() {
        if (this.errorView == null) {
            this.errorView = inflateErrorView();
            this.errorView.setLayoutParams(createLayoutParams());
        }
        return this.errorView;
    }

    public View getEmptyView() {
        if (this.emptyView == null) {
            this.emptyView = inflateEmptyView();
            this.emptyView.setLayoutParams(createLayoutParams());
        }
        return this.emptyView;
    }

    private void showProgress() {
        // The null check covers error or empty states shown before the loading view was ever
        // inflated.
        if (null != progressBar)
            progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (null != progressBar)
            progressBar.setVisibility(View.GONE);
    }
}
