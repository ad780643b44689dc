/*
 * A footer contract: a retry handler plus loading, error and end states.
 */
package com.briladex.play.ui.data;

public interface LoadMoreView {
	public void setOnLoadMoreRetryHandler(DataRetryHandler onLoadMoreRetryHandler);
	public void onLoading();
	public void onError();
	public void onEnd();
}
