/*
 * A full-area placeholder that shows one of three state layouts: loading, error or empty. Each
 * layout is created the first time it is needed, cached, and then swapped in as the only child.
 * The state field decides whether a click triggers a retry. Error and empty layouts can add
 * behaviour through the ErrorView and EmptyView interfaces. When the empty layout is a
 * PTRContainer, the refresh queries are forwarded to it.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.R;
import com.briladex.play.utils.ViewUtils;

public class DefaultLoadingView extends RelativeLayout implements View.OnClickListener,ListLoadingView{
	/**
	 * 加载中
	 */
	private static final int STATE_LOADING = 1;
	/**
	 * 加载错误
	 */
	private static final int STATE_ERROR = 2;
	/**
	 * 加载数据为空
	 */
	private static final int STATE_EMPTY = 3;

	private View emptyStateView;
	private View errorStateView;
	private View loadingStateView;
	/**
	 * The state starts as loading, but no child is shown until one of the state setters runs.
	 */
	private int state = STATE_LOADING;

	protected ProgressBar progress;
	protected DataRetryHandler dataRetryHandler;

	protected boolean canPTRWhenEmpty = false;

	@Override
	public void setCanPTRWhenEmpty(boolean canPTRWhenEmpty) {
		this.canPTRWhenEmpty = canPTRWhenEmpty;
	}

	public DefaultLoadingView(Context context) {
		this(context, null);
	}

	public DefaultLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This view listens to its own clicks as well as clicks on the error layout's refresh
		// child; onClick checks which view was clicked.
		setOnClickListener(this);
	}

	public View createLoadingView() {
		View view = inflate(getContext(), R.layout.default_loading_view_state_loading, null);
		progress = (ProgressBar)ViewUtils.findView(view, android.R.id.progress);
		return view;
	}

	protected View createErrorView() {
		View view = inflate(getContext(), R.layout.default_loading_view_state_error, null);
		// The error layout may have no refresh child, in which case the retry can only come from a
		// click whose view id matches refresh.
		View retryView = view.findViewById(R.id.refresh);
		if (retryView != null)
			retryView.setOnClickListener(this);
		return view;
	}

	protected View createEmptyView() {
		View view = inflate(getContext(), R.layout.default_loading_view_state_empty, null);
		return view;
	}


	/**
	 * Every state view fills this container.
	 */
	protected LayoutParams createDefaultLP() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void setRetryHandler(DataRetryHandler dataRetryHandler) {
		this.dataRetryHandler = dataRetryHandler;
	}

	/**
	 * Only a click on the refresh id in the error state does anything; clicks in the loading and
	 * empty states are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (state) {
		case STATE_LOADING:
			break;
		case STATE_ERROR:
			// R.id values are not compile-time constants here, so no switch on the id
			if (v.getId() == R.id.refresh) {
				// With no handler set, the click is ignored and the view stays in the error state,
				// so the loading state is never shown without a request behind it.
				if (dataRetryHandler != null) {
					setLoadingState();
					dataRetryHandler.doDataRetry();
				}
			}

			break;
		case STATE_EMPTY:
			break;
		default:
			break;
		}

	}
									   
	@Override
	public void setLoadingState() { 
		state = STATE_LOADING;
		displayView(getLoadingView());
		startProgress();
	}

	@Override
	public void setErrorState(HttpError error) {
		state = STATE_ERROR;
		stopProgress();
		View stateView = getErrorView();
		displayView(stateView);
		// A null error still shows the error layout; it just isn't passed on to the ErrorView.
		if (error != null) {
			if (stateView instanceof ErrorView) {
				((ErrorView) stateView).onError(error);
			}
		}
	}

	@Override
	public void setEmptyState() {
		state = STATE_EMPTY;
		stopProgress();
		View stateView = getEmptyView();
		displayView(stateView);
		if (stateView instanceof EmptyView) {
			((EmptyView) stateView).onEmpty();
		}
	}

	/**
	 * Every child is removed before the new one is added, so only one state layout is ever
	 * attached; a null view leaves the area blank.
	 */
	private void displayView(View view) {
		removeAllViews();
		if(view != null) {
			addView(view);
		}
	}

	/**
	 * The view is inflated once and then reused, so it keeps its state across transitions (for
	 * example loading to error and back to loading).
	 */
	public View getLoadingView() {
		if (loadingStateView == null) {
			loadingStateView = createLoadingView();
			loadingStateView.setLayoutParams(createDefaultLP());
		}
		return loadingStateView;
	}

	public View getErrorView() {
		if (errorStateView == null) {
			errorStateView = createErrorView();
			errorStateView.setLayoutParams(createDefaultLP());
		}
		return errorStateView;
	}

	public View getEmptyView() {
		if (emptyStateView == null) {
			emptyStateView = createEmptyView();
			emptyStateView.setLayoutParams(createDefaultLP());
		}
		return emptyStateView;
	}

	private void startProgress() {
		// progress is null until a loading view has been created, and the error or empty state can
		// be set before that happens.
		if (progress == null) return;
		progress.setVisibility(VISIBLE);
	}


	private void stopProgress() {
		if (progress == null) return;
		progress.setVisibility(GONE);
	}

	public void autoRefresh() {
		// Only a PTRContainer empty view that is currently on screen can refresh; in any other
		// case this does nothing, and the two queries below return false.
		if (state == STATE_EMPTY && emptyStateView instanceof PTRContainer) {
			((PTRContainer) emptyStateView).autoRefresh();
		}
	}

	public boolean isRefreshing() {
		if (state == STATE_EMPTY && emptyStateView instanceof PTRContainer) {
			return ((PTRContainer) emptyStateView).isRefreshing();
		}
		return false;
	}

	public boolean isAutoRefresh() {
		if (state == STATE_EMPTY && emptyStateView instanceof PTRContainer) {
			return ((PTRContainer) emptyStateView).isAutoRefresh();
		}
		return false;
	}

}
