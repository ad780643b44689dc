/*
 * A full-area loading contract: a retry handler, a loading state, and an error state that carries
 * the failure.
 */
package com.briladex.play.ui.data;

import com.briladex.play.corenet.network.http.HttpError;

public interface LoadingView {
	public void setRetryHandler(DataRetryHandler dataRetryHandler);
	public void setLoadingState();
	public void setErrorState(HttpError error);
}
