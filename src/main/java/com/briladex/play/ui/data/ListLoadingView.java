/*
 * Adds an empty state and a flag for pull-to-refresh while empty to LoadingView.
 */
package com.briladex.play.ui.data;

public interface ListLoadingView extends LoadingView {
	public void setEmptyState();

	void setCanPTRWhenEmpty(boolean canPTRWhenEmpty);
}
