/*
 * A view that starts its own load, reports each result or HttpError to one listener, and exposes
 * the loaded data.
 */
package com.briladex.play.ui.data;

import com.briladex.play.corenet.network.http.HttpError;

public interface DataView<Data> {
	public interface OnDataListener<Data> {
		public void onDataLoaded(Data data);
		public void onDataFailed(HttpError error);
	}
	public void startLoad();
	public void setOnDataListener(OnDataListener<Data> onDataListener);
	public Data getData();
}
