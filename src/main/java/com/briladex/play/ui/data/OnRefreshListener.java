/*
 * Pull callbacks; PTRDataView calls the pull-down one just before it refreshes its inner view.
 */
package com.briladex.play.ui.data;

public interface OnRefreshListener<Data> {
	public void onPullDownToRefresh(final SimpleDataView<Data> refreshView);
	public void onPullUpToRefresh(final SimpleDataView<Data> refreshView);
}
