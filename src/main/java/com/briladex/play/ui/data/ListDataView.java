/*
 * An AdapterDataView whose adapter view is a RecyclerView inflated from the recyclerview layout.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.ui.R;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

public abstract class ListDataView<Data> extends AdapterDataView<Data> {

	public ListDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
    }

	public ListDataView(Context context) {
		super(context);
    }

	@Override
	protected View createAdapterView(RecyclerViewBaseAdapter<Data, ?> adapter) {
		// The view is inflated without a parent, so the code that adds it must give it layout
		// params.
		RecyclerView recyclerView = (RecyclerView)inflate(getContext(), R.layout.recyclerview, null);
		recyclerView.setAdapter(adapter);
		return recyclerView;
	}

	@Override
	protected RecyclerView getRecyclerView(View adapterView) {
		// The cast assumes that createAdapterView returned a RecyclerView, so a subclass that
		// overrides one method must keep the other in step.
		return (RecyclerView)adapterView;
	}

}
