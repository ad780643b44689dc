/*
 * Shows one of three full-size child views for a list's data state: a progress view while loading,
 * an error view with a refresh control, or an empty view. Each state view is inflated on first
 * use, cached and swapped in after all children are removed, so only one is attached at a time.
 * Taps on the container, the refresh control or the empty area all reach onClick. onClick asks the
 * DataRetryHandler to load again only from the error or empty state.
 */
package com.briladex.play.activity.profile.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.DataRetryHandler;
import com.briladex.play.ui.data.EmptyView;
import com.briladex.play.ui.data.ErrorView;
import com.briladex.play.ui.data.ListLoadingView;
import com.briladex.play.utils.ViewUtils;

public class DynamicDefaultLoadingView extends RelativeLayout implements OnClickListener, ListLoadingView {
    /**
     * Assigned only when the loading view is built. Showing and hiding it do nothing while it is
     * null, for example when an error arrives before any loading state.
     */
    protected ProgressBar progressBar;

    protected DataRetryHandler retryHandler;

    private View loadingView;
    private View errorView;
    private View emptyView;

    // 1 = loading, 2 = error, 3 = empty
    private int loadState = 1;

    protected boolean canRefreshWhenEmpty = false;

    public DynamicDefaultLoadingView(Context context) {
        this(context, null);
    }

    public DynamicDefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container listens for taps too, but onClick acts only on the refresh and empty ids,
        // so taps on the container itself change nothing.
        setOnClickListener(this);
    }

    public View buildLoadingView() {
        View loadingView = View.inflate(getContext(),
                R.layout.default_loading_view_dynamic_loading,
                null);
        progressBar = ViewUtils.findView(loadingView,
                android.R.id.progress);
        return loadingView;
    }

    protected View buildErrorView() {
        View errorView = View.inflate(getContext(),
                R.layout.default_loading_view_dynamic_error,
                null);
        View refresh = errorView.findViewById(R.id.refresh);
        if (refresh != null) {
            refresh.setOnClickListener(this);
        }
        return errorView;
    }

    protected View buildEmptyView() {
        View emptyView = View.inflate(getContext(),
                R.layout.default_loading_view_dynamic_empty,
                null);
        View layEmpty = emptyView.findViewById(R.id.lay_empty);
        if (layEmpty != null) {
            layEmpty.setOnClickListener(this);
        }
        return emptyView;
    }

    /**
     * Matches the parent in both directions so each state view fills this container.
     */
    protected RelativeLayout.LayoutParams buildLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setRetryHandler(DataRetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void setCanPTRWhenEmpty(boolean canRes) {
        canRefreshWhenEmpty = canRes;
    }

    @Override
    public void onClick(View v) {
        // Nothing is retried while loading.
        if (loadState == 1) {

        } else if (loadState == 2) {
            if (v.getId() == R.id.refresh) {
                if (retryHandler != null) {
                    // Switching to loading first sets state 1, so further taps are ignored until
                    // the retry ends in error or empty again. Without a retry handler the tap does
                    // nothing and the state stays.
                    setLoadingState();
                    retryHandler.doDataRetry();
                }
            }
        } else if (loadState == 3) {
            if (v.getId() == R.id.lay_empty) {
                if (retryHandler != null) {
                    setLoadingState();
                    retryHandler.doDataRetry();
                }
            }
        }
    }

    @Override
    public void setLoadingState() {
        loadState = 1;
        replaceContent(getLoadingView());
        showProgress();
    }

    @Override
    public void setErrorState(HttpError error) {
        loadState = 2;
        hideProgress();
        View errorView = getErrorView();
        replaceContent(errorView);
        // The error view hears of the error only when an error was given and the inflated root
        // implements ErrorView.
        if (error != null && errorView instanceof ErrorView) {
            ((ErrorView) errorView).onError(error);
        }
    }

    @Override
    public void setEmptyState() {
        loadState = 3;
        hideProgress();
        View emptyView = getEmptyView();
        replaceContent(emptyView);
        if (emptyView instanceof EmptyView) {
            ((EmptyView) emptyView).onEmpty();
        }
    }

    private void replaceContent(View view) {
        // Clears every child, so the previous state view is detached even when the new one is
        // null.
        removeAllViews();
        if (view != null) {
            addView(view);
        }
    }

    /**
     * Built once and reused, so the same instance is added back on each loading state; the error
     * and empty getters work the same way.
     */
    public View getLoadingView() {
        if (loadingView == null) {
            loadingView = buildLoadingView();
            loadingView.setLayoutParams(buildLayoutParams());
        }
        return loadingView;
    }

    public View getErrorView() {
        if (errorView == null) {
            errorView = buildErrorView();
            errorView.setLayoutParams(buildLayoutParams());
        }
        return errorView;
    }

    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = buildEmptyView();
            emptyView.setLayoutParams(buildLayoutParams());
        }
        return emptyView;
    }

    private void showProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(VISIBLE);
    }

    private void hideProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(GONE);
    }

}
