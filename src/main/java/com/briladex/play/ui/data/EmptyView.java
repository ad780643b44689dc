/*
 * An optional hook: DefaultLoadingView calls onEmpty on an empty-state view that implements it.
 */
package com.briladex.play.ui.data;

public interface EmptyView {
	public void onEmpty();
}
