/*
 * An optional hook: DefaultLoadingView passes a non-null error to an error-state view that
 * implements it.
 */
package com.briladex.play.ui.data;

import com.briladex.play.corenet.network.http.HttpError;

public interface ErrorView {
	public void onError(HttpError error);
}
